/*
 * Small stand-in for MediaLoader (com.vincan.medialoader), written for this project from the app's
 * own calls. The real library serves videos through a local caching proxy; this stand-in has no
 * cache, so getProxyUrl hands the URL back unchanged and the player reads it directly.
 */
package com.vincan.medialoader;

import android.content.Context;

public final class MediaLoader {

    private static MediaLoader instance;

    private MediaLoader() {
    }

    public static synchronized MediaLoader getInstance(Context context) {
        if (instance == null) {
            instance = new MediaLoader();
        }
        return instance;
    }

    /** The address to play url from: here url itself. */
    public String getProxyUrl(String url) {
        return url;
    }
}
