package com.syrarel.acommon.enums;

import com.syrarel.acommon.kits.StringKit;

import java.util.Locale;

public enum Scheme {

    HTTP("http"),
    HTTPS("https"),
    FILE("file"),
    CONTENT("content"),
    ASSETS("assets"),
    DRAWABLE("drawable"),
    UNKNOWN("");

    private String scheme;
    private String uriPrefix;

    private Scheme(String scheme) {
        this.scheme = scheme;
        this.uriPrefix = scheme + "://";
    }

    private boolean belongsTo(String uri) {
        // Lowercases with Locale.US so the case mapping does not follow the device locale.
        return uri.toLowerCase(Locale.US).startsWith(uriPrefix);
    }

    public static Scheme ofUri(String uri) {
        if (!StringKit.isEmpty(uri)) {
            for (int i = 0; i < values().length; i++) {
                Scheme scheme = values()[i];
                if (scheme.belongsTo(uri)) {
                    return scheme;
                }
            }
            return UNKNOWN;
        } else {
            return UNKNOWN;
        }
    }
}
