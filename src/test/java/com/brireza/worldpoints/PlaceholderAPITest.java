/*
 * Tests the registered placeholder expansion through papi parse. One server is started for the
 * whole class, with rows for Alex, Bob and Carol covering a large, a zero and a negative value.
 */
package com.brireza.worldpoints;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brireza.worldpoints.api.PlaceholderAPI;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlaceholderAPITest {

    @TempDir
    static Path root;
    static TestServer server;

    @BeforeAll
    static void start() throws Exception {
        TestServer.fillTable("Alex", 1234567.891, "Bob", 0, "Carol", -5);
        server = TestServer.start(root);
    }

    @AfterAll
    static void stop() throws Exception {
        server.command("stop");
    }

    @Test
    void showsPointsThroughTheRegisteredExpansion() throws Exception {
        // The plain value groups thousands and shows two decimals, so 1234567.891 gives
        // 1,234,567.89. The formatted one shortens the same value to 1.2M.
        assertEquals("1,234,567.89 / 1.2M",
                server.command("papi parse Alex %worldpoints_points% / %worldpoints_points_formatted%"));
        PlaceholderAPI expansion = new PlaceholderAPI();
        assertTrue(expansion.canRegister());
        assertEquals("worldpoints", expansion.getIdentifier());
        assertEquals("brireza", expansion.getAuthor());
        assertEquals("1.0", expansion.getVersion());
    }

    @Test
    void answersEachOtherCase() throws Exception {
        // A null player gives an empty string rather than null.
        assertEquals("", new PlaceholderAPI().onRequest(null, "points"));
        // A player with no entry shows 0.
        assertEquals("0", server.command("papi parse Nobody %worldpoints_points%"));
        assertEquals("0 0", server.command("papi parse Bob %worldpoints_points% %worldpoints_points_formatted%"));
        // Carol's stored -5 is shown as 0.
        assertEquals("0", server.command("papi parse Carol %worldpoints_points%"));
        // An unknown parameter gives an empty string, not the raw placeholder, since
        // setPlaceholders keeps the raw text only when onRequest returns null.
        assertEquals("[]", server.command("papi parse Alex [%worldpoints_rank%]"));
    }
}
