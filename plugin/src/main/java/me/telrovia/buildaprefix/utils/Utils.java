/*
 * Supports prefix creation. The constructor compiles the configured blacklist regexes once.
 * prefixFactory tells a player which colour codes they may use and adds them to the shared inFac
 * list. isBlacklisted tests later chat input against the compiled patterns, and ChatListeners
 * reads and clears inFac as the player answers.
 */
package me.telrovia.buildaprefix.utils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.telrovia.buildaprefix.BuildAPrefix;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

/**
 * Misc utilities.
 */
public class Utils {

    private BuildAPrefix plugin;
    /**
     * UUID strings of players waiting to enter a prefix. Duplicate entries are possible, and each
     * successful set or cancel removes only one.
     */
    public static ArrayList<String> inFac = new ArrayList<>();
    private ArrayList<Pattern> patterns;

    public Utils(BuildAPrefix plugin) {
        this.plugin = plugin;
        this.patterns = new ArrayList<>();
        for (String rx : plugin.getConfig().getStringList("blacklist"))
            patterns.add(Pattern.compile(rx));
    }

    public void prefixFactory(Player p) {
        p.sendMessage(ChatColor.GOLD + "To set you're prefix, type it in chat. Say 'cancel' to exit.");
        String colors = "";
        for (ChatColor cc : ChatColor.values()) {
            if (p.hasPermission(Permission.COLORS.getPermission() + cc.getChar())) {
                switch (cc) {
                    case BOLD:
                        // Format codes are shown after a reset as plain "&l" text, while colours
                        // appear in their own colour, e.g. "§a&a".
                        colors += " " + ChatColor.RESET + " &l";
                        break;
                    case ITALIC:
                        colors += " " + ChatColor.RESET + " &o";
                        break;
                    case MAGIC:
                        colors += " " + ChatColor.RESET + " &k";
                        break;
                    case UNDERLINE:
                        colors += " " + ChatColor.RESET + " &n";
                        break;
                    case STRIKETHROUGH:
                        colors += " " + ChatColor.RESET + " &m";
                        break;
                    default:
                        colors += " " + cc + "&" + cc.getChar();
                        break;
                }
            }
        }
        if (colors.length() != 0) {
            colors = ChatColor.GOLD + "You may use these colors:" + colors + ChatColor.GOLD + ".";
            p.sendMessage(colors);
        }
        inFac.add(p.getUniqueId().toString());
    }

    public boolean isBlacklisted(String s) {
        for (Pattern p : patterns) {
            Matcher m = p.matcher(s);
            // find matches anywhere in the text, so a pattern "bad" also rejects "notbad". With no
            // patterns, nothing is blacklisted.
            if (m.find()) return true;
        }
        return false;
    }
}
