package com.fr.io.config;

import java.io.Serializable;

/**
 * The settings one kind of repository needs to connect, such as an FTP server's address.
 */
public interface RepositoryConfig extends Serializable {
}
