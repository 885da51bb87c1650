/*
 * Callback for a cast: the results by node, or null and the error.
 */
package com.fr.cluster.message.components;

import com.fr.cluster.core.ClusterNode;

import java.util.Map;

public interface MessageCastHandler<Response> {

    void handle(Map<ClusterNode, Response> responses, Throwable error);
}
