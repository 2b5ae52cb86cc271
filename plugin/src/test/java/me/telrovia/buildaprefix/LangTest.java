/*
 * Enabling with a lang section that sets no-permission to '&4Nope' makes the /bap refusal, sent
 * while Steve has no permissions, come out as "§4Nope".
 */
package me.telrovia.buildaprefix;

import static org.junit.Assert.assertEquals;

import org.bukkit.Bukkit;
import org.junit.Test;

public class LangTest extends PluginTest {

    @Test
    public void langKeysOverrideBuiltInMessages() throws Exception {
        enable("metrics: true", "metrics: true\nlang:\n  no-permission: '&4Nope'");
        Bukkit.dispatchCommand(steve, "bap");
        assertEquals("\u00a74Nope", last(steve));
    }
}
