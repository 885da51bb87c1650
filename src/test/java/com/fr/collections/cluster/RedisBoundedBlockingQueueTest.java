/*
 * Checks a Redis-backed bounded blocking queue from StoreCollectionsClient against the
 * BlockingQueue contract. It covers capacity limits, blocking put and take, removal, bulk
 * operations, and what happens once the queue is deleted. One FineStorePool is opened for the
 * class from RedisConfig's host and port and closed at the end. Each test gets a queue under a
 * name built from System.nanoTime, so runs do not share data.
 */
package com.fr.collections.cluster;

import com.fr.collections.cluster.client.StoreCollectionsClient;
import com.fr.store.impl.accessor.FineStorePool;
import com.fr.store.impl.redis.RedisConfig;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RedisBoundedBlockingQueueTest {

    private static FineStorePool pool;

    @BeforeAll
    static void connect() {
        pool = new FineStorePool(RedisConfig.getInstance().getHost(), RedisConfig.getInstance().getPort(), "", 0);
    }

    @AfterAll
    static void close() {
        pool.close();
    }

    private static BlockingQueue<String> newQueue(int capacity) {
        return new StoreCollectionsClient(pool).getBoundedBlockingQueue("test" + System.nanoTime(), capacity);
    }

    @Test
    void boundedQueueOfTwo() throws Exception {
        BlockingQueue<String> queue = newQueue(2);
        assertTrue(queue.offer("a"));
        assertTrue(queue.offer("b"));
        assertFalse(queue.offer("c"));
        assertEquals(0, queue.remainingCapacity());

        // The taker sleeps 300 ms first, so put on the full queue must block; the check allows 250
        // ms for timer slack. The value taken is a, the head, so order is first in, first out.
        CompletableFuture<String> taken = CompletableFuture.supplyAsync(() -> {
            try {
                Thread.sleep(300);
                return queue.take();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        long start = System.nanoTime();
        queue.put("c");
        assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(250), "put waits for the take");
        assertEquals("a", taken.get(5, TimeUnit.SECONDS));

        assertEquals("b", queue.peek());
        assertEquals("b", queue.element());
        assertTrue(queue.contains("c"));
        assertFalse(queue.contains("z"));
        // A second remove of the same value returns false; iteration then shows only c, so one of
        // the two slots is free.
        assertTrue(queue.remove("b"));
        assertFalse(queue.remove("b"));
        assertEquals(List.of("c"), new ArrayList<>(queue));
        assertEquals(1, queue.remainingCapacity());

        queue.offer("d");
        // The queue holds c and d; retaining d removes c and returns true, and the freed slot
        // counts as capacity again.
        assertTrue(queue.retainAll(List.of("d")));
        assertEquals(1, queue.remainingCapacity(), "retained-out values give their room back");

        queue.offer("e");
        List<String> drained = new ArrayList<>();
        // Moves d and e in order and frees both slots.
        assertEquals(2, queue.drainTo(drained));
        assertEquals(List.of("d", "e"), drained);
        assertEquals(2, queue.remainingCapacity());

        queue.offer("f");
        queue.clear();
        assertEquals(2, queue.remainingCapacity());
        start = System.nanoTime();
        // On an empty queue, poll returns null only after at least 150 ms, as the assert requires.
        assertNull(queue.poll());
        assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(150), "poll waits before null");
        // Retaining nothing deletes the queue, as the next test shows, so no data is left under
        // this name.
        queue.retainAll(List.of());
    }

    @Test
    void fullAndEmptyPaths() throws Exception {
        BlockingQueue<String> queue = newQueue(2);
        assertNull(queue.peek());
        // On an empty queue, element throws while peek returns null.
        assertThrows(NoSuchElementException.class, queue::element);
        assertEquals(0, queue.drainTo(new ArrayList<>()));

        // The put after 300 ms releases the take that is already waiting on the empty queue.
        CompletableFuture<Void> late = CompletableFuture.runAsync(() -> {
            try {
                Thread.sleep(300);
                queue.put("late");
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        assertEquals("late", queue.take(), "take waits for a value");
        late.get(5, TimeUnit.SECONDS);

        queue.add("x");
        // addAll is all or nothing: with one slot free it throws IllegalStateException, and x
        // stays the only element.
        assertThrows(IllegalStateException.class, () -> queue.addAll(List.of("y", "z")), "room for one refuses both");
        assertEquals(List.of("x"), new ArrayList<>(queue));
        queue.add("y");
        assertThrows(IllegalStateException.class, () -> queue.add("z"));

        List<String> drained = new ArrayList<>();
        // A limit of 1 drains only the head x, leaving y and one free slot.
        assertEquals(1, queue.drainTo(drained, 1));
        assertEquals(List.of("x"), drained);
        assertEquals(1, queue.remainingCapacity());

        assertTrue(queue.retainAll(List.of()), "retaining nothing deletes the queue");
        assertEquals(0, queue.size());
        // After retainAll with an empty list, offer returns false, so the deleted queue is not
        // recreated by a later write.
        assertFalse(queue.offer("again"), "a deleted queue has no room");
    }

    @Test
    void moreBlockedTakersThanPooledConnections() throws Exception {
        // Twenty takers block at once, each on its own cached-pool thread. The 500 ms sleep lets
        // them all start waiting before any offer. Each offer runs on the same pool and must
        // finish within 5 s, so blocked takers must not hold back the offers.
        BlockingQueue<String> queue = newQueue(20);
        ExecutorService threads = Executors.newCachedThreadPool();
        List<CompletableFuture<String>> takers = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            takers.add(CompletableFuture.supplyAsync(() -> {
                try {
                    return queue.take();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }, threads));
        }
        Thread.sleep(500);
        for (int i = 0; i < 20; i++) {
            String value = "v" + i;
            assertTrue(CompletableFuture.supplyAsync(() -> queue.offer(value), threads).get(5, TimeUnit.SECONDS));
        }
        Set<String> taken = new HashSet<>();
        for (CompletableFuture<String> taker : takers) {
            taken.add(taker.get(5, TimeUnit.SECONDS));
        }
        // Twenty distinct values show that no value went to two takers and none was lost.
        assertEquals(20, taken.size(), "each taker gets one of the offers");
        threads.shutdownNow();
    }
}
