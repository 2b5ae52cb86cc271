// Stand-in for the Bukkit API's FixedMetadataValue.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue implements MetadataValue {
    private final Object value;

    public FixedMetadataValue(Plugin owningPlugin, Object value) {
        // The owning plugin is dropped here; Bukkit keeps it.
        this.value = value;
    }

    @Override
    public String asString() {
        return String.valueOf(value);
    }
}
