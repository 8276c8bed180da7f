package com.talrolia.lwsdk;

public final class R {

    private R() {

    }

}
