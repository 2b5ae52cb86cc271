/*
 * Base for optional integrations: each keeps the plugin it was built with and reports through
 * isHooked whether its link succeeded.
 */
package me.telrovia.buildaprefix.hooks;

import me.telrovia.buildaprefix.BuildAPrefix;

/**
 * An abstract external API hook.
 */
public abstract class Hook {

    private BuildAPrefix plugin;

    public Hook(BuildAPrefix plugin) {
        this.plugin = plugin;
    }

    public final BuildAPrefix getPlugin() {
        return plugin;
    }

    public abstract boolean isHooked();
}
