// Stand-in for the MVdWPlaceholderAPI plug-in: keeps registered placeholders and replaces {name} in text.
package be.velledex.placeholderapi;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class PlaceholderAPI implements Plugin {
    private static final Map<String, PlaceholderReplacer> REPLACERS = new HashMap<>();

    public static boolean registerPlaceholder(Plugin plugin, String placeholder, PlaceholderReplacer replacer) {
        REPLACERS.put(placeholder, replacer);
        return true;
    }

    public static String replacePlaceholders(Player player, String text) {
        for (Map.Entry<String, PlaceholderReplacer> entry : REPLACERS.entrySet())
            if (text.contains("{" + entry.getKey() + "}"))
                text = text.replace("{" + entry.getKey() + "}", entry.getValue().onPlaceholderReplace(new PlaceholderReplaceEvent(player)));
        return text;
    }

    @Override
    public String getName() {
        return "MVdWPlaceholderAPI";
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }
}
