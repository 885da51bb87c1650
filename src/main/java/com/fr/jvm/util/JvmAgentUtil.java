/*
 * Finds the file path of a named JVM agent library, and runs one-time actions under a shared lock.
 * findAgentPath builds a two-step action chain on each call. The first step asks CommonArchUtils
 * for a copied agent path unless copying is switched off by a system property. The second step
 * reads the path straight from a system property named after the lowercased library name. Each
 * step's validate accepts a path only when it is non-null and names an existing file, and logs a
 * warning specific to that step otherwise.
 */
package com.fr.jvm.util;

import com.fr.general.CommonArchUtils;
import com.fr.jvm.exception.JvmAgentCopyException;
import com.fr.jvm.exception.JvmAgentPropsException;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.CommonUtils;
import com.fr.task.chain.AbstractAction;
import com.fr.task.chain.ActionChain;
import com.fr.task.chain.ActionChainBuilder;
import com.fr.task.chain.ActionException;

import java.io.File;
import java.util.concurrent.locks.ReentrantLock;

import org.jetbrains.annotations.Nullable;

public abstract class JvmAgentUtil {

    /**
     * A single static lock shared by every runOnce call, so even unrelated actions never run at
     * the same time.
     */
    private static final ReentrantLock LOCK = new ReentrantLock();

    /**
     * runOnce calls run only when hasRun returns false, so hasRun must report true after a
     * successful run for the action to stay one-time.
     */
    public static interface UniqueAction {

        boolean hasRun();

        void run();
    }

    private JvmAgentUtil() {
    }

    /**
     * Holding the lock across both hasRun and run keeps two threads from running the action
     * together. Any exception from the action is logged only, so if hasRun still returns false
     * afterwards, the next call runs it again.
     */
    public static void runOnce(UniqueAction action) {
        try {
            LOCK.lock();
            if (!action.hasRun()) {
                action.run();
            }
        } catch (Exception e) {
            // failures of the action are logged, not propagated
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        } finally {
            LOCK.unlock();
        }
    }

    @Nullable
    public static String findAgentPath(String libName) {
        // A new chain is built on each call, so nothing is cached and the system properties are
        // read again every time.
        return createPathHolder(libName).run();
    }

    private abstract static class GetFineAgentUnitAction extends AbstractAction<String> {

        protected String libName;

        public GetFineAgentUnitAction(String libName) {
            this.libName = libName;
        }

        protected abstract void warn();

        @Override
        protected boolean validate(String path) {
            // A null path, which doRun returns when copying is disabled, fails here just like a
            // path to a missing file.
            boolean exists = path != null && new File(path).exists();
            if (!exists) {
                warn();
            }

            return exists;
        }
    }

    private static class GetCopiedFilePathAction extends GetFineAgentUnitAction {

        public GetCopiedFilePathAction(String libName) {
            super(libName);
        }

        @Override
        protected String doRun() throws ActionException {
            // The switch key is the lowercased library name joined with "copy" by a dot; for
            // libName "MyAgent", setting "myagent.copy" to "disable" skips the copy lookup.
            if ("disable".equals(System.getProperty(CommonUtils.join(new Object[]{libName.toLowerCase(), "copy"}, ".")))) {
                FineLoggerFactory.getLogger().info("copy {} has be disabled", libName.toLowerCase());
                return null;
            }

            try {
                return findAgentPath(libName);
            } catch (Exception e) {
                // Any lookup failure is rethrown as ActionException with the original cause kept,
                // so the step fails through the chain's own exception type.
                throw new ActionException(e.getMessage(), e);
            }

        }

        @Override
        protected void warn() {
            JvmAgentCopyException e = JvmAgentCopyException.newException();
            FineLoggerFactory.getLogger().warn(e.getMessage());
        }

        private String findAgentPath(String agentName) throws Exception {
            return CommonArchUtils.findAgentPath(agentName);
        }
    }

    private static class ReadPropertyAction extends GetFineAgentUnitAction {

        public ReadPropertyAction(String libName) {
            super(libName);
        }

        @Override
        protected String doRun() throws ActionException {
            // The key has no suffix: for libName "MyAgent" the value of the system property
            // "myagent" is taken as the agent path.
            return System.getProperty(propertyKey());
        }

        @Override
        protected void warn() {
            // The exception is built from the same key that doRun looked up, so the warning refers
            // to that property.
            JvmAgentPropsException e = JvmAgentPropsException.newException(propertyKey());
            FineLoggerFactory.getLogger().warn(e.getMessage());
        }

        private String propertyKey() {
            return libName.toLowerCase();
        }
    }

    private static ActionChain<String> createPathHolder(String libName) {

        return ActionChainBuilder
                .newBuilder(String.class)
                .with(
                        //先尝试拷贝注入, 如果公司内不允许拷贝, 则会抛出异常或返回false
                        new GetCopiedFilePathAction(libName),
                        //如果前面失败了, 直接让用户注入固定的agent path
                        new ReadPropertyAction(libName))
                .build();

    }

}
