package com.fr.intelligence;

/**
 * An exception that knows the error code it stands for.
 */
public interface IntelligenceExceptionDetector {

    String errorCode();
}
