/*
 * Handles the chat side of prefixes. One handler takes messages from players listed in
 * Utils.inFac, checks them against the blacklist and the configured length range, strips colour
 * codes the player may not use and stores the result. The other handler puts the stored prefix
 * into the chat format of each player with the prefix permission. The factory handler cancels the
 * message so the typed prefix is never broadcast. After a rejected attempt the player stays
 * listed, so their next message counts as a retry.
 */
package me.telrovia.buildaprefix.listeners;

import me.telrovia.buildaprefix.BuildAPrefix;
import me.telrovia.buildaprefix.utils.C;
import me.telrovia.buildaprefix.utils.Permission;
import me.telrovia.buildaprefix.utils.Utils;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * Listeners involving chat events, including AsyncPlayerChatEvent
 */
public class ChatListeners implements Listener {

    @EventHandler
    public void onPlayerInFactoryChatEvent(AsyncPlayerChatEvent event) {
        if (Utils.inFac.contains(event.getPlayer().getUniqueId().toString())) {
            event.setCancelled(true);
            if (event.getMessage().equalsIgnoreCase("cancel")) {
                Utils.inFac.remove(event.getPlayer().getUniqueId().toString());
                event.getPlayer().sendMessage(C.FACTORY_CANCELED.toString());
                return;
            }
            if (BuildAPrefix.getUtils().isBlacklisted(event.getMessage())) {
                event.getPlayer().sendMessage(C.BLACKLISTED.toString());
                return;
            }
            // Length is checked on the raw message, colour codes included, before any stripping.
            // With prefix.minimum 3, "ab" is refused and the player stays in the factory.
            if (event.getMessage().length() < BuildAPrefix.getInstance().getConfig().getInt("prefix.minimum")) {
                event.getPlayer().sendMessage(C.TOO_SHORT.toString().replace("%min%", String.valueOf(BuildAPrefix.getInstance().getConfig().getInt("prefix.minimum"))));
                return;
            }
            if (event.getMessage().length() > BuildAPrefix.getInstance().getConfig().getInt("prefix.maximum")) {
                event.getPlayer().sendMessage(C.TOO_LONG.toString().replace("%max%", String.valueOf(BuildAPrefix.getInstance().getConfig().getInt("prefix.maximum"))));
                return;
            }
            // Typed section signs become '&' so they go through the same permission stripping as
            // '&' codes. The stored prefix keeps the '&' form and is only translated when it is
            // shown in chat.
            String prefix = event.getMessage().replace("§", "&");
            if (!event.getPlayer().hasPermission(Permission.COLORS.getPermission() + "all")) {
                // With "colors.all" every code is kept. Otherwise each code the player lacks is
                // stripped in either letter case until none is left, e.g. "&a", "&A" and "&&aa"
                // are removed without "buildaprefix.colors.a".
                String before;
                do {
                    before = prefix;
                    for (ChatColor cc : ChatColor.values()) {
                        if (!event.getPlayer().hasPermission(Permission.COLORS.getPermission() + cc.getChar()))
                            prefix = prefix.replaceAll("(?i)&" + cc.getChar(), "");
                    }
                } while (!prefix.equals(before));
            }
            BuildAPrefix.getInstance().database.setPrefix(event.getPlayer().getUniqueId().toString(), prefix);
            Utils.inFac.remove(event.getPlayer().getUniqueId().toString());
            event.getPlayer().sendMessage(C.PREFIX_SET.toString());
        }
    }

    @EventHandler(ignoreCancelled = false)
    public void onAsyncPlayerChatEvent(AsyncPlayerChatEvent event) {
        // Only the {BAP} token in the format is replaced. For example, prefix.format
        // "&7[{PREFIX}&7] " with stored prefix "&aVIP" becomes "§7[§aVIP§7] ". A cancelled event
        // is skipped.
        if (!event.isCancelled() && event.getPlayer().hasPermission(Permission.PREFIX.getPermission())) {
            // The prefix is player text inside a format string, so '%' must be escaped
            event.setFormat(event.getFormat().replace("{BAP}", ChatColor.translateAlternateColorCodes('&', BuildAPrefix.getInstance().getConfig().getString("prefix.format").replace("{PREFIX}", BuildAPrefix.getInstance().database.getPrefix(event.getPlayer().getUniqueId().toString()).replace("%", "%%")))));
        }
    }
}
