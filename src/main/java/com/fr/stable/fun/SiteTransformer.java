package com.fr.stable.fun;

/**
 * Gives its own address for the site kinds it matches, in place of the cloud configuration's.
 */
public interface SiteTransformer {

    boolean match(String kind);

    String transform(String kind);
}
