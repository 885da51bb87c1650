/*
 * Keeps the set of member ids from the latest group-communication view and answers node queries by
 * resolving each id through the persistence layer. refresh takes the write lock, compares the
 * incoming view with the stored ids to collect connect, leave, merge and view-changed events, then
 * rebuilds the id set. Queries take the read lock, so they never see a half-rebuilt set. Collected
 * events fire after the lock is released, in order, on one background thread, so listeners never
 * block refresh. The first refresh only seeds the set and may fire a first-join command instead of
 * view events.
 */
package com.fr.cluster.engine.member.view;

import com.fr.cluster.core.ClusterMergeView;
import com.fr.cluster.core.ClusterNode;
import com.fr.cluster.core.ClusterNodeState;
import com.fr.cluster.core.ClusterView;
import com.fr.cluster.core.FineView;
import com.fr.cluster.core.NodeTrait;
import com.fr.cluster.core.event.ClusterViewEvent;
import com.fr.cluster.engine.base.ClusterCommand;
import com.fr.cluster.engine.base.ClusterEngineUtils;
import com.fr.cluster.engine.core.jchannel.JChannelFactory;
import com.fr.cluster.engine.core.jchannel.MachineMarker;
import com.fr.cluster.engine.member.persistence.ClusterPersistence;
import com.fr.concurrent.NamedThreadFactory;
import com.fr.event.Event;
import com.fr.event.EventDispatcher;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.Filter;
import com.fr.stable.Filters;
import com.fr.stable.StringUtils;
import org.jgroups.Address;
import org.jgroups.MergeView;
import java.util.concurrent.TimeoutException;
import org.jgroups.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Real time cluster member view.
 */
public class FineClusterView implements ClusterView {

    /**
     * Source of the full ClusterNode objects; this class stores only ids and resolves them here on
     * every query, so node details reflect persistence at call time.
     */
    private final ClusterPersistence PERSISTENCE;
    /**
     * Ids of the current view in view order; the LinkedHashSet drops duplicates. Empty means no
     * view has been applied yet, which the first-join check and compareAndCollectEvents use to
     * detect the first refresh.
     */
    private final Set<String> nodes = new LinkedHashSet<String>();

    /**
     * The read lock guards queries and the write lock guards refresh; a thread holding the write
     * lock may also take the read lock, which the snapshot built inside refresh relies on.
     */
    private final ReadWriteLock LOCK = new ReentrantReadWriteLock();
    private final Lock READ = LOCK.readLock();
    private final Lock WRITE = LOCK.writeLock();
    /**
     * A single thread, so event batches from successive refreshes fire one after another in
     * submission order.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor(new NamedThreadFactory("FineClusterView"));

    /**
     * Milliseconds handed to JChannelFactory after a merge: 60,000 as the overall wait and 3,000
     * as the interval value.
     */
    private static final int MERGE_ALL_CHANNEL_TIMEOUT = 60 * 1000;
    private static final int MERGE_ALL_CHANNEL_INTERVAL = 3 * 1000;

    public FineClusterView(ClusterPersistence persistence) {
        this.PERSISTENCE = persistence;
    }

    @Override
    public String getCurrentId() {
        return MachineMarker.currentID();
    }

    @Override
    public ClusterNode getCurrent() {
        return this.PERSISTENCE.getCurrent();
    }

    @Override
    public ClusterNode getNodeById(String id) {

        // Returns null for an id that is not in the current view, even if persistence still holds
        // it; the assert runs only with assertions enabled.
        assert
                StringUtils.isNotEmpty(id);

        READ.lock();
        try {

            if (!nodes.contains(id)) {
                return null;
            }

            return this.PERSISTENCE.getNode(id);
        } finally {
            READ.unlock();
        }
    }

    @Override
    public List<ClusterNode> listNodes() {
        return listNodes(null);
    }

    @Override
    public List<ClusterNode> listNodes(Filter<ClusterNode> filter) {

        // A null filter accepts every node. Each call builds a fresh list sorted by start time, so
        // callers may modify it.
        if (filter == null) {
            filter = Filters.all();
        }

        List<ClusterNode> f = new ArrayList<ClusterNode>();

        READ.lock();
        try {

            for (String id : nodes) {
                ClusterNode n = this.PERSISTENCE.getNode(id);
                if (Filters.accept(filter, n)) {
                    f.add(n);
                }
            }

            sortNodes(f);

            return f;
        } finally {
            READ.unlock();
        }
    }

    @Override
    public List<String> listNodesIds() {
        // Ids follow the start-time order produced by listNodes.
        List<ClusterNode> nodes = listNodes();

        List<String> ids = new ArrayList<String>();
        nodes.forEach((n) -> ids.add(n.getID()));

        return ids;
    }

    @Override
    public List<ClusterNode> listMemberNodes() {

        // Keeps only nodes whose persisted state is Member.
        return this.listNodes((n) -> n.getState() == ClusterNodeState.Member);
    }

    @Override
    public List<String> listMemberNodesIds() {

        List<ClusterNode> members = listMemberNodes();

        List<String> ids = new ArrayList<String>();
        members.forEach((n) -> ids.add(n.getID()));

        return ids;
    }

    @Override
    public void refresh(FineView newView) {

        FineLoggerFactory.getLogger().info("[Cluster] Start to refresh view.");

        List<ViewEventWrapper> events = null;

        // Order matters: the first-join check and event collection both read the old id set, so
        // they must run before nodes is cleared and refilled.
        WRITE.lock();

        try {

            final View view = newView.getView();

            // 主要判断要不要触发 cleaner
            triggerStateServiceCleaner(view);

            // 收集所有 ClusterViewEvent 事件
            events = compareAndCollectEvents(view);

            // reinit nodes
            nodes.clear();
            // Addresses without a resolvable id are logged and skipped, so nodes may hold fewer
            // entries than the view.
            for (Address a : view) {

                String id = ClusterEngineUtils.getIdFromAddress(a);

                if (StringUtils.isBlank(id)) {
                    FineLoggerFactory.getLogger().error("[Cluster] Unidentified jGroups address : " + a);
                    continue;
                }

                nodes.add(id);
            }

            // events is null on the first refresh, so VIEW_CHANGED is sent only once a previous
            // view existed. The snapshot is taken while the write lock is held, so it matches the
            // ids just stored.
            if (events != null) {
                // 添加通知 View 变更事件 -> ViewChangedEvent
                events.add(new ViewEventWrapper<>(ClusterViewEvent.VIEW_CHANGED, new ClusterViewSnapshot(this)));
            }

        } finally {
            // Runs even when an exception escapes the try, so any events already collected still
            // fire, outside the lock.
            WRITE.unlock();

            // 触发所有事件
            fireViewEvents(events);
        }
    }

    /**
     * Fires FIRST_JOIN only when no view has been applied yet and the new view holds exactly one
     * member. Example: a first view of size 1 fires it; a first view of size 3, or any later view
     * of size 1, does not.
     */
    private void triggerStateServiceCleaner(View view) {
        // 首次加入 而且自己在集群中, 说明是第一个节点
        if (nodes.isEmpty() && (view != null && view.size() == 1)) {
            //trigger cleaner,make sure first start node cleaning work.
            EventDispatcher.fire(ClusterCommand.FIRST_JOIN, view);
        }
    }

    /**
     * Sorts in place, ascending by the START_TIME trait's compareTo; if reading or comparing the
     * traits throws, the error is logged and n1 is treated as greater than n2.
     */
    private void sortNodes(List<ClusterNode> nodes) {
        Collections.sort(nodes, new Comparator<ClusterNode>() {
            @Override
            public int compare(ClusterNode n1, ClusterNode n2) {
                try {
                    NodeTrait start1 = n1.getTrait(NodeTrait.Type.START_TIME);
                    NodeTrait start2 = n2.getTrait(NodeTrait.Type.START_TIME);
                    return start1.compareTo(start2);
                } catch (Exception e) {
                    FineLoggerFactory.getLogger().error(e.getMessage());
                    // 异常时返回常量 1
                    return 1;
                }
            }
        });
    }

    /**
     * 比较新旧 View 成员的不同，通知集群成员的在线状态变化，但并不实施节点状态改变的操作。
     *
     * @param newView 新的集群 View
     * @return Event 集合，该集合不为 null 代表需要触发 View 对象的其他变化。
     */
    private List<ViewEventWrapper> compareAndCollectEvents(View newView) {

        // first time refresh
        if (this.nodes.isEmpty()) {
            // With no previous view there is nothing to compare, and the null return also tells
            // refresh to skip VIEW_CHANGED.
            return null;
        }

        List<ViewEventWrapper> events = new LinkedList<ViewEventWrapper>();

        // 旧成员的副本，剩下的即为离开的节点
        final Set<String> past = new HashSet<String>(this.nodes);

        // Example: old ids {A,B,C} and new view [B,C,D] give NODE_CONNECTED for D, then NODE_LEFT
        // for A, because A is all that remains in past.
        for (Address newAddr : newView) {
            String id = ClusterEngineUtils.getIdFromAddress(newAddr);
            // 已在旧成员中则去除，否则为新连接的节点
            if (past.contains(id)) {
                past.remove(id);
            } else {
                events.add(new ViewEventWrapper<>(ClusterViewEvent.NODE_CONNECTED, this.PERSISTENCE.getNode(id)));
            }
        }

        // 操作past集合，就不用再去查询
        for (String id : past) {
            this.nodes.remove(id);
            // Departed ids are still looked up in persistence, so the event carries whatever
            // record persistence holds for that id.
            events.add(new ViewEventWrapper<>(ClusterViewEvent.NODE_LEFT, this.PERSISTENCE.getNode(id)));
        }

        // MERGE_VIEW is appended after the connect and leave events, so listeners see membership
        // changes first.
        if (newView instanceof MergeView) {
            // merged view
            processMergedView((MergeView) newView, events);
        }

        return events;
    }

    /**
     * 触发事件机制。
     * 该动作是异步操作，且异步线程为单一线程模型。
     */
    private void fireViewEvents(final List<ViewEventWrapper> viewEvents) {

        if (null != viewEvents && viewEvents.size() > 0) {
            // The whole batch runs as one task in list order; a slow event delays the rest of its
            // batch and every later batch.
            executorService.submit(new Runnable() {
                @Override
                public void run() {
                    for (ViewEventWrapper event : viewEvents) {
                        event.fire();
                    }
                }
            });
        }
    }

    /**
     * 处理集群通信中 merged 视图
     *
     * @param view       合并视图对象
     * @param viewEvents 已收集的 View 变更事件集合
     */
    private void processMergedView(final MergeView view, List<ViewEventWrapper> viewEvents) {
        // beforeFire runs on the event thread just before dispatch, so this wait holds back
        // VIEW_CHANGED and later batches until the channels agree or the timeout passes; on
        // timeout only an error is logged and the merge event still fires.
        viewEvents.add(new ViewEventWrapper<ClusterMergeView>(ClusterViewEvent.MERGE_VIEW, wrapMergeView(view)) {
            @Override
            void beforeFire() {

                try {
                    FineLoggerFactory.getLogger().info("[Cluster] Start to merge view: {}. Waiting until all channel are same to CORE...", view);

                    JChannelFactory.waitUntilAllChannelsHaveSameView(MERGE_ALL_CHANNEL_TIMEOUT, MERGE_ALL_CHANNEL_INTERVAL);
                } catch (TimeoutException e) {
                    FineLoggerFactory.getLogger().error("[Cluster] Channels are not same, it may cause same cluster communication problem!");
                }
            }
        });
    }

    /**
     * Converts the JGroups merge view into the cluster's own types: creator node, subgroup views
     * and member list.
     */
    private ClusterMergeView wrapMergeView(MergeView mergeView) {

        // 获得 Merge 视图的 creator
        ClusterNode creator = ClusterEngineUtils.transformAddress(mergeView.getCreator());

        // 解析合并后所有子分区视图
        List<ClusterMergeView.MergeSubView> subViews = ClusterEngineUtils.translateMergeSubView(mergeView.getSubgroups());

        // 解析集群在线成员
        List<ClusterNode> members = ClusterEngineUtils.translateMembers(mergeView.getMembers());

        return new FineClusterMergeView(creator, members, subViews);
    }


    /**
     * Suspicion is recorded in persistence only; the id set is not changed here.
     */
    public void suspect(String id) {
        this.PERSISTENCE.suspect(id);
    }

    public void unSuspect(String id) {
        this.PERSISTENCE.unSuspect(id);
    }

    public void destroy() {
        // Interrupts a batch that is running; queued batches are discarded and never fired.
        executorService.shutdownNow();
    }

    /**
     * ClusterView 接口实现用于状态反映 ClusterView 对象中的 Nodes 快照。
     * <p>
     * 本类快照记录对应生成时间的静态状态，即不再处理 View 动态变更，所以本类
     * 实例提供只读接口，即不可变的。
     * </p>
     */
    private static class ClusterViewSnapshot implements ClusterView {

        private final ClusterNode current;
        private final List<ClusterNode> nodeList;

        /**
         * 生成集群 View 对象的快照。
         *
         * @param view 被拍摄快照的集群 View
         */
        ClusterViewSnapshot(ClusterView view) {
            // Copies the list returned by listNodes, so later refreshes do not change which nodes
            // this snapshot holds or their order.
            this.current = view.getCurrent();
            /*
                快照的重点在于，该 List 对象加锁，并生成新的实例对象处理异步操作调用集群其他节点。
                实现 view 的在线列表快照。
             */
            this.nodeList = new ArrayList<ClusterNode>(view.listNodes());
        }

        @Override
        public String getCurrentId() {
            return current.getID();
        }

        @Override
        public ClusterNode getCurrent() {
            return current;
        }

        @Override
        public ClusterNode getNodeById(String id) {

            // Linear search by id; returns null when the id is absent.
            for (ClusterNode each : this.nodeList) {
                if (each.getID().equals(id)) {
                    return each;
                }
            }

            return null;
        }

        @Override
        public List<ClusterNode> listNodes() {
            return this.nodeList;
        }

        @Override
        public List<ClusterNode> listNodes(Filter<ClusterNode> filter) {

            List<ClusterNode> list = new ArrayList<ClusterNode>();

            if (filter == null) {
                filter = Filters.<ClusterNode>all();
            }


            // nodeList is already in start-time order, so filtered results keep that order.
            for (ClusterNode each : this.nodeList) {
                if (filter.accept(each)) {
                    list.add(each);
                }
            }

            return list;
        }

        @Override
        public List<String> listNodesIds() {
            List<ClusterNode> nodes = listNodes();

            List<String> ids = new ArrayList<String>();
            nodes.forEach((n) -> ids.add(n.getID()));

            return ids;
        }

        @Override
        public List<ClusterNode> listMemberNodes() {
            return this.listNodes((n) -> n.getState() == ClusterNodeState.Member);
        }

        @Override
        public List<String> listMemberNodesIds() {

            List<ClusterNode> members = listMemberNodes();

            List<String> ids = new ArrayList<String>();
            members.forEach((n) -> ids.add(n.getID()));

            return ids;
        }

        @Override
        public void refresh(FineView newView) {
            // A snapshot is fixed at creation, so refreshing it always throws.
            throw new UnsupportedOperationException("[Cluster] Can not refresh a snapshot view.");
        }
    }


    /*
    封装 View 变更事件的封装器，所有传入的 Event 为 ClusterViewEvent 事件实例。
     */
    private static class ViewEventWrapper<T> {

        Event<T> event;
        T param;

        ViewEventWrapper(Event<T> event, T param) {
            this.event = event;
            this.param = param;
        }

        /**
         * Runs the hook first and then dispatches; subclasses override beforeFire to do blocking
         * preparation on the event thread.
         */
        final void fire() {
            beforeFire();
            EventDispatcher.fire(event, param);
        }

        void beforeFire() {
        }
    }

}
