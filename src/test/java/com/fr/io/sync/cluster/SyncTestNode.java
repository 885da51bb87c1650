package com.fr.io.sync.cluster;

import com.fr.cluster.engine.base.FineClusterConfig;
import com.fr.io.sync.config.ResourceSyncConfig;
import com.fr.module.Module;
import com.fr.module.ModuleContext;
import com.fr.workspace.WorkContext;
import com.fr.workspace.Workspace;

/**
 * A node of the sync tests: the test JVM runs one, main the other in a second JVM until its input ends.
 * Arguments: work folder, cluster start port, calibration node id, backup size limit.
 */
public class SyncTestNode {

    static Module start(String folder, int port, String calibration, long backupMax) {
        WorkContext.switchTo(new Workspace(folder, false));
        FineClusterConfig.getInstance().setCluster(true);
        FineClusterConfig.getInstance().setStartPort(port);
        FineClusterConfig.getInstance().setPortRange(1);
        ResourceSyncConfig.getInstance().setCalibrationNode(calibration);
        ResourceSyncConfig.getInstance().setSyncBackupMaxSize(backupMax);
        Module root = ModuleContext.parseRoot("/modules/server.xml");
        root.start();
        return root;
    }

    public static void main(String[] args) throws Exception {
        Module root = start(args[0], Integer.parseInt(args[1]), args[2], Long.parseLong(args[3]));
        System.out.println("READY");
        System.in.transferTo(System.out);
        root.stop();
        System.exit(0);
    }
}
