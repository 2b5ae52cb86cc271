/*
 * Keeps each prefix as a field of one Redis hash named "bap", keyed by the UUID string. Each call
 * borrows a Jedis connection in try-with-resources, which returns it to the pool afterwards. The
 * pool allows up to 32 connections to the configured host, port and password with a 10000 ms
 * timeout. disable destroys the pool, so no call may follow it.
 */
package me.telrovia.buildaprefix.database;

import me.telrovia.buildaprefix.BuildAPrefix;
import me.telrovia.buildaprefix.shaded.redis.clients.jedis.Jedis;
import me.telrovia.buildaprefix.shaded.redis.clients.jedis.JedisPool;
import me.telrovia.buildaprefix.shaded.redis.clients.jedis.JedisPoolConfig;

import net.md_5.bungee.api.ChatColor;

public class Redis extends Database {
    private JedisPool pool;

    @Override
    public void setPrefix(String uuid, String prefix) {
        try (final Jedis jedis = pool.getResource()) {
            jedis.hset("bap", uuid, prefix);
        }
    }

    @Override
    public String getPrefix(String uuid) {
        try (final Jedis jedis = pool.getResource()) {
            // A missing field falls back to the configured default, and both results have their
            // '&' colour codes translated.
            return jedis.hget("bap", uuid) == null ? ChatColor.translateAlternateColorCodes('&', getPlugin().getConfig().getString("default")) : ChatColor.translateAlternateColorCodes('&', jedis.hget("bap", uuid));
        }
    }

    public Redis(final BuildAPrefix plugin) {
        super(plugin);
        final JedisPoolConfig poolCfg = new JedisPoolConfig();
        poolCfg.setMaxTotal(32);
        pool = new JedisPool(poolCfg, plugin.getConfig().getString("database.redis.ip"), plugin.getConfig().getInt("database.redis.port"), 10000, plugin.getConfig().getString("database.redis.auth"));
    }

    @Override
    public void disable() {
        pool.destroy();
    }

	/**
	 * Erases the prefix stored in Redis.
	 * @param uuid the string representation of the UUID of the player to read or write to
	 */
	@Override
	public void clearPrefix(String uuid) {
		try (final Jedis jedis = pool.getResource()) {
			// Removing a missing field changes nothing; afterwards getPrefix returns the
			// configured default.
			jedis.hdel("bap", uuid);
		}
	}
}
