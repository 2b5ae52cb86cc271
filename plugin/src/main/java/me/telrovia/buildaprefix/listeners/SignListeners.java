/*
 * Turns signs into prefix controls. A sign placed with "[prefix]" on its first line and "create"
 * or "clear" on its second is tagged with "bapsign" block metadata and rewritten from config.
 * Clicking a tagged block later runs that action. The metadata written at creation is the only
 * link between the two handlers.
 */
package me.telrovia.buildaprefix.listeners;

import me.telrovia.buildaprefix.BuildAPrefix;
import me.telrovia.buildaprefix.utils.C;
import me.telrovia.buildaprefix.utils.Permission;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.metadata.FixedMetadataValue;

/**
 * Listeners dealing with signs.
 */
public class SignListeners implements Listener {

    @EventHandler
    public void onSignChangeEvent(SignChangeEvent event) {
        if (event.getPlayer().hasPermission(Permission.PLACE_SIGN.getPermission())) {
            if (event.getLine(0).equalsIgnoreCase("[prefix]")) {
                String type = event.getLine(1).toLowerCase();
                System.out.println(type);
                if (!type.equalsIgnoreCase("create") && !type.equalsIgnoreCase("clear")) {
                    event.getPlayer().sendMessage(C.INVALID_SIGN_FORMAT.toString());
                    return;
                }
                // The type is already lower case, so the metadata value and the config key are
                // "create" or "clear". The matching sign list must hold at least four entries,
                // because all four sign lines are read from it by index.
                event.getBlock().setMetadata("bapsign", new FixedMetadataValue(BuildAPrefix.getInstance(), type));
                for (int i = 0; i < 4; i++)
                    event.setLine(i, ChatColor.translateAlternateColorCodes('&', BuildAPrefix.getInstance().getConfig().getStringList("sign." + type).get(i)));
                event.getPlayer().sendMessage(C.SIGN_CREATED.toString());
            }
        }
    }

    @EventHandler
    public void onPlayerInteractEvent(PlayerInteractEvent event) {
        if (!(event.getAction() == Action.RIGHT_CLICK_BLOCK || event.getAction() == Action.LEFT_CLICK_BLOCK))
            return;
        if (event.getClickedBlock().hasMetadata("bapsign")) {
            String type = event.getClickedBlock().getMetadata("bapsign").get(0).asString();
            // The required node is built from the type, giving buildaprefix.create or
            // buildaprefix.clear.
            if (!event.getPlayer().hasPermission("buildaprefix." + type)) {
                event.getPlayer().sendMessage(C.NO_PERMISSION.toString());
                return;
            }
            // Cancelling stops the click from going on to its normal block interaction.
            event.setCancelled(true);
            switch (type) {
                case "create":
                    BuildAPrefix.getUtils().prefixFactory(event.getPlayer());
                    break;
                case "clear":
                    BuildAPrefix.getInstance().database.clearPrefix(event.getPlayer().getUniqueId().toString());
                    event.getPlayer().sendMessage(C.PREFIX_CLEARED.toString());
                    break;
            }
        }
    }

}
