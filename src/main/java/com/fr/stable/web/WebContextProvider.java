/*
 * The address, names and role held by a web session's context.
 */
package com.fr.stable.web;

public interface WebContextProvider {

    String getAddress();

    String getDisplayName();

    String getUserRole();

    String getFullName();
}
