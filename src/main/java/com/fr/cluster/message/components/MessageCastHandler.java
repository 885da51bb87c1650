package com.fr.cluster.message.components;

import com.fr.cluster.core.ClusterNode;

import java.util.Map;

/**
 * Gets the answers of several nodes to an asynchronous request, or the failure.
 */
public interface MessageCastHandler<Response> {

    void handle(Map<ClusterNode, Response> responses, Throwable error);
}
