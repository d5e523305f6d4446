/*
 * The store a build targets, each one carrying a numeric code.
 */
package com.mivorio.dev316284.app300784;

public enum AppStore {

    GOOGLE_PLAY(0),
    AMAZON_APP_STORE(1),
    SAMSUNG_APP_STORE(2);

    private AppStore(int code) {
        this.code = code;
    }
    private final int code;

    /**
     * Returns the first constant, in declaration order, whose code is 0, and falls back to
     * GOOGLE_PLAY when none is.
     */
    public static AppStore current() {
        if (GOOGLE_PLAY.code == 0) {
            return GOOGLE_PLAY;
        } else
        if (AMAZON_APP_STORE.code == 0) {
            return AMAZON_APP_STORE;
        } else
        if (SAMSUNG_APP_STORE.code == 0) {
            return SAMSUNG_APP_STORE;
        } else {
            return GOOGLE_PLAY;
        }
    }
}
