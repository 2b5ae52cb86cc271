/*
 * Drives the plug-in end to end inside the console host. Before every test, PlaceholderAPI is
 * enabled, PluginTest.enable starts a fresh plug-in with the jar's config, and Steve is given
 * buildaprefix.prefix. Commands go through Bukkit.dispatchCommand and chat goes through
 * PluginTest.chat. Assertions check the last message Steve received, the formatted chat line, or
 * the store read directly.
 */
package me.telrovia.buildaprefix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import be.velledex.placeholderapi.PlaceholderAPI;

import consolehost.ConsoleHost;
import consolehost.ConsoleHost.HostPlayer;

import me.telrovia.buildaprefix.database.FileDatabase;
import me.telrovia.buildaprefix.utils.C;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.junit.Before;
import org.junit.Test;

public class BuildAPrefixTest extends PluginTest {

    @Before
    public void setUp() throws Exception {
        // This puts PlaceholderAPI in the host's plug-in list before the plug-in under test
        // enables.
        Bukkit.getPluginManager().enablePlugin(new PlaceholderAPI());
        enable();
        // enable clears Steve's permissions, so this one has to be added after it.
        steve.permissions.add("buildaprefix.prefix");
    }

    /**
     * "/bap" opens the prefix factory, and the next chat line is taken as the prefix instead of
     * being sent.
     */
    private void setPrefix(String prefix) {
        Bukkit.dispatchCommand(steve, "bap");
        chat(steve, prefix);
    }

    @Test
    public void enableSavesConfigPicksFileStoreAndKeepsPrefixesAcrossRestart() throws Exception {
        assertTrue(new File("plugins/BuildAPrefix/config.yml").exists());
        assertTrue(plugin.metricsEnabled);
        // The jar's config names the file store, as the "type: file" text that StoresTest replaces
        // shows.
        assertTrue(plugin.database instanceof FileDatabase);
        // The timer's first save runs at once; it is let finish so that it writes no file below.
        Thread.sleep(100);
        // Without a colour permission, "&c" would be stripped rather than turned into a colour.
        steve.permissions.add("buildaprefix.colors.all");
        setPrefix("&cHero");
        // Disabling the plug-in writes the store, so the file can be read as soon as this call
        // returns.
        Bukkit.getPluginManager().disablePlugin(plugin);
        // The prefix is stored untranslated, with its "&" codes; YAML quotes it because a leading
        // "&" would start an anchor.
        assertTrue(new String(Files.readAllBytes(new File("plugins/BuildAPrefix/prefixes.yml").toPath()), "UTF-8").contains("'&cHero'"));
        restart();
        // The new instance reads Steve's prefix back from the file, and the {BAP} token becomes
        // the grey-bracketed frame "§8[§r…§8]§r " followed by the translated "§cHero".
        assertEquals("\u00a78[\u00a7r\u00a7cHero\u00a78]\u00a7r <Steve> hi", chat(steve, "hi"));
    }

    @Test
    public void fileStoreTimerKeepsSavingWhilePrefixesChange() throws Exception {
        // A save frequency of 1 instead of 1200 makes the timer save while this thread keeps
        // changing prefixes.
        enable("save-frequency: 1200", "save-frequency: 1");
        // i / 1000 % 2 switches every 1000 rounds between setting and clearing the same 1000 keys;
        // for example, i = 1500 gives 1, so "player-500" is cleared.
        for (long end = System.currentTimeMillis() + 1000, i = 0; System.currentTimeMillis() < end; i++)
            if (i / 1000 % 2 == 0)
                plugin.database.setPrefix("player-" + i % 1000, "Hero");
            else
                plugin.database.clearPrefix("player-" + i % 1000);
        // The last write before the wait, which a later save has to carry into the file.
        plugin.database.setPrefix(steve.getUniqueId().toString(), "Last");
        Thread.sleep(300);
        // A save holds the store's lock, so the file is not rewritten while it is read.
        synchronized (plugin.database) {
            assertTrue(new String(Files.readAllBytes(new File("plugins/BuildAPrefix/prefixes.yml").toPath()), "UTF-8").contains("Last"));
        }
        // A timed save already begun ends before the next test clears the data folder.
        Bukkit.getPluginManager().disablePlugin(plugin);
        Thread.sleep(100);
    }

    @Test
    public void metricsOffWhenConfigSaysSo() throws Exception {
        enable("metrics: true", "metrics: false");
        assertFalse(plugin.metricsEnabled);
    }

    @Test
    public void prefixCommandOpensFactoryWithAllowedColours() {
        steve.permissions.add("buildaprefix.colors.a");
        // The controller's executor returns true even when it sends a refusal, so this shows only
        // that the command was found.
        assertTrue(Bukkit.dispatchCommand(steve, "prefix"));
        assertTrue(steve.messages.get(0).contains("type it in chat"));
        // Only the colour Steve was granted, "a", is listed.
        assertEquals("\u00a76You may use these colors: \u00a7a&a\u00a76.", steve.messages.get(1));
        // The factory cancels the chat event that carries the prefix, so chat returns null.
        assertNull(chat(steve, "Hero"));
        assertEquals(C.PREFIX_SET.toString(), last(steve));
    }

    @Test
    public void factoryRejectsCancelBlacklistedTooShortAndTooLong() {
        Bukkit.dispatchCommand(steve, "bap");
        // The default config's limits and blacklist drive these replies: at least 3 characters and
        // at most 16.
        chat(steve, "MyAdmin");
        assertEquals(C.BLACKLISTED.toString(), last(steve));
        chat(steve, "ab");
        assertEquals(C.TOO_SHORT.toString().replace("%min%", "3"), last(steve));
        chat(steve, "abcdefghijklmnopq");
        assertEquals(C.TOO_LONG.toString().replace("%max%", "16"), last(steve));
        chat(steve, "CANCEL");
        assertEquals(C.FACTORY_CANCELED.toString(), last(steve));
        // After CANCEL the factory has ended, so "hi" is ordinary chat and shows the default
        // "Member" prefix.
        assertTrue(chat(steve, "hi").contains("Member"));
    }

    @Test
    public void factoryStripsColourCodesThePlayerLacks() {
        steve.permissions.add("buildaprefix.colors.c");
        // With only colour c: "&c" becomes "§c", the raw "§a" and the unpermitted "&l" are
        // removed, which leaves "§cHero".
        setPrefix("&c\u00a7aHe&lro");
        assertEquals("\u00a7cHero", plugin.database.getPrefix(steve.getUniqueId().toString()));
        // The expected "Hero" shows that stripping repeats: removing the inner "&a" from "&&aa"
        // leaves another "&a", which is removed too.
        setPrefix("&AHe&&aaro");
        assertEquals("Hero", plugin.database.getPrefix(steve.getUniqueId().toString()));
        steve.permissions.add("buildaprefix.colors.all");
        setPrefix("&aHe&lro");
        assertEquals("\u00a7aHe\u00a7lro", plugin.database.getPrefix(steve.getUniqueId().toString()));
    }

    @Test
    public void chatShowsDefaultPrefixEscapesPercentAndSkipsPlayersWithoutPermission() {
        // With no prefix set, the token becomes the default grey "Member" prefix.
        assertEquals("\u00a78[\u00a7r\u00a77Member\u00a78]\u00a7r <Steve> hi", chat(steve, "hi"));
        setPrefix("100%");
        // "100%" ends up inside the chat format, so the plug-in has to write it as "100%%" or
        // String.format in chat would fail.
        assertEquals("\u00a78[\u00a7r100%\u00a78]\u00a7r <Steve> hi", chat(steve, "hi"));
        steve.permissions.clear();
        // Without buildaprefix.prefix, the plug-in leaves the format alone and the {BAP} token
        // stays in the line.
        assertEquals("{BAP}<Steve> hi", chat(steve, "hi"));
    }

    @Test
    public void versionNeedsPermissionAndNamesVersionAndAuthor() {
        // "VERSION" still reaches the version subcommand because subcommand names are matched
        // ignoring case, and the refusal shows the subcommand's own permission applies.
        Bukkit.dispatchCommand(steve, "bap VERSION");
        assertEquals(C.NO_PERMISSION.toString(), last(steve));
        steve.permissions.add("buildaprefix.version");
        // The "buildaprefix" label reaches the same command as "bap".
        Bukkit.dispatchCommand(steve, "buildaprefix version");
        assertEquals("\u00a76BuildAPrefix \u00a7bv1.0.0\u00a76 by \u00a7bTelrovia\u00a76.", last(steve));
    }

    @Test
    public void clearOwnAndOtherPrefixByPermission() {
        // Alex gets the offline-mode UUID of his name, the key his prefix is stored under.
        HostPlayer alex = ConsoleHost.player("Alex");
        setPrefix("Hero");
        Bukkit.dispatchCommand(steve, "bap clear");
        assertEquals(C.NO_PERMISSION.toString(), last(steve));
        steve.permissions.add("buildaprefix.clear");
        Bukkit.dispatchCommand(steve, "bap clear");
        assertEquals(C.PREFIX_CLEARED.toString(), last(steve));
        assertTrue(chat(steve, "hi").contains("Member"));
        plugin.database.setPrefix(alex.getUniqueId().toString(), "Alexa");
        // Clearing another player's prefix also needs buildaprefix.other.
        Bukkit.dispatchCommand(steve, "bap clear Alex");
        assertEquals(C.NO_PERMISSION.toString(), last(steve));
        steve.permissions.add("buildaprefix.other");
        Bukkit.dispatchCommand(steve, "bap clear Alex");
        assertEquals(C.PREFIX_CLEARED_OTHER.toString().replace("%target%", "Alex"), last(steve));
        // Once cleared, getPrefix gives the default, which contains "Member".
        assertTrue(plugin.database.getPrefix(alex.getUniqueId().toString()).contains("Member"));
        // One argument more than "clear <player>" is refused.
        Bukkit.dispatchCommand(steve, "bap clear Alex now");
        assertEquals(C.BAD_ARGUMENTS.toString(), last(steve));
    }

    @Test
    public void consoleGetsRefusalFromPlayerOnlyCommand() {
        // The host's console passes every permission check, so the refusal here comes from the
        // sender-type check.
        Bukkit.dispatchCommand(ConsoleHost.CONSOLE, "bap");
        assertEquals("This command can only be run by a player.", last(ConsoleHost.CONSOLE));
    }

    @Test
    public void signsAreWrittenAndClickedByPermission() {
        // The host keeps blocks by name for the whole run, so a time-based name keeps this test
        // from meeting another test's sign.
        Block block = ConsoleHost.block("signs-" + System.nanoTime());
        String[] lines = {"[Prefix]", "create", "", ""};
        Bukkit.getPluginManager().callEvent(new SignChangeEvent(block, steve, lines));
        // Without buildaprefix.place-sign the sign's lines are left as typed.
        assertEquals("create", lines[1]);
        steve.permissions.add("buildaprefix.place-sign");
        lines[1] = "build";
        Bukkit.getPluginManager().callEvent(new SignChangeEvent(block, steve, lines));
        assertEquals(C.INVALID_SIGN_FORMAT.toString(), last(steve));
        // "Create" with a capital letter is accepted, while "build" was rejected.
        lines[1] = "Create";
        Bukkit.getPluginManager().callEvent(new SignChangeEvent(block, steve, lines));
        assertEquals("\u00a71[Prefix] Click to build your prefix ", String.join(" ", lines));
        // A left click is refused too, so clicks are checked for permission before the factory
        // opens.
        Bukkit.getPluginManager().callEvent(new PlayerInteractEvent(steve, Action.LEFT_CLICK_BLOCK, block));
        assertEquals(C.NO_PERMISSION.toString(), last(steve));
        steve.permissions.add("buildaprefix.create");
        Bukkit.getPluginManager().callEvent(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_BLOCK, block));
        assertNull(chat(steve, "Hero"));
        assertEquals(C.PREFIX_SET.toString(), last(steve));
        Block clear = ConsoleHost.block("clear-" + System.nanoTime());
        // The header "[prefix]" in lower case is also accepted.
        Bukkit.getPluginManager().callEvent(new SignChangeEvent(clear, steve, new String[] {"[prefix]", "clear", "", ""}));
        steve.permissions.add("buildaprefix.clear");
        Bukkit.getPluginManager().callEvent(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_BLOCK, clear));
        assertEquals(C.PREFIX_CLEARED.toString(), last(steve));
    }

    @Test
    public void placeholderGivesPrefixOnlyWithPermission() {
        setPrefix("Hero");
        // The placeholder gives the bare stored prefix, without the chat frame.
        assertEquals("[Hero]", PlaceholderAPI.replacePlaceholders(steve, "[{bap}]"));
        steve.permissions.clear();
        assertEquals("[]", PlaceholderAPI.replacePlaceholders(steve, "[{bap}]"));
    }
}
