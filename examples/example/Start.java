/*
 * Sets up the workspace and the optional cluster settings before the root module is parsed and
 * started, so both are in place when the modules start. After the start it prints the cluster node
 * ids and one formula result, then stops the root module. A missing first argument means a folder
 * named work under the current directory; mkdirs creates it when it is absent.
 */
package example;

import com.fr.cluster.ClusterBridge;
import com.fr.cluster.engine.base.FineClusterConfig;
import com.fr.module.Module;
import com.fr.module.ModuleContext;
import com.fr.module.ModuleRole;
import com.fr.script.Calculator;
import com.fr.workspace.WorkContext;
import com.fr.workspace.Workspace;

import java.io.File;

/**
 * The start: runs the modules of the shipped module XML in the work folder named on the command
 * line, evaluates a formula, and stops the modules.
 */
public class Start {

    public static void main(String[] args) throws Exception {
        File folder = new File(args.length > 0 ? args[0] : "work").getAbsoluteFile();
        folder.mkdirs();
        WorkContext.switchTo(new Workspace(folder.getPath(), false));

        // Integer.getInteger reads a system property such as -Dcluster.port=7000; when it is unset
        // or not a number, cluster mode is left as configured.
        if (Integer.getInteger("cluster.port") != null) {
            FineClusterConfig.getInstance().setCluster(true);
            FineClusterConfig.getInstance().setStartPort(Integer.getInteger("cluster.port"));
        }
        Module root = ModuleContext.parseRoot("/modules/server.xml");
        root.start();
        System.out.println("Started module " + root.getName() + " in " + WorkContext.getCurrent().getPath()
                + " (configuration running: " + ModuleRole.Config.isRunning() + ")");

        System.out.println("Cluster nodes: " + ClusterBridge.getView().listNodesIds());

        String formula = "=SUM(1, 2, 3) * 2";
        // The formula text keeps its leading '=' and is evaluated by a calculator newly created
        // here.
        System.out.println(formula + " gives " + Calculator.createCalculator().eval(formula));

        root.stop();
        System.out.println("Stopped module " + root.getName() + " (running: " + root.isRunning() + ")");
    }
}
