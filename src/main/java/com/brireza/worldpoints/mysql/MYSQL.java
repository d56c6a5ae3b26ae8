/*
 * Holds one JDBC connection to the MySQL database that config.yml names and reuses it between
 * calls. openConnection reconnects only when there is no open connection, then makes sure the
 * worldpoints table exists. closeConnection drops the handle so the next open call starts fresh.
 */
package com.brireza.worldpoints.mysql;

import com.brireza.worldpoints.WorldPoints;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import org.bukkit.configuration.file.FileConfiguration;

public class MYSQL {

    private Connection connection;

    /** Connects with the mysql settings of config.yml and makes the points table if it isn't there. */
    public void openConnection() throws SQLException {
        if (connection != null && !connection.isClosed()) {
            return;
        }
        FileConfiguration config = WorldPoints.getInstance().getConfig();
        String url = "jdbc:mysql://" + config.getString("mysql.host") + ":" + config.getInt("mysql.port")
                + "/" + config.getString("mysql.database");
        connection = DriverManager.getConnection(url, config.getString("mysql.user"), config.getString("mysql.password"));
        try (Statement statement = connection.createStatement()) {
            statement.execute("CREATE TABLE IF NOT EXISTS worldpoints (player VARCHAR(64) NOT NULL, points DOUBLE NOT NULL)");
        }
    }

    public Connection getConnection() {
        return connection;
    }

    public void closeConnection() {
        if (connection == null) {
            return;
        }
        try {
            connection.close();
        } catch (SQLException e) {
            System.out.println(e.getMessage());
        }
        // Cleared even when close throws, so the next openConnection always reconnects.
        connection = null;
    }
}
