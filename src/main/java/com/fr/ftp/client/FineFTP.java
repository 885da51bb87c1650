package com.fr.ftp.client;

import org.apache.commons.net.ftp.FTPClient;

/**
 * One pooled connection to an FTP server, logged in and in binary, passive mode.
 */
public class FineFTP extends FTPClient {
}
