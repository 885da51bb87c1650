/*
 * Declares a detector that reports a single error code as text.
 */
package com.fr.intelligence;

public interface IntelligenceExceptionDetector {

    String errorCode();
}
