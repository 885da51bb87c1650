package com.fr.log;

/**
 * Gives the platform logger, over SLF4J ({} placeholders).
 */
public class FineLoggerFactory {

    private static final FineLogger LOGGER = new FineLogger(org.slf4j.LoggerFactory.getLogger("com.fr"));

    public static FineLogger getLogger() {
        return LOGGER;
    }
}
