/*
 * Declares a client that sends a request to one or several cluster nodes, either waiting for the
 * reply or registering a handler that receives it later. MessageTag lists message flags, each with
 * a short value.
 */
package com.fr.cluster.message;

import com.fr.cluster.core.ClusterNode;
import com.fr.cluster.message.components.MessageCastHandler;
import com.fr.cluster.message.components.MessageResultHandler;

import java.util.Collection;
import java.util.Map;

public interface ClusterClient<Request, Response> {

    /**
     * 通信，单播
     *
     * @param node
     * @param request
     * @return
     */
    Response send(ClusterNode node, Request request) throws Exception;

    /**
     * Synchronous multicast: the replies come back in a map keyed by node.
     */
    Map<ClusterNode, Response> cast(Collection<ClusterNode> nodes, Request request) throws Exception;

    /**
     * 向其他集群节点发送消息，并注册回调函数
     *
     * @param node
     * @param request
     * @param resultHandler
     */
    void sendAsync(ClusterNode node, Request request, MessageResultHandler<Response> resultHandler) throws Exception;

    /**
     * 向多个集群节点发送消息，并注册回调函数
     *
     * @param nodes
     * @param request
     * @param castHandler
     */
    void castAsync(Collection<ClusterNode> nodes, Request request, MessageCastHandler<Response> castHandler) throws Exception;

    enum MessageTag {
        /**
         * Every value is a distinct power of two, so tags can be joined with bitwise OR into one
         * short and tested with AND; no tag uses 8.
         */
        OOB((short) 1),
        DONT_BUNDLE((short) 2),
        NO_FC((short) 4),
        NO_RELIABILITY((short) 16),
        NO_TOTAL_ORDER((short) 32),
        NO_RELAY((short) 64),
        RSVP((short) 128),
        INTERNAL((short) 256),
        SKIP_BARRIER((short) 512);

        private final short value;

        MessageTag(short value) {
            this.value = value;
        }

        public short value() {
            return value;
        }
    }
}
