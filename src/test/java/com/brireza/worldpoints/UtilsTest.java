/*
 * Tests the Utils helpers against a server started once for the class, so the config they read
 * from has already been saved.
 */
package com.brireza.worldpoints;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.brireza.worldpoints.utils.Utils;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Utils reads the formats of the config that the plug-in saved when it was enabled. */
class UtilsTest {

    @TempDir
    static Path root;
    static TestServer server;

    @BeforeAll
    static void start() throws Exception {
        TestServer.fillTable();
        server = TestServer.start(root);
    }

    @AfterAll
    static void stop() throws Exception {
        server.command("stop");
    }

    @Test
    void letterFormatterShortensWithTheConfiguredFormats() {
        // Values below 1000 stay whole. Larger ones are divided down with one decimal shown and a
        // trailing .0 dropped: 1000 gives 1K, 1500 gives 1.5K and 12345678 gives 12.3M.
        assertEquals("999", Utils.letterFormatter(999.0));
        assertEquals("1K", Utils.letterFormatter(1000.0));
        assertEquals("1.5K", Utils.letterFormatter(1500.0));
        assertEquals("12.3M", Utils.letterFormatter(12345678.0));
        assertEquals("1.5T", Utils.letterFormatter(1.5e12));
    }

    @Test
    void translatesColourCodes() {
        // Codes match case-insensitively, so &B becomes §b. An & before a space or an unknown
        // letter such as z stays as it is.
        assertEquals("\u00A7aGreen \u00A7lbold & \u00A7bblue &z", Utils.c("&aGreen &lbold & &Bblue &z"));
    }
}
