/*
 * Single-method callback interface taking a plugin, a placeholder string and its
 * PlaceholderReplacer.
 */
package be.velledex.placeholderapi.internal;

import be.velledex.placeholderapi.PlaceholderReplacer;

import org.bukkit.plugin.Plugin;

public interface PlaceholderAddedEvent {

    void onPlaceholderAdded(Plugin plugin, String placeholder, PlaceholderReplacer replacer);

}
