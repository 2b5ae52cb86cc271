package me.telrovia.buildaprefix.database;

import me.telrovia.buildaprefix.BuildAPrefix;

/**
 * Storage backend for prefixes keyed by the player's UUID string; one implementation is chosen in
 * onEnable.
 */
public abstract class Database {
	private final BuildAPrefix plugin;

	/**
	 * Disables the database and disconnects completely.
	 */
	public abstract void disable();

	/**
	 * Sets the prefix of the player with the specified UUID
	 * @param uuid the string representation of the UUID of the player to read or write to
	 * @param prefix the prefix to store
	 */
	public abstract void setPrefix(String uuid, String prefix);

	/**
	 * Returns the prefix stored in the database for this player (if any)
	 * @param uuid the string representation of the UUID of the player to read or write to
	 * @return the prefix, or the default prefix if none
     */
	public abstract String getPrefix(String uuid);

	/**
	 * Removes any stored prefix so getPrefix falls back to the configured default.
	 */
	public abstract void clearPrefix(String uuid);

	public Database(BuildAPrefix plugin) {
		this.plugin = plugin;
	}

	public final BuildAPrefix getPlugin() {
		return plugin;
	}


}
