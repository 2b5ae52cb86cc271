package me.telrovia.buildaprefix.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import me.telrovia.buildaprefix.BuildAPrefix;

import net.md_5.bungee.api.ChatColor;

/**
 * Uses a single lazily opened JDBC connection shared by all calls, opened from database.mysql.url.
 */
public class MySQL extends Database {
    private Connection connection;

    public MySQL(final BuildAPrefix plugin) {
        super(plugin);
        try (Statement st = getConnection().createStatement()) {
            // The prefix column is prefix.maximum plus 100 characters, for example 116 when prefix.maximum
            // is 16, leaving room for the stored '&' codes.
            st.execute("CREATE TABLE IF NOT EXISTS " + getPlugin().getConfig().getString("database.mysql.table") + " (uuid VARCHAR(50) PRIMARY KEY, prefix VARCHAR(" + (BuildAPrefix.getInstance().getConfig().getInt("prefix.maximum") + 100/* room for format codes */) + "));");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void disable() {
        try {
            if (connection != null)
                connection.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPrefix(String uuid, String prefix) {
        try (PreparedStatement st = getConnection().prepareStatement("REPLACE INTO `" + getPlugin().getConfig().getString("database.mysql.table") + "` (uuid, prefix) VALUES (?, ?);")) {
            // REPLACE INTO deletes and reinserts a row with the same primary key uuid, giving one
            // prefix per player.
            st.setString(1, uuid);
            st.setString(2, prefix);
            st.execute();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getPrefix(String uuid) {
        try (PreparedStatement st = getConnection().prepareStatement("SELECT * FROM `" + getPlugin().getConfig().getString("database.mysql.table") + "` WHERE uuid = ?;")) {
            st.setString(1, uuid);
            ResultSet rs = st.executeQuery();
            // uuid is the primary key, so at most one row matches; the first row is returned.
            while (rs.next()) {
                return ChatColor.translateAlternateColorCodes('&', rs.getString("prefix"));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Reached on no row and on SQL error alike, so a failed query shows the default prefix.
        return ChatColor.translateAlternateColorCodes('&', getPlugin().getConfig().getString("default"));
    }

    private Connection getConnection() throws SQLException {
        // Opened on first use and opened again once the server has closed it; if opening fails the
        // SQLException goes to the caller's handler.
        if (connection == null || !connection.isValid(5))
            connection = DriverManager.getConnection(getPlugin().getConfig().getString("database.mysql.url"));
        return connection;
    }

	/**
	 * Erases the prefix for this player
	 * @param uuid the string representation of the UUID of the player to read or write to
	 */
	@Override
	public void clearPrefix(String uuid) {
		try (final PreparedStatement ps = getConnection().prepareStatement("DELETE FROM `" + getPlugin().getConfig().getString("database.mysql.table") + "` WHERE uuid = ?;")) {
			ps.setString(1, uuid);
			ps.execute();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
