package com.fr.collections.api;

import java.util.concurrent.BlockingQueue;

/**
 * A blocking queue with a fixed capacity, kept in a store shared by every node.
 */
public interface FineBoundedBlockingQueue<V> extends BlockingQueue<V> {
}
