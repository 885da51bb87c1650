/*
 * Declares a call that yields a node's health details as an array.
 */
package com.fr.health.rpc;

import com.fr.cluster.core.FineHealthDetails;

public interface ClusterHealthProvider {

    FineHealthDetails[] getNodeHealth();
}
