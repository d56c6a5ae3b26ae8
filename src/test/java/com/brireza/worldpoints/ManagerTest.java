/*
 * Tests the round trip between the worldpoints table and PointsManager. Start loads every row, and
 * stop replaces the table with the in-memory players that hold points. A database that can't be
 * reached is reported on both start and stop, and the table is left as it was.
 */
package com.brireza.worldpoints;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brireza.worldpoints.manager.PointsManager;
import com.brireza.worldpoints.objects.PlayerPoints;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ManagerTest {

    @Test
    void loadsEveryRowOnStart(@TempDir Path root) throws Exception {
        TestServer.fillTable("Alex", 1500, "Notch", 2.5);
        TestServer server = TestServer.start(root);
        PointsManager manager = WorldPoints.getPointsManager();
        assertEquals(2, manager.getPlayers().size());
        assertEquals(1500, manager.getPlayerPoints("Alex").getPoints());
        assertEquals(2.5, manager.getPlayerPoints("Notch").getPoints());
        server.command("stop");
    }

    @Test
    void stopWritesExactlyThePlayersWithPoints(@TempDir Path root) throws Exception {
        // O'Brien checks that a name containing a quote reaches the table intact.
        TestServer.fillTable("Alex", 1500, "Bob", 10, "O'Brien", 5);
        TestServer server = TestServer.start(root);
        server.command("join Steve");
        PointsManager manager = WorldPoints.getPointsManager();
        manager.getPlayerPoints("Alex").setPoints(42.5);
        manager.getPlayerPoints("Bob").setPoints(0);
        PlayerPoints newcomer = new PlayerPoints("Carol");
        newcomer.setPoints(-3);
        manager.addPlayerPoints(newcomer);
        // Only the WorldPoints line is printed, so a working save is silent.
        assertEquals("Disabling WorldPoints", server.command("stop"));
        // Bob, set to 0, and Steve, who joined with 0, are both missing, while Carol's -3 is kept.
        // So only non-zero entries are written, and Bob's old row is removed rather than left
        // behind.
        assertEquals(Map.of("Alex", 42.5, "Carol", -3.0, "O'Brien", 5.0), TestServer.table());
    }

    @Test
    void reportsAnUnreachableServerAndKeepsTheTable(@TempDir Path root) throws Exception {
        TestServer.fillTable("Alex", 1500);
        Path config = root.resolve("plugins/WorldPoints/config.yml");
        Files.createDirectories(config.getParent());
        try (var defaults = WorldPoints.class.getResourceAsStream("/config.yml")) {
            // Port 1 has no MySQL server behind it, so both the load and the save fail to connect.
            Files.writeString(config, new String(defaults.readAllBytes()).replace("port: 3306", "port: 1"));
        }
        TestServer server = TestServer.start(root);
        assertTrue(server.startOutput().contains("Communications link failure"));
        // A failed load leaves the manager empty instead of stopping the enable.
        assertTrue(WorldPoints.getPointsManager().getPlayers().isEmpty());
        server.command("join Steve");
        WorldPoints.getPointsManager().getPlayerPoints("Steve").setPoints(9);
        assertTrue(server.command("stop").contains("Communications link failure"));
        // Steve's 9 is not written and Alex's row survives, so a failing save changes nothing in
        // the table.
        assertEquals(Map.of("Alex", 1500.0), TestServer.table());
    }
}
