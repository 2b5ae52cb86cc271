/*
 * Runs the same set, show and clear round trip against the MySQL and Redis stores by replacing the
 * config's "type: file" line. Each test reads the backing store through its own client, so it
 * checks the raw value the plug-in wrote rather than only what chat shows. The MySQL test also
 * shuts the plug-in's connection down from the server side and checks that later writes still
 * work.
 */
package me.telrovia.buildaprefix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.concurrent.Callable;

import me.telrovia.buildaprefix.shaded.redis.clients.jedis.Jedis;

import org.bukkit.Bukkit;
import org.junit.Test;

/**
 * The MySQL and Redis stores, against the servers that .ci/run starts on this machine.
 */
public class StoresTest extends PluginTest {

    /**
     * stored gives the raw value the store holds for Steve, or null when there is none.
     */
    private void setShowAndClear(Callable<String> stored) throws Exception {
        steve.permissions.addAll(Arrays.asList("buildaprefix.prefix", "buildaprefix.clear", "buildaprefix.colors.all"));
        Bukkit.dispatchCommand(steve, "bap");
        chat(steve, "&bStore");
        // The store keeps the untranslated "&" form.
        assertEquals("&bStore", stored.call());
        // After restart the prefix can come only from the store, since the new instance starts
        // empty.
        restart();
        assertTrue(chat(steve, "hi").contains("\u00a7bStore\u00a78]"));
        Bukkit.dispatchCommand(steve, "bap clear");
        assertNull(stored.call());
        assertTrue(chat(steve, "hi").contains("Member"));
    }

    @Test
    public void mysqlStoreSizesColumnFromPrefixMaximumAndReconnects() throws Exception {
        try (Connection connection = DriverManager.getConnection("jdbc:mysql://localhost:3306/buildaprefix?user=bap&password=bap")) {
            // Dropping the table makes the plug-in create it again with a column sized from this
            // test's config.
            connection.createStatement().execute("DROP TABLE IF EXISTS prefixes");
            enable("type: file", "type: mysql", "maximum: 16", "maximum: 20");
            PreparedStatement select = connection.prepareStatement("SELECT prefix FROM prefixes WHERE uuid = ?");
            select.setString(1, steve.getUniqueId().toString());
            // The test expects a maximum of 20 to give a column of precision 120.
            assertEquals(120, select.executeQuery().getMetaData().getPrecision(1));
            setShowAndClear(() -> {
                ResultSet rs = select.executeQuery();
                return rs.next() ? rs.getString(1) : null;
            });
            // The server closes the plug-in's connection, as after its idle timeout.
            ResultSet others = connection.createStatement().executeQuery("SELECT ID FROM information_schema.PROCESSLIST WHERE ID <> CONNECTION_ID()");
            // Every connection but this one is killed, which takes in the plug-in's connection.
            PreparedStatement kill = connection.prepareStatement("KILL ?");
            while (others.next()) {
                kill.setLong(1, others.getLong(1));
                kill.execute();
            }
            // The plug-in has to reconnect for this prefix to be saved and then shown.
            Bukkit.dispatchCommand(steve, "bap");
            chat(steve, "Again");
            assertTrue(chat(steve, "hi").contains("Again"));
        }
    }

    @Test
    public void redisStoreKeepsPrefixInHash() throws Exception {
        try (Jedis jedis = new Jedis("localhost")) {
            // Removes a value left over from an earlier run so the first check sees only this
            // run's write.
            jedis.hdel("bap", steve.getUniqueId().toString());
            enable("type: file", "type: redis");
            // Prefixes live as fields of the "bap" hash, keyed by the player's UUID string.
            setShowAndClear(() -> jedis.hget("bap", steve.getUniqueId().toString()));
        }
    }
}
