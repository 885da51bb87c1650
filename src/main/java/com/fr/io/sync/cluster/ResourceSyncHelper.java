/*
 * Keeps cluster nodes' resource files in step by sending file changes as sync messages and writing
 * received changes into the local work directory. Nothing works until setSyncContext supplies the
 * shared context; each public operation first checks that context and only logs an error while it
 * is still null. startListen hooks resource modification events so that each local change is sent
 * with waitSync and then evicted from the resource cache. persist can back up the current files
 * under one folder per node start, and at class load clearBackup trims old backups to the
 * configured size limit.
 */
package com.fr.io.sync.cluster;

import com.fr.cluster.ClusterBridge;
import com.fr.cluster.core.NodeTrait;
import com.fr.cluster.engine.base.ClusterEngineUtils;
import com.fr.cluster.engine.core.jchannel.MachineMarker;
import com.fr.event.Event;
import com.fr.event.EventDispatcher;
import com.fr.event.Listener;
import com.fr.general.DateUtils;
import com.fr.io.SyncModuleContext;
import com.fr.io.base.arch.DiffElement;
import com.fr.io.base.arch.ModificationEvent;
import com.fr.io.base.arch.ResourceArchitectureProvider;
import com.fr.io.base.events.SyncCacheEvents;
import com.fr.io.cache.ehcache.element.ResourceElementKey;
import com.fr.io.repository.FineFileEntry;
import com.fr.io.sync.SyncContext;
import com.fr.io.sync.config.ResourceSyncConfig;
import com.fr.io.sync.exception.ResourceSyncException;
import com.fr.io.utils.ResourceIOUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.ArrayUtils;
import com.fr.stable.StableUtils;
import org.jgroups.Address;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicLong;

/**
 * All state is static, so one context, one listener and one backup timestamp serve the whole
 * process.
 */
public class ResourceSyncHelper {
    /**
     * Name of this run's backup folder, so every backup written during one node run lands under
     * the same folder.
     */
    private static final String TIMESTAMP;
    private static final Listener<DiffElement> LISTENER;
    /**
     * Stays null until setSyncContext is called; getSyncManager dereferences it without a check,
     * so callers must test it first.
     */
    private static SyncContext syncContext;

    static {
        // Current time is the fallback when the cluster view cannot report this node's start time.
        long time = System.currentTimeMillis();
        try {
            time = ClusterBridge.getView().getCurrent()
                    .<Long>getTrait(NodeTrait.Type.START_TIME)
                    .get();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn("[Resource] Cannot retrieve start time info, use current datetime instead.");
        }
        // The pattern yields a 14-digit year-to-second string, and because it comes from the node
        // start time it stays the same for the whole run.
        TIMESTAMP = DateUtils.getDate2Str("yyyyMMddHHmmss", new Date(time));
        //启动前清除旧备份
        clearBackup();
        // Each change blocks until the cluster answers; if waitSync throws, the exception leaves
        // this method before the cache invalidation runs.
        LISTENER = new Listener<DiffElement>() {
            @Override
            public void on(Event event, DiffElement diffElement) {
                waitSync(diffElement, true);
                //文件同步完毕后立刻让资源缓存失效
                SyncModuleContext.getCacheContext().invalidateCache(ResourceElementKey.createFromKey(diffElement.getPath()), false);
            }
        };
    }

    /**
     * Listening stops first, so no new modification event starts a sync while the manager is
     * closing.
     */
    public static void destroy() {
        stopListen();
        if (syncContext != null && getSyncManager() != null) {
            getSyncManager().close();
        }
    }

    public static Future<Boolean> sync(DiffElement diffElement) {
        return sync(diffElement, false);
    }

    /**
     * Message type 23 is sent with a null address array and keyed by the element's key; markCommit
     * travels inside the message, and the listener path passes true.
     */
    public static Future<Boolean> sync(DiffElement diffElement, boolean markCommit) {
        if (syncContext == null) {
            FineLoggerFactory.getLogger().error("[Resource] Sync helper not inited! Call method sync().");
            return new NoneFuture();
        }
        //消息类型23：同步
        return getSyncManager().getCluster().sendWithFuture(null, new SyncMessage(23, diffElement.getKey(), diffElement, markCommit));
    }

    /**
     * 向校准节点发送启动同步请求
     */
    public static void reqBootstrapSync() {

        if (syncContext == null) {
            FineLoggerFactory.getLogger().error("[Resource] Sync helper not inited! Call method reqBootstrapSync().");
            return;
        }

        // The whole resource architecture of this node is the payload sent to the calibration
        // node.
        ResourceArchitectureProvider architecture = syncContext.getArchitecture();
        //同步结构发给校准节点
        String calibrationNode = ResourceSyncConfig.getInstance().getCalibrationNode();
        //当前节点是校准节点，啥都不做
        if (calibrationNode.equals(MachineMarker.currentID())) {
            return;
        }
        // A null address means the calibration node is not in the current channel view, so the
        // request is only logged and not sent.
        Address target = ClusterEngineUtils.transformAddress(calibrationNode, getSyncManager().getChannel().getView().getMembers());
        if (target == null) {
            FineLoggerFactory.getLogger().error("[Resource] Calibration node is not start yet. Bootstrap sync request will be send once the calibration node joined.");
            return;
        }
        //校准节点
        getSyncManager().getCluster().send(new Address[]{target}, new SyncMessage(20, "BootstrapSync_" + MachineMarker.currentID(), architecture));
        FineLoggerFactory.getLogger().info("[Resource] {}'s bootstrap Sync request send to {}", MachineMarker.currentID(), calibrationNode);
    }

    public static Future<Boolean> reqSupportSync(DiffElement diffElement) {

        if (syncContext == null) {
            FineLoggerFactory.getLogger().error("[Resource] Sync helper not inited! Call method reqSupportSync().");
            return new NoneFuture();
        }

        // Messages go to the calibration node when this node is not it; otherwise an empty address
        // array is passed to reach the cluster.
        String calibrationNode = ResourceSyncConfig.getInstance().getCalibrationNode();
        //当前节点不是校准节点就发给校准节点，否则全量发送
        if (!calibrationNode.equals(MachineMarker.currentID())) {
            Address target = ClusterEngineUtils.transformAddress(calibrationNode, getSyncManager().getChannel().getView().getMembers());
            FineLoggerFactory.getLogger().info("[Resource] {}'s support Sync request send to {}", MachineMarker.currentID(), calibrationNode);
            // Unlike reqBootstrapSync, the resolved address is not checked for null here.
            return getSyncManager().getCluster().sendWithFuture(new Address[]{target}, new SyncMessage(20, diffElement.getKey(), diffElement));
        } else {
            //校准节点sync同步给集群所有节点用
            return getSyncManager().getCluster().sendWithFuture(new Address[0], new SyncMessage(20, diffElement.getKey(), diffElement));
        }
    }

    /**
     * 请求校准节点核对资源状态
     *
     * @param entry 待核对的缓存条目
     */
    public static void reqCheckConsistence(ConsistenceEntry entry) {
        if (syncContext == null) {
            FineLoggerFactory.getLogger().error("[Resource] Sync helper not inited! Call method reqCheckConsistence().");
            return;
        }

        String calibrationNode = ResourceSyncConfig.getInstance().getCalibrationNode();
        //当前节点是校准节点，就不用发送
        if (calibrationNode.equals(MachineMarker.currentID())) {
            return;
        }
        try {
            //发送给校准节点核对一下
            Address target = ClusterEngineUtils.transformAddress(calibrationNode, getSyncManager().getChannel().getView().getMembers());
            // The key is built from the entry's path, giving one consistence-check key per
            // resource path.
            SyncMessage message = new SyncMessage(20, "ConsistenceCheck_" + entry.getPath(), entry);
            Future<Boolean> isSupport = getSyncManager().getCluster().sendWithFuture(new Address[]{target}, message);
            FineLoggerFactory.getLogger().info("[Resource] Consistence check request message of {} is send to {}", entry.getPath(), calibrationNode);
            // This call blocks until the calibration node replies; a false reply fires
            // CONSISTENCE_CHECKED locally for the entry, and a timeout or error goes to the catch
            // and only logs.
            if (!isSupport.get()) {
                EventDispatcher.fire(SyncCacheEvents.CONSISTENCE_CHECKED, entry);
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }

    public static void startListen() {
        // The same listener instance is registered for all four change types, so stopListen can
        // remove it with one call.
        EventDispatcher.listen(ModificationEvent.CREATED, LISTENER);
        EventDispatcher.listen(ModificationEvent.UPDATED, LISTENER);
        EventDispatcher.listen(ModificationEvent.DELETED, LISTENER);
        EventDispatcher.listen(ModificationEvent.MKDIR, LISTENER);
    }

    public static void stopListen() {
        EventDispatcher.stopListen(LISTENER);
    }

    /**
     * 等待同步完成
     */
    public static void waitSync(DiffElement diffElement, boolean markCommit) throws ResourceSyncException {
        if (syncContext == null) {
            FineLoggerFactory.getLogger().error("[Resource] Sync helper not inited! Call method waitSync().");
            return;
        }
        // The caller's thread waits here, so this method is synchronous even though sync itself is
        // not.
        Future<Boolean> result = sync(diffElement, markCommit);
        boolean flag = false;
        try {
            flag = result.get();
            if (flag) {
                return;
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        // Reached both when the future yields false and when get throws, so the caller sees one
        // exception type with the element's type name and path.
        throw new ResourceSyncException("[Resource] Sync " + diffElement.getTypeName() + " failed:" + diffElement.getPath());
    }

    /**
     * 根据DiffElement持久化存取资源
     */
    public static void persist(DiffElement diffElement) {
        persist(diffElement, false);
    }

    /**
     * 根据DiffElement持久化存取资源
     *
     * @param diffElement 不为空的DiffElement
     * @param backup      写入前是否备份
     */
    public static void persist(DiffElement diffElement, boolean backup) {

        // Nothing is written and no backup is taken when the context is missing.
        if (syncContext == null) {
            FineLoggerFactory.getLogger().error("[Resource] Sync helper not inited! Call method persist().");
            return;
        }

        //写入前备份
        if (backup) {
            backup(diffElement);
        }

        switch (diffElement.getType()) {

            case DiffElement.CREATE:
                // A CREATE with no data makes an empty file; a CREATE with data has no break and
                // falls through to UPDATE, which writes the bytes.
                if (ArrayUtils.isEmpty(diffElement.getData())) {
                    syncContext.getConcreteRepository().createFile(getConcretePath(diffElement.getPath()));
                    break;
                }
            case DiffElement.UPDATE:
                syncContext.getConcreteRepository().write(getConcretePath(diffElement.getPath()), diffElement.getData());
                break;
            case DiffElement.DELETE:
                syncContext.getConcreteRepository().delete(getConcretePath(diffElement.getPath()));
                break;
            case DiffElement.MKDIR:
                syncContext.getConcreteRepository().createDirectory(getConcretePath(diffElement.getPath()));
                break;
            // Unknown types are ignored silently.
            default:
                break;
        }
    }

    /**
     * 执行备份
     */
    private static void backup(DiffElement diffElement) {
        //类型为0的元素不做备份
        if (diffElement.getType() > DiffElement.CREATE) {
            // The file list is built from the logical path, while each read below goes through the
            // concrete path under the work root.
            String[] files = collectFileRecursively(diffElement.getPath());
            for (String file : files) {
                byte[] data = syncContext.getConcreteRepository().readFully(getConcretePath(file));
                // Destination is backup root, then TIMESTAMP, then the logical path, so a file
                // changed twice in one run overwrites its earlier backup.
                String dest = StableUtils.pathJoin(ResourceSyncConfig.getInstance().getSyncBackupPath(), TIMESTAMP, file);
                // Empty or unreadable content writes no backup and is only logged.
                if (ArrayUtils.isNotEmpty(data)) {
                    ResourceIOUtils.write(dest, data);
                    FineLoggerFactory.getLogger().info("[Resource] Backup {} to {} complete.", file, dest);
                } else {
                    FineLoggerFactory.getLogger().info("[Resource] Failed to backup {} to {}, because it's empty file.", file, dest);
                }
            }
        }
    }

    /**
     * 添加工作目录根路径
     *
     * @param path 逻辑路径
     * @return 具体路径
     */
    private static String getConcretePath(String path) {
        // Joins the repository work root with the logical path that DiffElement carries.
        return StableUtils.pathJoin(syncContext.getConcreteRepository().getWorkRoot(), path);
    }

    /**
     * Depth-first walk that returns only files: a directory "a" holding "x.txt" and subfolder "b"
     * with "y.txt" yields "a/x.txt" and "a/b/y.txt", an empty directory yields an empty array, and
     * a plain file path yields just itself.
     */
    private static String[] collectFileRecursively(String path) {
        List<String> fileList = new ArrayList<String>();
        if (ResourceIOUtils.isDirectory(path)) {
            FineFileEntry[] children = ResourceIOUtils.listEntry(path);
            for (FineFileEntry child : children) {
                String next = StableUtils.pathJoin(path, child.getName());
                if (child.isDirectory()) {
                    Collections.addAll(fileList, collectFileRecursively(next));
                } else {
                    fileList.add(next);
                }
            }
        } else {
            fileList.add(path);
        }
        return fileList.toArray(ArrayUtils.EMPTY_STRING_ARRAY);

    }

    /**
     * 备份总大小超过上限时删除多余的备份
     */

    private static void clearBackup() {
        String path = ResourceSyncConfig.getInstance().getSyncBackupPath();
        long maxSize = ResourceSyncConfig.getInstance().getSyncBackupMaxSize();
        //备份文件超过阈值开始清理
        if (calculateSize(path) > maxSize) {
            FineFileEntry[] backups = ResourceIOUtils.listEntry(path);
            // Entries are ordered by FineFileEntry's own comparison before the size is summed from
            // the end backwards.
            Arrays.sort(backups);
            //从末尾开始累计大小，累计达到上限后删除对应备份
            long sumSize = 0L;
            // The running sum keeps counting deleted entries, so once it reaches maxSize every
            // earlier entry is deleted too; with a limit of 100 and sizes 40, 50, 30 from the end,
            // the sums 40, 90 and 120 delete only the third entry.
            for (int i = backups.length - 1; i >= 0; i--) {
                sumSize += calculateSize(backups[i].getPath());
                if (sumSize >= maxSize) {
                    ResourceIOUtils.delete(backups[i].getPath());
                }
            }
        }
    }

    private static long calculateSize(String path) {
        // An AtomicLong is used because the anonymous visitor can only capture effectively final
        // variables.
        final AtomicLong size = new AtomicLong(0);
        try {
            Path p = Paths.get(path);
            // 是否存在
            if (Files.exists(p)) {
                // 遍历文件树 获取容量
                Files.walkFileTree(p, new SimpleFileVisitor<Path>() {
                    @Override
                    public FileVisitResult visitFile(Path file, BasicFileAttributes attrs)
                            throws IOException {
                        // Only visited files add their attribute size; directories themselves add
                        // nothing.
                        size.addAndGet(attrs.size());
                        return super.visitFile(file, attrs);
                    }
                });
            }

        } catch (IOException e) {
            // On an I/O error the size counted so far is returned, so the total can be low.
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return size.get();
    }

    private static ResourceSyncManager getSyncManager() {
        return syncContext.getSyncManager();
    }

    public static void setSyncContext(SyncContext syncContext) {
        // No guard: a later call replaces the context in use by every static method.
        ResourceSyncHelper.syncContext = syncContext;
        FineLoggerFactory.getLogger().info("[Resource] ResourceSyncHelper inited!");
    }
}
