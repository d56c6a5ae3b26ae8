/*
 * Tests the data.yml store. The first server start creates plugins/WorldPoints/data.yml with an
 * empty players section. saveDatabase writes the in-memory values, reloadConfig reads the file
 * back, and a later start keeps the file. The second test breaks the data folder and checks the
 * messages printed when the file cannot be created or saved.
 */
package com.brireza.worldpoints;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DatabaseTest {

    @Test
    void firstStartMakesTheDataFileAndLaterStartsKeepIt(@TempDir Path root) throws Exception {
        TestServer.fillTable();
        TestServer server = TestServer.start(root);
        Path data = root.resolve("plugins/WorldPoints/data.yml");
        assertTrue(server.startOutput().contains("[WorldPoints] Created data.yml"));
        assertEquals("players: {}", Files.readString(data).trim());

        Database database = new Database();
        database.getConfig().set("players.Alex", 5);
        database.saveDatabase();
        database.getConfig().set("players.Alex", 7);
        // The reload drops the unsaved 7, so the saved 5 comes back.
        database.reloadConfig();
        assertEquals(5, database.getConfig().getInt("players.Alex"));
        server.command("stop");

        TestServer again = TestServer.start(root);
        // The second start on the same root finds data.yml already there and prints no creation
        // message.
        assertFalse(again.startOutput().contains("Created"));
        assertEquals(5, new Database().getConfig().getInt("players.Alex"));
        again.command("stop");
    }

    @Test
    void reportsWhenTheFileCannotBeCreatedOrSaved(@TempDir Path root) throws Exception {
        TestServer.fillTable();
        TestServer server = TestServer.start(root);
        File folder = WorldPoints.getInstance().getDataFolder();
        for (File file : folder.listFiles()) {
            file.delete();
        }
        // With the data folder gone, creating data.yml must fail.
        folder.delete();
        assertEquals("[WorldPoints] Could not create data.yml\n", TestServer.captured(Database::new));

        // A directory at the file's path makes the write fail.
        Files.createDirectories(folder.toPath().resolve("data.yml"));
        Database database = new Database();
        assertEquals("[WorldPoints] Could not save data.yml\n", TestServer.captured(() -> {
            database.saveDatabase();
            return null;
        }));
        server.command("stop");
    }
}
