package com.fr.web.session;

import com.fr.stable.web.SessionProvider;

/**
 * The session of the current thread, set by the web layer that serves the request.
 */
public class SessionLocalManager {

    private static final ThreadLocal<SessionProvider> SESSION = new ThreadLocal<SessionProvider>();

    private SessionLocalManager() {
    }

    public static SessionProvider getSession() {
        return SESSION.get();
    }

    public static void setSession(SessionProvider session) {
        SESSION.set(session);
    }
}
