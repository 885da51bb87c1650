/*
 * Callback for one send: the response, or null and the error.
 */
package com.fr.cluster.message.components;

public interface MessageResultHandler<Response> {

    void handle(Response response, Throwable error);
}
