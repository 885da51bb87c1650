package com.fr.stable.web;

public interface SessionProvider {

    /** the path of the template the session shows */
    String getRelativePath();

    WebContextProvider getWebContext();
}
