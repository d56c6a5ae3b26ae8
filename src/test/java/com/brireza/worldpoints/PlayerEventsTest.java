/*
 * Tests join handling. A first join adds an entry at 0 points that the placeholder then reads.
 * Joins by a player already loaded from the table add no second entry and keep the loaded points.
 */
package com.brireza.worldpoints;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.brireza.worldpoints.manager.PointsManager;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlayerEventsTest {

    @Test
    void aNewPlayerGetsAnEntryOnJoin(@TempDir Path root) throws Exception {
        TestServer.fillTable();
        TestServer server = TestServer.start(root);
        PointsManager manager = WorldPoints.getPointsManager();
        assertNull(manager.getPlayerPoints("Steve"));
        // Fires PlayerJoinEvent at the listener that WorldPoints registered.
        server.command("join Steve");
        assertEquals(0, manager.getPlayerPoints("Steve").getPoints());
        manager.getPlayerPoints("Steve").setPoints(7);
        // The change shows through the placeholder, so the manager hands out the same object that
        // it reads from.
        assertEquals("7", server.command("papi parse Steve %worldpoints_points%"));
        server.command("stop");
    }

    @Test
    void aReturningPlayerKeepsTheOneEntry(@TempDir Path root) throws Exception {
        TestServer.fillTable("Alex", 1500);
        TestServer server = TestServer.start(root);
        server.command("join Alex");
        server.command("join Alex");
        PointsManager manager = WorldPoints.getPointsManager();
        // Joining twice leaves exactly one Alex, and no row is reloaded over the 1500.
        assertEquals(1, manager.getPlayers().size());
        assertEquals(1500, manager.getPlayerPoints("Alex").getPoints());
        server.command("stop");
    }
}
