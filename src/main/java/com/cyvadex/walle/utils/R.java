package com.cyvadex.walle.utils;

/**
 * utils reources
 *
 */
public final class R {
    private R() {
    }
}
