// Stand-in for the Bukkit server API (not served by any registry here): only what this plug-in calls.
package org.bukkit;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {

    static PluginManager pluginManager = new PluginManager();

    private Bukkit() {
    }

    public static ConsoleCommandSender getConsoleSender() {
        return message -> System.out.println(message);
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }
}
