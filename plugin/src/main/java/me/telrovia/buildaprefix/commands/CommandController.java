/*
 * Binds each public method marked CommandHandler on the handler object, found by reflection, as
 * the executor of the plugin.yml command with that name. On each run, the executor looks for a
 * SubCommandHandler method whose parent equals the command name and whose name matches args[0]
 * ignoring case. If it finds one, that method and its permission are used in place of the
 * command's. The chosen method then runs as method(sender, args), but only after the permission
 * check and the sender-type check pass.
 */
package me.telrovia.buildaprefix.commands;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import me.telrovia.buildaprefix.utils.C;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Turns the annotated methods of a handler into the plugin's commands. Each CommandHandler method
 * runs for its command, unless args[0] names one of its SubCommandHandler methods.
 */
public class CommandController {

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface CommandHandler {
        String name();

        String[] aliases() default {};

        String description() default "";

        String permission() default "";
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface SubCommandHandler {
        /**
         * Matched against CommandHandler.name() with case-sensitive equals, while name() is
         * matched against args[0] ignoring case.
         */
        String parent();

        String name();

        String permission() default "";
    }

    /**
     * Sets the executor of each command that plugin.yml declares under a CommandHandler's name.
     */
    public static void registerCommands(JavaPlugin plugin, Object handler) {
        for (Method base : handler.getClass().getMethods()) {
            CommandHandler command = base.getAnnotation(CommandHandler.class);
            if (command == null)
                continue;
            // getCommand gives null for a name that plugin.yml does not declare, so each
            // CommandHandler name has to be declared there.
            plugin.getCommand(command.name()).setExecutor((sender, cmd, label, args) -> {
                Method method = base;
                String permission = command.permission();
                for (Method sub : handler.getClass().getMethods()) {
                    SubCommandHandler subCommand = sub.getAnnotation(SubCommandHandler.class);
                    // A subcommand receives the whole args array, its own name included: "/bap
                    // clear Alex" passes {"clear", "Alex"}.
                    if (subCommand != null && subCommand.parent().equals(command.name()) && args.length > 0 && args[0].equalsIgnoreCase(subCommand.name())) {
                        method = sub;
                        // The subcommand's permission replaces the parent's, and an empty one
                        // means no check at all.
                        permission = subCommand.permission();
                    }
                }
                if (!permission.isEmpty() && !sender.hasPermission(permission)) {
                    sender.sendMessage(C.NO_PERMISSION.toString());
                } else if (!method.getParameterTypes()[0].isInstance(sender)) {
                    sender.sendMessage("This command can only be run by a player.");
                } else {
                    try {
                        method.invoke(handler, sender, args);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        plugin.getLogger().severe("Command /" + label + " failed: " + e.getCause());
                    }
                }
                // Returning true in every case means the server never prints the command's usage
                // text.
                return true;
            });
        }
    }
}
