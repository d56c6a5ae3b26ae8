// Stand-in for the Bukkit server API (not served by any registry here): only what this plug-in calls.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;

public interface Player extends OfflinePlayer {
}
