// Stand-in for MVdWPlaceholderAPI's PlaceholderReplacer.
package be.velledex.placeholderapi;

public interface PlaceholderReplacer {

    String onPlaceholderReplace(PlaceholderReplaceEvent event);
}
