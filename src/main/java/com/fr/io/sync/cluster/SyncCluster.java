package com.fr.io.sync.cluster;

import com.fr.log.FineLoggerFactory;
import com.fr.stable.ArrayUtils;
import org.jgroups.Address;
import org.jgroups.Message;
import org.jgroups.ObjectMessage;
import org.jgroups.blocks.MessageDispatcher;
import org.jgroups.blocks.RequestOptions;
import org.jgroups.blocks.ResponseMode;
import org.jgroups.util.Rsp;
import org.jgroups.util.RspList;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Sends sync messages to nodes: to the targets, or with null or no targets to every other node, one
 * message to each. Messages are out of band, so a node that waits for answers while it answers does not block the
 * messages it waits for.
 */
public class SyncCluster {

    private static final long TIMEOUT = 60000L;

    private final MessageDispatcher dispatcher;

    SyncCluster(MessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void send(Address[] targets, SyncMessage message) {
        try {
            dispatcher.castMessage(dests(targets), new ObjectMessage(null, message), options(ResponseMode.GET_NONE));
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "[Resource] Cannot send sync message {}.", message.getKey());
        }
    }

    /**
     * @return true once every target answered true; false when one did not, or after the timeout
     */
    public Future<Boolean> sendWithFuture(Address[] targets, SyncMessage message) {
        try {
            CompletableFuture<RspList<Boolean>> answers = dispatcher.castMessageWithFuture(dests(targets), new ObjectMessage(null, message), options(ResponseMode.GET_ALL));
            return answers.thenApply(SyncCluster::allTrue).completeOnTimeout(false, TIMEOUT, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "[Resource] Cannot send sync message {}.", message.getKey());
            return new NoneFuture();
        }
    }

    private static List<Address> dests(Address[] targets) {
        return ArrayUtils.isEmpty(targets) ? null : Arrays.asList(targets);
    }

    private static RequestOptions options(ResponseMode mode) {
        return new RequestOptions(mode, TIMEOUT).anycasting(true).flags(Message.Flag.OOB).transientFlags(Message.TransientFlag.DONT_LOOPBACK);
    }

    private static boolean allTrue(RspList<Boolean> answers) {
        for (Rsp<Boolean> answer : answers) {
            if (!answer.wasReceived() || !Boolean.TRUE.equals(answer.getValue())) {
                return false;
            }
        }
        return true;
    }
}
