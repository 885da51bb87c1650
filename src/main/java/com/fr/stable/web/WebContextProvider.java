package com.fr.stable.web;

/**
 * The web request context of a session: who asks, from where.
 */
public interface WebContextProvider {

    String getAddress();

    String getDisplayName();

    String getUserRole();

    String getFullName();
}
