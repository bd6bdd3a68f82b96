package com.dramerio.model.thridpart.http;

/**
 * Address helpers shared by the HTTP callers.
 */
public class Common {

    private static final String OLD_SCHEME = "http://";
    private static final String NEW_SCHEME = "https://";

    private Common() {
    }

    /**
     * The address to call for one written with the old cleartext scheme: the servers are reached
     * over https now, so "http://host/path" becomes "https://host/path"; other addresses are
     * returned as they are.
     */
    public static String getNewUrl(String url) {
        if (url != null && url.regionMatches(true, 0, OLD_SCHEME, 0, OLD_SCHEME.length())) {
            return NEW_SCHEME + url.substring(OLD_SCHEME.length());
        }
        return url;
    }
}
