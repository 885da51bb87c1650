/*
 * Starts an embedded Apache FtpServer in its constructor, on a port found free by briefly opening
 * a socket. It has a single user who may write to the given home folder. config hands tests a
 * matching FTPConfig, and stop shuts the server down.
 */
package com.fr.ftp;

import com.fr.ftp.config.FTPConfig;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.Collections;

/**
 * Apache FtpServer on 127.0.0.1 and a free port, one user whose home is the given folder.
 */
public class LoopbackFtpServer {

    private final FtpServer server;
    private final int port;

    public LoopbackFtpServer(Path home) throws Exception {
        // Port 0 lets the system choose a port; the socket is closed again so the server can bind
        // that number.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(port);
        BaseUser user = new BaseUser();
        user.setName("fine");
        user.setPassword("secret");
        user.setHomeDirectory(home.toString());
        // Write permission lets the repository tests create, rename and delete files under home.
        user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
        UserManager users = new PropertiesUserManagerFactory().createUserManager();
        users.save(user);
        FtpServerFactory factory = new FtpServerFactory();
        factory.addListener("default", listener.createListener());
        factory.setUserManager(users);
        server = factory.createServer();
        server.start();
    }

    public FTPConfig config() {
        // These credentials match the user saved in the constructor; the refused-login test
        // changes only the password.
        return new FTPConfig("127.0.0.1", port, "fine", "secret");
    }

    public void stop() {
        server.stop();
    }
}
