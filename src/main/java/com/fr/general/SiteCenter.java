package com.fr.general;

public abstract class SiteCenter {

    /**
     * The address of the kind, or defaultUrl when none is known.
     */
    public abstract String acquireUrlByKind(String kind, String defaultUrl);

    /**
     * The address of the kind, or "" when none is known.
     */
    public abstract String acquireUrlByKind(String kind);
}
