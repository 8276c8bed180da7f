/*
 * Hook for a game-supplied action to run when the game exits.
 */
package com.cyvano.sdk.common;

public  interface  GameExitCallback {
    public void exitGame();
}
