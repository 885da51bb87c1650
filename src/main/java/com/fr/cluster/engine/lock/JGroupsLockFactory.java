/*
 * Cluster-wide named locks built on JGroups LockService over the given channel. get wraps the
 * service's lock of that name in an adapter so it can be returned as a ClusterLock, and each
 * adapter method forwards to that lock unchanged, so blocking, interruption and condition
 * behaviour are the service's own.
 */
package com.fr.cluster.engine.lock;

import com.fr.cluster.lock.ClusterLock;
import com.fr.cluster.lock.ClusterLockFactory;
import org.jgroups.JChannel;
import org.jgroups.blocks.locking.LockService;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

public class JGroupsLockFactory implements ClusterLockFactory {

    private final LockService service;

    public JGroupsLockFactory(JChannel channel) {
        // LockService needs a locking protocol in the channel's stack.
        this.service = new LockService(channel);
    }

    @Override
    public ClusterLock get(String name) {
        // A new wrapper each call, yet the same name always refers to the same cluster-wide lock.
        return new JGroupsLock(service.getLock(name));
    }

    private static class JGroupsLock implements ClusterLock {

        private final Lock lock;

        JGroupsLock(Lock lock) {
            this.lock = lock;
        }

        @Override
        public void lock() {
            lock.lock();
        }

        @Override
        public void lockInterruptibly() throws InterruptedException {
            lock.lockInterruptibly();
        }

        @Override
        public boolean tryLock() {
            return lock.tryLock();
        }

        @Override
        public boolean tryLock(long time, TimeUnit unit) throws InterruptedException {
            return lock.tryLock(time, unit);
        }

        @Override
        public void unlock() {
            lock.unlock();
        }

        @Override
        public Condition newCondition() {
            return lock.newCondition();
        }
    }
}
