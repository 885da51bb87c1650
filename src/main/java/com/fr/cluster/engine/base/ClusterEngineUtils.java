/*
 * Converts between JGroups addresses and cluster nodes. createAddress stores a node's id and start
 * time as UTF-8 bytes in an ExtendedUUID, and the readers get them back. An address maps to the
 * node with that id in ClusterBridge's current view, or else to a new node built from the address.
 * Member lists and merge subgroups are converted address by address, keeping their order.
 */
package com.fr.cluster.engine.base;

import com.fr.cluster.ClusterBridge;
import com.fr.cluster.core.ClusterMergeView;
import com.fr.cluster.core.ClusterNode;
import org.jgroups.Address;
import org.jgroups.View;
import org.jgroups.util.ExtendedUUID;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Between transport addresses, node ids and nodes. Each node's address carries its id and start time.
 */
public class ClusterEngineUtils {

    /**
     * The writer and the readers must use the same two keys.
     */
    private static final String ID_KEY = "fine.id";
    private static final String START_KEY = "fine.start";

    private ClusterEngineUtils() {
    }

    public static Address createAddress(String id, long startTime) {
        // The start time is stored as decimal text, so 1700 becomes the bytes of "1700", which
        // createNode parses back.
        return ExtendedUUID.randomUUID(id).put(ID_KEY, id.getBytes(StandardCharsets.UTF_8))
                .put(START_KEY, String.valueOf(startTime).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The node id the address carries, null when it carries none.
     */
    public static String getIdFromAddress(Address address) {
        return extra(address, ID_KEY);
    }

    /**
     * The node of the view with the address's id, else a node made from what the address carries.
     */
    public static ClusterNode transformAddress(Address address) {
        String id = getIdFromAddress(address);
        // A known node is reused so that its state, such as Suspect, carries over; an address
        // without an id skips the lookup.
        ClusterNode node = id == null ? null : ClusterBridge.getView().getNodeById(id);
        return node != null ? node : createNode(address);
    }

    public static ClusterNode createNode(Address address) {
        String start = extra(address, START_KEY);
        // An address without a start time yields 0, and one without an id yields a node whose id
        // is null.
        return new ClusterNode(getIdFromAddress(address), start == null ? 0L : Long.parseLong(start));
    }

    private static String extra(Address address, String key) {
        // Addresses that aren't ExtendedUUIDs carry no entries, so every lookup on them gives
        // null.
        byte[] value = address instanceof ExtendedUUID ? ((ExtendedUUID) address).get(key) : null;
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }

    /**
     * Searches the members in order for the address that carries the id and returns null when none
     * does; id must be non-null because id.equals is called on it.
     */
    public static Address transformAddress(String id, List<Address> members) {
        for (Address address : members) {
            if (id.equals(getIdFromAddress(address))) {
                return address;
            }
        }
        return null;
    }

    public static List<ClusterNode> translateMembers(List<Address> members) {
        List<ClusterNode> nodes = new ArrayList<ClusterNode>();
        for (Address address : members) {
            nodes.add(transformAddress(address));
        }
        return nodes;
    }

    public static List<ClusterMergeView.MergeSubView> translateMergeSubView(List<View> subgroups) {
        List<ClusterMergeView.MergeSubView> subViews = new ArrayList<ClusterMergeView.MergeSubView>();
        for (View view : subgroups) {
            // Creators and members go through the same lookup, so nodes already in the current
            // view come back as those same objects.
            subViews.add(new ClusterMergeView.MergeSubView(transformAddress(view.getCreator()), translateMembers(view.getMembers())));
        }
        return subViews;
    }
}
