/*
 * Plug-in entry point: enabling saves the default config, creates the data-file store and the
 * MySQL holder, loads the stored players into a PointsManager, and registers PlayerEvents and the
 * placeholder expansion. Disabling hands the in-memory players back to Manager to be saved. The
 * static fields are set only in onEnable, so their getters give null before it runs.
 */
package com.brireza.worldpoints;

import com.brireza.worldpoints.api.PlaceholderAPI;
import com.brireza.worldpoints.manager.PlayerEvents;
import com.brireza.worldpoints.manager.PointsManager;
import com.brireza.worldpoints.mysql.MYSQL;
import com.brireza.worldpoints.mysql.Manager;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldPoints extends JavaPlugin {

    private static WorldPoints instance;
    private static PointsManager pointsManager;
    private static MYSQL mysql;
    private Database database;

    @Override
    public void onEnable() {
        // Must come first, because MYSQL.openConnection reads config.yml through getInstance().
        instance = this;
        saveDefaultConfig();
        database = new Database();
        mysql = new MYSQL();
        pointsManager = new PointsManager(Manager.loadPlayers());
        Bukkit.getPluginManager().registerEvents(new PlayerEvents(), this);
        new PlaceholderAPI().register();
    }

    @Override
    public void onDisable() {
        // Saves whatever the manager holds at stop, including entries added on join since startup.
        Manager.savePlayers(pointsManager.getPlayers());
    }

    public static WorldPoints getInstance() {
        return instance;
    }

    public static PointsManager getPointsManager() {
        return pointsManager;
    }

    public static MYSQL getMySQL() {
        return mysql;
    }
}
