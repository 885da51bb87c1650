package com.fr.io.repository.base;

import com.fr.io.repository.ResourceRepository;
import com.fr.workspace.resource.ResourceIOException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Name, work root and the whole-file read that each repository shares.
 */
public abstract class BaseResourceRepository implements ResourceRepository {

    private final String repoName;
    private final String workRoot;

    protected BaseResourceRepository(String repoName, String workRoot) {
        this.repoName = repoName;
        this.workRoot = workRoot;
    }

    @Override
    public String getRepoName() {
        return repoName;
    }

    @Override
    public String getWorkRoot() {
        return workRoot;
    }

    @Override
    public byte[] readFully(String path) throws ResourceIOException {
        InputStream in = read(path);
        if (in == null) {
            return null;
        }
        try (InputStream stream = in) {
            return stream.readAllBytes();
        } catch (IOException e) {
            throw new ResourceIOException(e);
        }
    }
}
