/*
 * Runs the subclass's two-argument run only while the class's relevant module, if any, is running,
 * and only on the node that wins the cluster lock, passing it the current node.
 */
package com.fr.scheduler.job;

import com.fr.cluster.ClusterBridge;
import com.fr.cluster.core.ClusterNode;
import com.fr.cluster.lock.ClusterLock;
import com.fr.log.FineLoggerFactory;
import com.fr.module.Module;
import com.fr.module.ModuleContext;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * 调度任务的实现类.
 */
public abstract class FineScheduleJob extends FineJob {
    @Override
    public void execute(JobExecutionContext context) throws JobExecutionException {
        try {

            if (isReady()) {
                // 集群锁保证同一时间只有一个节点执行该任务
                final ClusterLock lock = ClusterBridge.getLockFactory().get(getTaskLockName(context));
                // tryLock does not wait, so a node that misses the lock skips this firing.
                if (lock.tryLock()) {
                    try {
                        run(context, ClusterBridge.getView().getCurrent());
                    } catch (Exception e) {
                        FineLoggerFactory.getLogger().error(e.getMessage(), e);
                    } finally {
                        // Released in finally so an exception from run cannot keep the lock held
                        // for later firings.
                        lock.unlock();
                    }
                }
            }
        } catch (Throwable e) {
            // Catching Throwable keeps every failure, including lock lookup, from reaching Quartz.
            FineLoggerFactory.getLogger().error("Errors occurred in scheduler job " + this.getClass() + e.getMessage(), e);
        }

    }

    private boolean isReady() {
        if (ModuleContext.isModuleRelevant(getClass())) {
            Module m = ModuleContext.getRelevantModule(getClass());
            return m != null && m.isRunning();
        }
        // Classes tied to no module count as ready.
        return true;
    }

    public abstract void run(JobExecutionContext context, ClusterNode via) throws Exception;

    public void run(JobExecutionContext context) throws Exception {

    }

    public String getTaskLockName(JobExecutionContext context) {
        // Uses only the job key's name, ignoring its group.
        return context.getJobDetail().getKey().getName();
    }
}
