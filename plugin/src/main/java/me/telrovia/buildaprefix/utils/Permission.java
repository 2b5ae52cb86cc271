/*
 * Permission nodes the plugin checks. COLORS ends in a dot so callers can append a colour code
 * character or "all", e.g. buildaprefix.colors.a.
 */
package me.telrovia.buildaprefix.utils;

public enum Permission {
    COLORS("buildaprefix.colors."),
    PREFIX("buildaprefix.prefix"),
    CLEAR("buildaprefix.clear"),
    CLEAR_OTHER("buildaprefix.other"),
    PLACE_SIGN("buildaprefix.place-sign"),
    VERSION_CMD("buildaprefix.version");

    private String permission;

    Permission(String permission) {
        this.permission = permission;
    }

    public String getPermission() {
        return permission;
    }
}
