/*
 * Plugin entry point. onEnable saves the default config, registers the chat and sign listeners and
 * the BAP commands, and publishes itself and a Utils through static getters. It then optionally
 * starts metrics, picks a Database backend from config and adds the placeholder hook. onDisable
 * hands shutdown to that backend, and other classes reach the store through
 * getInstance().database.
 */
package me.telrovia.buildaprefix;

import java.io.IOException;
import java.util.ArrayList;

import me.telrovia.buildaprefix.commands.BAPCommands;
import me.telrovia.buildaprefix.commands.CommandController;
import me.telrovia.buildaprefix.database.Database;
import me.telrovia.buildaprefix.database.FileDatabase;
import me.telrovia.buildaprefix.database.MySQL;
import me.telrovia.buildaprefix.database.Redis;
import me.telrovia.buildaprefix.hooks.Hook;
import me.telrovia.buildaprefix.hooks.MVdWPlaceholderAPIHook;
import me.telrovia.buildaprefix.listeners.ChatListeners;
import me.telrovia.buildaprefix.listeners.SignListeners;
import me.telrovia.buildaprefix.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;
import org.mcstats.Metrics;

public class BuildAPrefix extends JavaPlugin {

  public Database database;

  private static BuildAPrefix instance;
  private static Utils utils;
  /**
   * Holds the integration hooks created in onEnable.
   */
  private static ArrayList<Hook> integrations = new ArrayList<>();

  /**
   * True only when the metrics option is on and Metrics started without an IOException.
   */
  public boolean metricsEnabled;

  public static BuildAPrefix getInstance() {
    return instance;
  }

  public static Utils getUtils() {
    return utils;
  }

  @Override
  public void onEnable() {
    saveDefaultConfig();
    Bukkit.getPluginManager().registerEvents(new ChatListeners(), this);
    Bukkit.getPluginManager().registerEvents(new SignListeners(), this);
    CommandController.registerCommands(this, new BAPCommands());
    instance = this;
    utils = new Utils(this);
    // A metrics IOException only clears the flag and logs; enabling carries on.
    try {
      if (this.getConfig().getBoolean("metrics")) {
        Metrics metrics = new Metrics(this);
        metrics.start();
        metricsEnabled = true;
      } else {
        metricsEnabled = false;
        this.getLogger()
            .info(
                "If you really like BuildAPrefix, please consider enabling metrics "
                    + "in the config.yml. It really helps us a ton and it's purely anonymous data. "
                    + "Thanks for using BuildAPrefix!");
      }
    } catch (IOException e) {
      metricsEnabled = false;
      this.getLogger().severe("Failed to initiate metrics! This is not fatal.");
    }
    // "redis" and "mysql" pick those stores; any other value falls back to the YAML file store.
    switch (this.getConfig().getString("database.type")) {
      case "redis":
        database = new Redis(this);
        break;
      case "mysql":
        database = new MySQL(this);
        break;
      default:
        database = new FileDatabase(this);
    }
    integrations.add(new MVdWPlaceholderAPIHook(this));
  }

  @Override
  public void onDisable() {
    // Depending on the backend chosen in onEnable, this saves prefixes.yml, closes the SQL
    // connection or destroys the Redis pool.
    database.disable();
  }
}
