/*
 * Checks how ErrorMessage is built in three cases: from a throwable with no session, from a
 * throwable carrying an error code while a session is set for the thread, and from an over-long
 * trace string. The session is a dynamic proxy installed through SessionLocalManager and removed
 * in a finally block, so other tests run without it.
 */
package com.fr.message;

import com.fr.intelligence.IntelligenceExceptionDetector;
import com.fr.stable.web.SessionProvider;
import com.fr.stable.web.WebContextProvider;
import com.fr.web.session.SessionLocalManager;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ErrorMessageTest {

    @Test
    void buildsFromAThrowableWithAndWithoutASession() {
        ErrorMessage plain = ErrorMessage.build("boom", new IllegalStateException("bad"));
        assertEquals("boom", plain.getMsg());
        assertTrue(plain.getTrace().startsWith("java.lang.IllegalStateException: bad"));
        assertNull(plain.getTname());
        assertNull(plain.getErrorcode());
        assertEquals(1, plain.getPlatformDisplay());
        // The time is expected to be truncated to whole seconds, so its millisecond part is zero.
        assertEquals(0, plain.getTime().getTime() % 1000);

        Map<String, String> answers = Map.of("getRelativePath", "\\reports\\sales.cpt", "getAddress", "127.0.0.1",
                "getDisplayName", "alice", "getUserRole", "admin", "getFullName", "Alice A.");
        // The proxy implements both interfaces and returns itself from getWebContext, so
        // web-context lookups reach the same answers map. Any method not in the map returns null.
        SessionLocalManager.setSession((SessionProvider) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{SessionProvider.class, WebContextProvider.class},
                (proxy, method, args) -> "getWebContext".equals(method.getName()) ? proxy : answers.get(method.getName())));
        try {
            ErrorMessage withSession = ErrorMessage.buildWithLog(null, new CodedException());
            // The session's path has backslashes turned into slashes and the leading separator
            // dropped: \reports\sales.cpt becomes reports/sales.cpt.
            assertEquals("reports/sales.cpt", withSession.getTname());
            assertEquals("127.0.0.1 alice admin Alice A.", withSession.getIp() + " " + withSession.getUsername() + " "
                    + withSession.getUserRole() + " " + withSession.getDisplayName());
            assertEquals("E-42", withSession.getErrorcode());
            // With a null message, the trace is expected to stand in as the message.
            assertEquals(withSession.getTrace(), withSession.getMsg());
            assertEquals(0, withSession.getPlatformDisplay());
        } finally {
            SessionLocalManager.setSession(null);
        }
    }

    @Test
    void cutsLongTracesTo10240Characters() {
        // 12000 characters are cut to the 10240 limit. The cast on the next line picks the
        // Throwable overload, and a null throwable gives a null trace.
        assertEquals(10240, ErrorMessage.build("long", "x".repeat(12000)).getTrace().length());
        assertNull(ErrorMessage.build("none", (Throwable) null).getTrace());
    }

    private static class CodedException extends RuntimeException implements IntelligenceExceptionDetector {
        @Override
        public String errorCode() {
            return "E-42";
        }
    }
}
