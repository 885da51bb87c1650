package com.fr.io.context.info;

/**
 * How an installed repository is put into service.
 */
public enum RepositoryApplyPolicy {
    /** becomes the current repository */
    EXCLUSIVE,
    /** serves beside the current one as a fellow */
    ADDITIONAL,
    /** is kept ready as an option */
    SELECTABLE,
    /** stands in front of the current one until it is discarded */
    DISPOSABLE
}
