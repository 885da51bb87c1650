/*
 * Checks two JvmAgentUtil helpers. findAgentPath returns the path from the "agent" system property
 * only when that property names an existing file. runOnce calls the action's run while hasRun
 * reports false and lets an exception from run pass without rethrowing it.
 */
package com.fr.jvm.util;

import org.junit.jupiter.api.Test;

import java.io.File;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class JvmAgentUtilTest {

    @Test
    void findsTheAgentNamedByTheSystemPropertyOnly() throws Exception {
        File agent = File.createTempFile("agent", ".so");
        agent.deleteOnExit();
        // Clearing first keeps the null result independent of any value an earlier test left in
        // this JVM.
        System.clearProperty("agent");
        assertNull(JvmAgentUtil.findAgentPath("Agent"));
        System.setProperty("agent", agent.getPath() + ".missing");
        assertNull(JvmAgentUtil.findAgentPath("Agent"));
        System.setProperty("agent", agent.getPath());
        try {
            assertEquals(agent.getPath(), JvmAgentUtil.findAgentPath("Agent"));
        } finally {
            // Cleared in finally so later tests in the same JVM see no agent path, even when the
            // assertion fails.
            System.clearProperty("agent");
        }
    }

    @Test
    void runOnceRunsUntilTheActionHasRunAndSwallowsItsFailure() {
        // A one-element array lets the anonymous class change the count. The first run raises it
        // to 1 and throws, so hasRun is true by the second runOnce and no second run happens.
        int[] runs = {0};
        JvmAgentUtil.UniqueAction action = new JvmAgentUtil.UniqueAction() {
            @Override
            public boolean hasRun() {
                return runs[0] > 0;
            }

            @Override
            public void run() {
                if (++runs[0] == 1) {
                    throw new IllegalStateException("first run fails");
                }
            }
        };
        JvmAgentUtil.runOnce(action);
        JvmAgentUtil.runOnce(action);
        assertEquals(1, runs[0]);
    }
}
