/*
 * Lends out FineFTP clients made and checked by the given factory, under the given pool settings
 * such as FineFTPPoolConfig's borrow test and wait limit.
 */
package com.fr.ftp.pool;

import com.fr.ftp.client.FineFTP;

import org.apache.commons.pool2.PooledObjectFactory;
import org.apache.commons.pool2.impl.GenericObjectPool;
import org.apache.commons.pool2.impl.GenericObjectPoolConfig;

/**
 * The pool of one FTP repository's clients.
 */
public class GenericFineFTPPool extends GenericObjectPool<FineFTP> {

    public GenericFineFTPPool(PooledObjectFactory<FineFTP> factory, GenericObjectPoolConfig<FineFTP> config) {
        super(factory, config);
    }
}
