package com.fr.workspace;

/**
 * The current workspace: a work folder on this machine, at first the folder the JVM runs in.
 */
public class WorkContext {

    private static volatile WorkContext current = new WorkContext(System.getProperty("user.dir"), false);

    private final String path;
    private final boolean warDeploy;

    private WorkContext(String path, boolean warDeploy) {
        this.path = path;
        this.warDeploy = warDeploy;
    }

    public static WorkContext getCurrent() {
        return current;
    }

    /**
     * Makes the folder the current workspace; warDeploy when it is the WEB-INF of a deployed web
     * application.
     */
    public static void switchTo(String path, boolean warDeploy) {
        current = new WorkContext(path, warDeploy);
    }

    public String getPath() {
        return path;
    }

    /**
     * Always true: no remote workspace is served here.
     */
    public boolean isLocal() {
        return true;
    }

    public boolean isWarDeploy() {
        return warDeploy;
    }
}
