// Stand-in for the Bukkit API's Block: only its metadata.
package org.bukkit.block;

import java.util.List;

import org.bukkit.metadata.MetadataValue;

public interface Block {

    void setMetadata(String metadataKey, MetadataValue newMetadataValue);

    List<MetadataValue> getMetadata(String metadataKey);

    boolean hasMetadata(String metadataKey);
}
