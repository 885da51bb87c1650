/*
 * Forwards each call unchanged to one SLF4J logger; only the error overload that takes the
 * throwable first rearranges its arguments.
 */
package com.fr.log;

import com.fr.stable.ArrayUtils;
import org.slf4j.Logger;

public class FineLogger {

    private final Logger logger;

    FineLogger(Logger logger) {
        this.logger = logger;
    }

    public boolean isDebugEnabled() {
        return logger.isDebugEnabled();
    }

    public void debug(String message, Object... args) {
        logger.debug(message, args);
    }

    public void info(String message, Object... args) {
        logger.info(message, args);
    }

    public void warn(String message, Object... args) {
        logger.warn(message, args);
    }

    public void error(String message, Object... args) {
        logger.error(message, args);
    }

    public void error(String message, Throwable e) {
        logger.error(message, e);
    }

    public void error(Throwable e, String message, Object... args) {
        // Puts e after the arguments; SLF4J logs a final Throwable that no {} placeholder uses as
        // the exception, with its stack trace.
        logger.error(message, ArrayUtils.addAll(args, e));
    }
}
