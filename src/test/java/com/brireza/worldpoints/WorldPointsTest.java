/*
 * Runs the whole plug-in life cycle through TestServer. Enabling prints the name and version, a
 * join prints nothing, and the placeholder reads a loaded row. Stop then saves both the loaded
 * player and the one who joined.
 */
package com.brireza.worldpoints;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WorldPointsTest {

    @Test
    void startsThroughTheServerAndSavesOnStop(@TempDir Path root) throws Exception {
        TestServer.fillTable("Alex", 1500);
        TestServer server = TestServer.start(root);
        assertTrue(server.startOutput().startsWith("Enabling WorldPoints v1.0"));
        assertEquals("", server.command("join Steve"));
        assertEquals("Alex has 1,500", server.command("papi parse Alex Alex has %worldpoints_points%"));
        WorldPoints.getPointsManager().getPlayerPoints("Steve").setPoints(3);
        assertEquals("Disabling WorldPoints", server.command("stop"));
        // Steve's 3 is written because his entry was added on join.
        assertEquals(Map.of("Alex", 1500.0, "Steve", 3.0), TestServer.table());
    }
}
