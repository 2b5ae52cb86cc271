/*
 * Annotated handlers that CommandController registers. The base bap command (aliases prefix and
 * buildaprefix) passes the player to Utils.prefixFactory. The version subcommand prints the plugin
 * version and first author. The clear subcommand deletes a stored prefix from the active Database,
 * either the sender's own or another player's, and each form is behind its own permission.
 */
package me.telrovia.buildaprefix.commands;

import java.util.UUID;

import me.telrovia.buildaprefix.BuildAPrefix;
import me.telrovia.buildaprefix.utils.C;
import me.telrovia.buildaprefix.utils.Permission;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class BAPCommands {

	@CommandController.CommandHandler(
			name = "bap",
			aliases = {"prefix", "buildaprefix"},
			description = "The base command for BuildAPrefix.",
			permission = "buildaprefix.prefix"
	)
	public void baseCommand(Player player, String[] args) {
		BuildAPrefix.getUtils().prefixFactory(player);
	}

	@CommandController.SubCommandHandler(parent = "bap", name = "version", permission = "buildaprefix.version")
	public void versionCommand(CommandSender sender, String[] args) {
		// Takes the first entry of the authors list, so the plugin description must name at least
		// one author.
		sender.sendMessage(ChatColor.GOLD + "BuildAPrefix " + ChatColor.AQUA + "v" + BuildAPrefix.getInstance().getDescription().getVersion() + ChatColor.GOLD + " by " + ChatColor.AQUA + BuildAPrefix.getInstance().getDescription().getAuthors().get(0) + ChatColor.GOLD + ".");
	}

	@CommandController.SubCommandHandler(parent = "bap", name = "clear")
	public void clearCommand(Player player, String[] args) {
		// One argument clears the sender's own prefix, two treat args[1] as the target, and any
		// other count reports bad arguments.
		switch (args.length) {
			case 1:
				if (!player.hasPermission(Permission.CLEAR.getPermission())) {
					player.sendMessage(C.NO_PERMISSION.toString()); return;
				}
				BuildAPrefix.getInstance().database.clearPrefix(player.getUniqueId().toString());
				player.sendMessage(C.PREFIX_CLEARED.toString());
				break;
			case 2:
				if (!player.hasPermission(Permission.CLEAR_OTHER.getPermission())) {
					player.sendMessage(C.NO_PERMISSION.toString()); return;
				}
				// Resolves args[1] as a player name first and, only if that yields no UUID, as a
				// UUID string.
				OfflinePlayer target = Bukkit.getOfflinePlayer(args[1]);
				UUID uuid = target.getUniqueId();
				if (uuid == null) {
					target = Bukkit.getOfflinePlayer(UUID.fromString(args[1]));
					uuid = target.getUniqueId();
					if (uuid == null) {
						player.sendMessage(C.TARGET_NOT_PLAYER.toString().replace("%target%", args[1]));
						return;
					}
				}
				BuildAPrefix.getInstance().database.clearPrefix(uuid.toString());
				player.sendMessage(C.PREFIX_CLEARED_OTHER.toString().replace("%target%", args[1]));
				break;
			default:
				player.sendMessage(C.BAD_ARGUMENTS.toString());
		}
	}
}
