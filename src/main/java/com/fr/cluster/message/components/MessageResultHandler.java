package com.fr.cluster.message.components;

/**
 * Gets the answer of one node to an asynchronous request, or the failure.
 */
public interface MessageResultHandler<Response> {

    void handle(Response response, Throwable error);
}
