package com.fr.io.sync.cluster;

import java.util.concurrent.CompletableFuture;

/**
 * The result of a sync that was never sent: done, and false.
 */
public class NoneFuture extends CompletableFuture<Boolean> {

    public NoneFuture() {
        complete(false);
    }
}
