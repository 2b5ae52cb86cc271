package me.telrovia.buildaprefix.database;

import java.io.File;
import java.io.IOException;

import me.telrovia.buildaprefix.BuildAPrefix;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Keeps prefixes in memory and writes prefixes.yml on a timer, so changes since the last write are
 * lost if the server stops without disable().
 */
public class FileDatabase extends Database {
    private FileConfiguration db;

    public synchronized void setPrefix(final String uuid, final String prefix) {
        db.set(uuid, prefix);
    }

    public synchronized String getPrefix(String uuid) {
        // Both branches translate '&' codes, so stored values keep the raw '&' form.
        return db.getString(uuid) == null ? ChatColor.translateAlternateColorCodes('&', getPlugin().getConfig().getString("default")) : ChatColor.translateAlternateColorCodes('&', db.getString(uuid));
    }

    public FileDatabase(final BuildAPrefix plugin) {
        super(plugin);
        final File file = new File(plugin.getDataFolder(), "prefixes.yml");
        if (!file.exists())
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        db = YamlConfiguration.loadConfiguration(file);
        // Period is in ticks from database.file.save-frequency; at 20 ticks per second, 1200
        // writes once a minute. The first write runs immediately.
        Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; save, getPrefix, setPrefix and clearPrefix are
                // synchronized, so db is not changed while it is written.
                save();
            }
        }, 0, plugin.getConfig().getLong("database.file.save-frequency"));
    }

    private synchronized void save() {
        File f = new File(getPlugin().getDataFolder(), "prefixes.yml");
        if (!f.exists())
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        try {
            db.save(f);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void disable() {
        // Final write on shutdown so edits after the last timed save are kept.
        save();
    }

	/**
	 * Completely erases the prefix for this player. The default prefix will be
	 * returned for them afterwards.
	 * @param uuid the string representation of the UUID of the player to read or write to
	 */
	public synchronized void clearPrefix(String uuid) {
		// Setting a key to null removes it, so getString returns null and the default applies.
		db.set(uuid, null);
	}

}
