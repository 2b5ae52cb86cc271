// Stand-in for MCStats Metrics: its statistics service can't be reached here, so nothing is sent.
package org.mcstats;

import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;

public class Metrics {
    private final Plugin plugin;

    public Metrics(Plugin plugin) throws IOException {
        this.plugin = plugin;
    }

    public boolean start() {
        Logger.getLogger(plugin.getName()).info("Metrics started; no statistics service here, nothing is sent.");
        return true;
    }
}
