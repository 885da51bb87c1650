package com.fr.workspace;

/**
 * A work folder on this machine; warDeploy when it is the WEB-INF of a deployed web application.
 */
public class Workspace {

    private final String path;
    private final boolean warDeploy;

    public Workspace(String path, boolean warDeploy) {
        this.path = path;
        this.warDeploy = warDeploy;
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
