/*
 * Registers a "bap" placeholder with MVdWPlaceholderAPI when that plugin is enabled, and resolves
 * it to the viewing player's stored prefix. It records whether registration happened so that
 * isHooked can report it.
 */
package me.telrovia.buildaprefix.hooks;

import be.velledex.placeholderapi.PlaceholderAPI;
import be.velledex.placeholderapi.PlaceholderReplaceEvent;
import be.velledex.placeholderapi.PlaceholderReplacer;

import me.telrovia.buildaprefix.BuildAPrefix;
import me.telrovia.buildaprefix.utils.Permission;

import org.bukkit.Bukkit;

/**
 * A hook for MVdWPlaceholderAPI
 */
public class MVdWPlaceholderAPIHook extends Hook {

    /**
     * Stays false unless the constructor registered the placeholder.
     */
    private boolean isHooked = false;

    public MVdWPlaceholderAPIHook(BuildAPrefix plugin) {
        super(plugin);

        if (Bukkit.getPluginManager().isPluginEnabled("MVdWPlaceholderAPI")) {
            PlaceholderAPI.registerPlaceholder(getPlugin(), "bap", new PlaceholderReplacer() {
                @Override
                public String onPlaceholderReplace(PlaceholderReplaceEvent event) {
                    // Null players and players without buildaprefix.prefix get an empty string, so
                    // the placeholder shows nothing rather than a stored prefix.
                    if (event.getPlayer() != null && event.getPlayer().hasPermission(Permission.PREFIX.getPermission()))
                        return getPlugin().database.getPrefix(event.getPlayer().getUniqueId().toString());
                    else return "";
                }
            });
            isHooked = true;
        } else isHooked = false;
    }

    @Override
    public boolean isHooked() {
        return isHooked;
    }
}
