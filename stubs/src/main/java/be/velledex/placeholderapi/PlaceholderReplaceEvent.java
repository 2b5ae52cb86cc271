// Stand-in for MVdWPlaceholderAPI's PlaceholderReplaceEvent.
package be.velledex.placeholderapi;

import org.bukkit.entity.Player;

public class PlaceholderReplaceEvent {
    private final Player player;

    public PlaceholderReplaceEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
