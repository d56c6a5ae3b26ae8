package com.brireza.worldpoints;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import org.bukkit.StandInServer;

/** The stand-in server with the plug-in, run in a test's folder, and the MariaDB table that config.yml names. */
final class TestServer {

    private final StandInServer server;
    private final String startOutput;

    private TestServer(Path root) throws Exception {
        StandInServer[] started = new StandInServer[1];
        startOutput = captured(() -> started[0] = new StandInServer(root.toFile()));
        server = started[0];
    }

    static TestServer start(Path root) throws Exception {
        return new TestServer(root);
    }

    /** What the plug-in printed while it was enabled. */
    String startOutput() {
        return startOutput;
    }

    /** Runs a console line and gives what it printed, without the line break at its end. */
    String command(String line) throws Exception {
        return captured(() -> server.command(line)).stripTrailing();
    }

    static String captured(Callable<?> action) throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            action.call();
        } finally {
            System.setOut(console);
        }
        return out.toString();
    }

    static Connection database() throws SQLException {
        return DriverManager.getConnection("jdbc:mysql://localhost:3306/worldpoints", "worldpoints", "worldpoints");
    }

    /** Empties the points table and puts these rows in it: name, points, name, points, ... */
    static void fillTable(Object... namesAndPoints) throws SQLException {
        try (Connection connection = database(); Statement statement = connection.createStatement()) {
            statement.execute("CREATE TABLE IF NOT EXISTS worldpoints (player VARCHAR(64) NOT NULL, points DOUBLE NOT NULL)");
            statement.execute("DELETE FROM worldpoints");
            try (PreparedStatement insert = connection.prepareStatement("INSERT INTO worldpoints (player, points) VALUES (?, ?)")) {
                for (int i = 0; i < namesAndPoints.length; i += 2) {
                    insert.setString(1, (String) namesAndPoints[i]);
                    insert.setDouble(2, ((Number) namesAndPoints[i + 1]).doubleValue());
                    insert.execute();
                }
            }
        }
    }

    /** The rows of the points table, by player. */
    static Map<String, Double> table() throws SQLException {
        Map<String, Double> rows = new TreeMap<>();
        try (Connection connection = database(); Statement statement = connection.createStatement();
             ResultSet result = statement.executeQuery("SELECT player, points FROM worldpoints")) {
            while (result.next()) {
                rows.put(result.getString(1), result.getDouble(2));
            }
        }
        return rows;
    }
}
