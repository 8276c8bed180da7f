/*
 * Callbacks the game implements; each receives a result code and payload for one SDK operation.
 */
package com.talrolia.framework;

public interface LWSdkCallback {

    void init(int code, Object message);

    void login(int code, Object loginResultString);

    void pay(int code, String message);

    void submitRoleInfo(int code, String message);

    void exitGame(int code, String message);

    void logout(int code, String logoutResultString);

    void checkChat(int code, String checkResultString);

    void checkIdAuth(int resultCode, Object channel_app_custom);

    void expansionInterface(int resultCode, String resultMsg);

    void loadAd(int codeLoad, Object adResults);

    void showAd(int codeShow, Object adRevenues);
}
