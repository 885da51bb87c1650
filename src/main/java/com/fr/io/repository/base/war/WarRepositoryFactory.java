/*
 * Produces WarResourceRepository instances that all read from the one servlet context given at
 * construction. Each call builds a new repository with its own name and work root.
 */
package com.fr.io.repository.base.war;

import com.fr.io.repository.ResourceRepository;

import javax.servlet.ServletContext;

/**
 * Makes read-only repositories over a web application's resources.
 */
public class WarRepositoryFactory {

    private final ServletContext servletContext;

    public WarRepositoryFactory(ServletContext servletContext) {
        this.servletContext = servletContext;
    }

    public ResourceRepository produce(String repoName, String workRoot) {
        return new WarResourceRepository(repoName, workRoot, servletContext);
    }
}
