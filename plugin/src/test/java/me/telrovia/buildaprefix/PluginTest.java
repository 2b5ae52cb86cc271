/*
 * Base class for the plug-in tests, run inside the console host's static server. enable rewrites
 * the data folder and config and then calls restart, which disables the old instance, clears
 * shared state and enables a new BuildAPrefix. The @After method disables whichever instance is
 * current. chat and last let tests read what the host would print.
 */
package me.telrovia.buildaprefix;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Scanner;

import consolehost.ConsoleHost;
import consolehost.ConsoleHost.HostPlayer;

import me.telrovia.buildaprefix.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.junit.After;

/**
 * Enables the plug-in as the console host does, in the host's plugins/ folder.
 */
public abstract class PluginTest {
    protected BuildAPrefix plugin;
    /**
     * ConsoleHost.player returns the same player object for every test, so its permissions and
     * messages carry over unless enable and restart clear them.
     */
    protected HostPlayer steve = ConsoleHost.player("Steve");

    /**
     * Clears the data folder, writes the jar's config.yml with each (text, replacement) pair
     * applied, and enables a new plug-in.
     */
    protected void enable(String... replacements) throws IOException {
        File folder = new File("plugins/BuildAPrefix");
        if (folder.exists())
            for (File file : folder.listFiles())
                file.delete();
        folder.mkdirs();
        steve.permissions.clear();
        try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
            // The "\A" delimiter makes the whole resource one token.
            String config = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // Arguments are taken as (text, replacement) pairs, so a call needs an even count; a
            // lone last argument makes replacements[i + 1] throw.
            for (int i = 0; i < replacements.length; i += 2)
                config = config.replace(replacements[i], replacements[i + 1]);
            Files.write(new File(folder, "config.yml").toPath(), config.getBytes(StandardCharsets.UTF_8));
        }
        restart();
    }

    protected void restart() {
        if (plugin != null)
            Bukkit.getPluginManager().disablePlugin(plugin);
        // Utils.inFac is static, so it outlives each plug-in instance and is cleared here so no
        // player is still in a factory from the last one.
        Utils.inFac.clear();
        steve.messages.clear();
        plugin = new BuildAPrefix();
        Bukkit.getPluginManager().enablePlugin(plugin);
    }

    @After
    public void disable() {
        // The host ignores a plug-in that is already disabled, so tests that disable it themselves
        // still end cleanly.
        Bukkit.getPluginManager().disablePlugin(plugin);
    }

    /** The chat line the host prints, or null when the event is cancelled. */
    protected String chat(HostPlayer player, String message) {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
        // Copies the chat plug-in step of the console host, which places the {BAP} token in the
        // format.
        event.setFormat("{BAP}" + event.getFormat());
        Bukkit.getPluginManager().callEvent(event);
        // The name filled in is always "Steve", whichever player chats.
        return event.isCancelled() ? null : String.format(event.getFormat(), "Steve", message);
    }

    protected String last(ConsoleHost.Sender player) {
        List<String> messages = player.messages;
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }
}
