package com.fr.workspace;

/**
 * The current workspace; at first the folder the JVM runs in.
 */
public class WorkContext {

    private static volatile Workspace current = new Workspace(System.getProperty("user.dir"), false);

    private WorkContext() {
    }

    public static Workspace getCurrent() {
        return current;
    }

    public static void switchTo(Workspace workspace) {
        current = workspace;
    }
}
