// Stand-in for the Bukkit API's static server access; the console host does the work.
package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import consolehost.ConsoleHost;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    private Bukkit() {
    }

    public static PluginManager getPluginManager() {
        return ConsoleHost.SERVER;
    }

    public static BukkitScheduler getScheduler() {
        return ConsoleHost.SERVER;
    }

    public static OfflinePlayer getOfflinePlayer(String name) {
        // The host's players join with this offline-mode UUID, so a known player keeps theirs.
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        return () -> uuid;
    }

    public static OfflinePlayer getOfflinePlayer(UUID uuid) {
        return () -> uuid;
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        return ConsoleHost.SERVER.dispatchCommand(sender, commandLine);
    }
}
