/*
 * Holds the plugin's player messages. Each constant reads its text from the config key "lang."
 * plus its path, falls back to the built-in default, and translates '&' codes into colours. The
 * text is read once, when the enum class first initialises. The plugin instance and its config
 * must therefore already exist at that point, and later config changes are not picked up.
 */
package me.telrovia.buildaprefix.utils;

import me.telrovia.buildaprefix.BuildAPrefix;

import net.md_5.bungee.api.ChatColor;

public enum C {

    NO_PERMISSION("no-permission", "&cYou do not have permission to do that!"),
    INVALID_SIGN_FORMAT("invalid-sign-format", "&cInvalid sign format! Second line should be create or clear."),
    PREFIX_SET("prefix-set", "&6Your new prefix has been set!"),
    TOO_LONG("too-long", "&cThat prefix is too long! It should be at most %max% characters. Try again."),
    TOO_SHORT("too-short", "&cThat prefix is too short! It should be at least %min% characters. Try again."),
    SIGN_CREATED("sign-created", "&6Sign created!"),
    BLACKLISTED("blacklisted", "&cThat string contained blacklisted words! Try again."),
    FACTORY_CANCELED("factory-cancelled", "&cPrefix creation factory cancelled."),
    BAD_ARGUMENTS("bad-arguments", "&cI didn't quite understand that..."),
    PREFIX_CLEARED("prefix-cleared", "&6Your prefix has been cleared."),
    PREFIX_CLEARED_OTHER("prefix-cleared-other", "&6%target%'s prefix has been cleared."),
    TARGET_NOT_PLAYER("target-not-player", "&c%target% has never played on this server before!");

    private String path, value;

    C(String path, String defaultValue) {
        this.path = path;
        String v = BuildAPrefix.getInstance().getConfig().getString("lang." + path);
        // For example, with no lang.prefix-set entry the default "&6Your new prefix..." becomes
        // "§6Your new prefix...". Placeholders such as %max% are left for callers to replace.
        this.value = ChatColor.translateAlternateColorCodes('&', v == null ? defaultValue : v);
    }

    @Override
    public String toString() {
        return value;
    }

    public String getPath() {
        return path;
    }
}
