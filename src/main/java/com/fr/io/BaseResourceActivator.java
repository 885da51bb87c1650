/*
 * For war deployments, copies resources out of the WEB-INF tree into the local work directory and
 * then serves resources through a hybrid of both repositories. start builds the two repositories
 * and runs bootstrap, which filters the top-level entries and hands each one to the recursive
 * copy; only then does it swap the underlying repository. stop restores the plain file system
 * repository. Files that already exist locally are left as they are.
 */
package com.fr.io;

import com.fr.io.repository.FineFileEntry;
import com.fr.io.repository.HybridResourceRepository;
import com.fr.io.repository.ResourceRepository;
import com.fr.io.repository.base.fs.FSRepositoryFactory;
import com.fr.io.repository.base.fs.FileSystemRepository;
import com.fr.io.repository.base.war.WarRepositoryFactory;
import com.fr.io.utils.ResourceIOUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.module.Activator;
import com.fr.stable.ArrayUtils;
import com.fr.stable.Filter;
import com.fr.stable.StableUtils;
import com.fr.workspace.WorkContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;

/**
 * base-io capability activator
 */
public class BaseResourceActivator extends Activator {

    @Override
    public void start() {
        // Nothing happens unless the workspace reports a war deploy and a ServletContext singleton
        // is found; otherwise the underlying repository is left untouched.
        ServletContext servletContext = findSingleton(ServletContext.class);

        if (WorkContext.getCurrent().isWarDeploy() && servletContext != null) {
            ResourceRepository warRepo = new WarRepositoryFactory(servletContext).produce("WAR", WAR_WEB_INF);
            ResourceRepository localRepo = FSRepositoryFactory.getInstance().produce("LOCAL_ENV", WorkContext.getCurrent().getPath());
            // Copying finishes before the hybrid repository is installed, so the local side
            // already holds the war's files when it becomes the underlying store.
            bootstrap(warRepo, localRepo);
            ResourceIOUtils.setUnderlying(new HybridResourceRepository(localRepo, warRepo));
            FineLoggerFactory.getLogger().info("[Resource] War deploy bootstrap is completed!");
        }
    }

    //war 部署是，复制资源到工作目录
    private void bootstrap(ResourceRepository warRepo, ResourceRepository localRepo) {
        // Only the top level of the war work root is filtered: lib, plugins and classes are
        // skipped there, but folders with those names deeper inside copied directories are still
        // copied.
        FineFileEntry[] dirs = list(warRepo, warRepo.getWorkRoot(), new Filter<FineFileEntry>() {
            //跳过 lib、plugins、classes 目录
            @Override
            public boolean accept(FineFileEntry entry) {
                return !entry.getName().equals(LIB) && !entry.getName().equals(PLUGINS) && !entry.getName().equals(CLASSES);
            }
        });

        for (FineFileEntry dir : dirs) {
            copy(warRepo, localRepo, dir.getName(), dir.isDirectory());
        }
    }

    //如果本地仓库中没有，将war中的资源复制到本地
    private void copy(ResourceRepository sourceRepo, ResourceRepository targetRepo, String relative, boolean dir) {
        // relative is the path under both work roots. For example, file a.cpt inside directory
        // reportlets recurses with relative reportlets/a.cpt; it is read from the war root joined
        // with that path and written to the local root joined with it.
        String sourcePath = sourceRepo.getWorkRoot();
        String targetPath = targetRepo.getWorkRoot();
        String sourceFullPath = StableUtils.pathJoin(sourcePath, relative);

        if (dir) {
            FineFileEntry[] subDirs = sourceRepo.listEntry(sourceFullPath);
            for (FineFileEntry entry : subDirs) {
                String subFilePath = StableUtils.pathJoin(relative, entry.getName());
                copy(sourceRepo, targetRepo, subFilePath, entry.isDirectory());
            }
        } else {
            String targetFullPath = StableUtils.pathJoin(targetPath, relative);
            // An existing target file is never overwritten, and a null stream from the source
            // means the file is skipped.
            if (!targetRepo.exist(targetFullPath)) {
                InputStream inputStream = sourceRepo.read(sourceFullPath);
                if (inputStream != null) {
                    try {
                        targetRepo.write(targetFullPath, inputStream);
                    } finally {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            FineLoggerFactory.getLogger().error(e.getMessage(), e);
                        }
                    }
                }
            }
        }
    }

    /*
      列出目录下通过过滤的条目
    */
    private FineFileEntry[] list(ResourceRepository warRepository, String workRoot, Filter<FineFileEntry> filter) {
        FineFileEntry[] entries = warRepository.listEntry(workRoot);
        List<FineFileEntry> accepted = new ArrayList<FineFileEntry>();
        // A null or empty listing yields an empty array, so bootstrap copies nothing.
        if (!ArrayUtils.isEmpty(entries)) {
            for (FineFileEntry entry : entries) {
                if (filter.accept(entry)) {
                    accepted.add(entry);
                }
            }
        }

        return accepted.toArray(new FineFileEntry[0]);
    }

    @Override
    public void stop() {
        // Puts the plain file system singleton back as the underlying repository, even if start
        // never installed the hybrid one.
        ResourceIOUtils.setUnderlying(FileSystemRepository.getSingleton());
    }


    /** the path of WEB-INF */
    public static final String WAR_WEB_INF = "/WEB-INF";
    /** the path of lib*/
    public static final String LIB = "lib";
    /** the path of plugins */
    public static final String PLUGINS = "plugins";
    /** the path of classes */
    public static final String CLASSES = "classes";
}
