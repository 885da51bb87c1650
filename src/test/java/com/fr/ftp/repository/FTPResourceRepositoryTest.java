/*
 * Checks the FTP ResourceRepository made by FTPRepositoryFactory against a LoopbackFtpServer that
 * serves a JUnit temporary folder, so writes can be verified on disk. One test walks through
 * reading, writing, appending, listing, renaming, creating and deleting. The other covers config
 * verification with a wrong password and what happens once the server is stopped. Each test stops
 * its server, and the repository is shut down at the end.
 */
package com.fr.ftp.repository;

import com.fr.ftp.LoopbackFtpServer;
import com.fr.ftp.config.FTPConfig;
import com.fr.io.base.exception.ConnectionException;
import com.fr.io.repository.FineFileEntry;
import com.fr.io.repository.ResourceRepository;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FTPResourceRepositoryTest {

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    @Test
    void operationsReachTheServerFolder(@TempDir Path home) throws Exception {
        LoopbackFtpServer server = new LoopbackFtpServer(home);
        // Rooted at "/", so repository paths map onto the server's home; the first write also
        // creates the missing reportlets folder.
        ResourceRepository repo = FTPRepositoryFactory.getInstance().produce("FTP", "/", server.config());
        try {
            repo.write("/reportlets/a.cpt", bytes("hello"));
            assertEquals("hello", Files.readString(home.resolve("reportlets/a.cpt")));
            assertArrayEquals(bytes("hello"), repo.readFully("/reportlets/a.cpt"));
            // A missing file reads as null rather than throwing.
            assertNull(repo.read("/reportlets/none.cpt"));

            repo.appendWrite("/reportlets/a.cpt", new ByteArrayInputStream(bytes(" world")));
            // "hello" and " world" are 5 + 6 = 11 bytes in UTF-8.
            assertEquals(11, repo.length("/reportlets/a.cpt"));
            // Only checks that the time lies within two minutes of now, leaving room for clock
            // differences and timestamp rounding.
            assertTrue(Math.abs(repo.lastModified("/reportlets/a.cpt") - System.currentTimeMillis()) < 120_000);

            assertTrue(repo.createDirectory("/reportlets/x/y"));
            assertTrue(repo.isDirectory("/reportlets/x/y"));
            assertArrayEquals(new String[]{"a.cpt"}, repo.list("/reportlets", name -> name.endsWith(".cpt")));
            FineFileEntry[] entries = repo.listEntry("/reportlets");
            // Sorted into FineFileEntry's natural order, which the asserts expect to put a.cpt
            // first and the x folder second.
            java.util.Arrays.sort(entries);
            assertEquals("a.cpt", entries[0].getName());
            assertEquals("/reportlets/a.cpt", entries[0].getPath());
            assertEquals(11, entries[0].getSize());
            assertTrue(entries[1].isDirectory());

            // Renaming into a folder that does not exist yet succeeds and takes the file out of
            // reportlets.
            assertTrue(repo.rename("/reportlets/a.cpt", "/moved/b.cpt"));
            assertFalse(repo.exist("/reportlets/a.cpt"));
            assertEquals("/moved/b.cpt", repo.getEntry("/moved/b.cpt").getPath());
            assertTrue(repo.createFile("/moved/empty.txt"));
            // createFile returns false when the file already exists.
            assertFalse(repo.createFile("/moved/empty.txt"));

            // Deleting a non-empty directory removes it with its contents, as the check on disk
            // shows.
            assertTrue(repo.delete("/reportlets"));
            assertFalse(Files.exists(home.resolve("reportlets")));
            assertTrue(repo.exist("/moved/b.cpt"));
        } finally {
            repo.shutDown();
            server.stop();
        }
    }

    @Test
    void serverDownOrLoginRefused(@TempDir Path home) throws Exception {
        LoopbackFtpServer server = new LoopbackFtpServer(home);
        FTPConfig config = server.config();
        FTPConfig wrongPassword = new FTPConfig(config.getHost(), config.getPort(), config.getUsername(), "wrong");
        // verifyConfig returns false rather than throwing, both for a refused login and for a
        // stopped server.
        assertTrue(FTPRepositoryFactory.getInstance().verifyConfig(config));
        assertFalse(FTPRepositoryFactory.getInstance().verifyConfig(wrongPassword));
        server.stop();
        assertFalse(FTPRepositoryFactory.getInstance().verifyConfig(config));
        ResourceRepository repo = FTPRepositoryFactory.getInstance().produce("FTP", "/", config);
        // Producing a repository for a stopped server still succeeds, but its first operation
        // throws ConnectionException.
        assertThrows(ConnectionException.class, () -> repo.exist("/a"));
        repo.shutDown();
    }
}
