// Stand-in for the Bukkit server that hosts this plug-in: it does for the plug-in what the server does and no more.
// It reads plugin.yml from the classpath, creates the main class with its data folder plugins/<name>, enables it,
// then reads console lines:
//   join <name>               a player joins (fires PlayerJoinEvent at the registered @EventHandler methods)
//   papi parse <name> <text>  prints the text with each %identifier_params% replaced by the registered expansions
//   stop                      disables the plug-in and exits (so does the end of input)
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer {

    private final JavaPlugin plugin;
    private final Map<String, Player> players = new HashMap<>();

    /** Loads and enables the plug-in, with its data folder under root/plugins. */
    public StandInServer(File root) throws Exception {
        Bukkit.pluginManager = new PluginManager();
        PluginDescriptionFile description;
        try (InputStream in = StandInServer.class.getResourceAsStream("/plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(description, new File(new File(root, "plugins"), description.getName()));
        System.out.println("Enabling " + description.getName() + " v" + description.getVersion());
        plugin.onEnable();
    }

    /** Runs one console line; false once the server has stopped. */
    public boolean command(String line) {
        String[] words = line.trim().split(" ", 4);
        if (words[0].equals("join") && words.length == 2) {
            Bukkit.getPluginManager().callEvent(new PlayerJoinEvent(player(words[1])));
        } else if (words[0].equals("papi") && words.length == 4 && words[1].equals("parse")) {
            System.out.println(PlaceholderExpansion.setPlaceholders(player(words[2]), words[3]));
        } else if (words[0].equals("stop")) {
            System.out.println("Disabling " + plugin.getDescription().getName());
            plugin.onDisable();
            return false;
        } else if (!words[0].isEmpty()) {
            System.out.println("Unknown command. Commands: join <name>, papi parse <name> <text>, stop");
        }
        return true;
    }

    private Player player(String name) {
        return players.computeIfAbsent(name, n -> () -> n);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."));
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        String line;
        do {
            line = console.readLine();
        } while (server.command(line == null ? "stop" : line));
    }
}
