// The console host: stands in for a Bukkit server. It enables the plug-ins and turns typed lines
// into players' commands, chat, signs and clicks.
package consolehost;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import be.velledex.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public final class ConsoleHost {
    public static final Server SERVER = new Server();
    private static final Map<String, HostPlayer> PLAYERS = new HashMap<>();
    public static final Sender CONSOLE = new Sender("console");
    private static final Map<String, HostBlock> BLOCKS = new HashMap<>();

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%6$s%n");
        SERVER.enablePlugin(new PlaceholderAPI());
        for (String jar : args) {
            URLClassLoader loader = new URLClassLoader(new URL[] {new File(jar).toURI().toURL()}, ConsoleHost.class.getClassLoader());
            PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
            SERVER.enablePlugin((Plugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance());
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
            try {
                if (!line.trim().isEmpty())
                    handle(line.trim());
            } catch (RuntimeException e) {
                System.out.println("Could not run '" + line + "': " + e);
            }
        }
        List<Plugin> enabled = new ArrayList<>(SERVER.plugins);
        Collections.reverse(enabled);
        enabled.forEach(SERVER::disablePlugin);
    }

    private static void handle(String line) {
        String[] words = line.split(" ");
        switch (words[0]) {
            case "perm":
                player(words[1]).permissions.addAll(Arrays.asList(words).subList(2, words.length));
                break;
            case "sign":
                String[] lines = {words[3], words.length > 4 ? words[4] : "", "", ""};
                SERVER.callEvent(new SignChangeEvent(block(words[2]), player(words[1]), lines));
                System.out.println("[sign " + words[2] + "] " + String.join(" | ", lines));
                break;
            case "click":
                SERVER.callEvent(new PlayerInteractEvent(player(words[1]), Action.RIGHT_CLICK_BLOCK, block(words[2])));
                break;
            case "papi":
                System.out.println(PlaceholderAPI.replacePlaceholders(player(words[1]), line.split(" ", 3)[2]));
                break;
            default:
                if (line.startsWith("/")) {
                    Bukkit.dispatchCommand(CONSOLE, line.substring(1));
                    break;
                }
                String text = line.split(" ", 2)[1];
                if (text.startsWith("/")) {
                    Bukkit.dispatchCommand(player(words[0]), text.substring(1));
                    break;
                }
                AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player(words[0]), text);
                // A chat plug-in's part: it places the {BAP} token in the format.
                event.setFormat("{BAP}" + event.getFormat());
                SERVER.callEvent(event);
                if (!event.isCancelled())
                    System.out.println(String.format(event.getFormat(), words[0], event.getMessage()));
        }
    }

    /** The named player, who joins when first named, with the offline-mode UUID of the name. */
    public static HostPlayer player(String name) {
        return PLAYERS.computeIfAbsent(name, key -> new HostPlayer(name, Bukkit.getOfflinePlayer(name).getUniqueId()));
    }

    public static Block block(String name) {
        return BLOCKS.computeIfAbsent(name, key -> new HostBlock());
    }

    public static class Sender implements CommandSender {
        public final List<String> messages = new ArrayList<>();
        public final Set<String> permissions = new HashSet<>();
        private final String name;

        Sender(String name) {
            this.name = name;
        }

        @Override
        public void sendMessage(String message) {
            messages.add(message);
            System.out.println("[to " + name + "] " + message);
        }

        @Override
        public boolean hasPermission(String name) {
            return this == CONSOLE || permissions.contains(name);
        }
    }

    public static class HostPlayer extends Sender implements Player {
        private final UUID uuid;

        HostPlayer(String name, UUID uuid) {
            super(name);
            this.uuid = uuid;
        }

        @Override
        public UUID getUniqueId() {
            return uuid;
        }
    }

    private static class HostBlock implements Block {
        private final Map<String, List<MetadataValue>> metadata = new HashMap<>();

        @Override
        public void setMetadata(String key, MetadataValue value) {
            // Keeps one value per key whatever plug-in sets it, whereas Bukkit keeps one value per
            // owning plug-in.
            metadata.put(key, Collections.singletonList(value));
        }

        @Override
        public List<MetadataValue> getMetadata(String key) {
            return metadata.getOrDefault(key, Collections.emptyList());
        }

        @Override
        public boolean hasMetadata(String key) {
            return metadata.containsKey(key);
        }
    }

    /** The server's plug-in manager and scheduler. */
    public static class Server implements PluginManager, BukkitScheduler {
        private final List<Plugin> plugins = new ArrayList<>();
        private final Map<Listener, Plugin> listeners = new LinkedHashMap<>();
        private final Map<Plugin, List<BukkitTask>> tasks = new HashMap<>();
        private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(task -> {
            Thread thread = new Thread(task);
            thread.setDaemon(true);
            return thread;
        });

        @Override
        public void registerEvents(Listener listener, Plugin plugin) {
            listeners.put(listener, plugin);
        }

        @Override
        public boolean isPluginEnabled(String name) {
            return plugins.stream().anyMatch(plugin -> plugin.getName().equals(name));
        }

        @Override
        public void callEvent(Event event) {
            // Calls every @EventHandler method whose parameter accepts the event, in registration
            // order; unlike Bukkit, EventPriority and ignoreCancelled are not honoured.
            for (Listener listener : new ArrayList<>(listeners.keySet()))
                for (Method method : listener.getClass().getMethods())
                    if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event))
                        try {
                            method.invoke(listener, event);
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            e.printStackTrace();
                        }
        }

        @Override
        public void enablePlugin(Plugin plugin) {
            plugins.add(plugin);
            try {
                plugin.onEnable();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void disablePlugin(Plugin plugin) {
            if (!plugins.remove(plugin))
                return;
            plugin.onDisable();
            tasks.getOrDefault(plugin, Collections.emptyList()).forEach(BukkitTask::cancel);
            tasks.remove(plugin);
            listeners.values().removeIf(plugin::equals);
        }

        @Override
        public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
            ScheduledFuture<?> future = timer.scheduleAtFixedRate(task, delay * 50, Math.max(period, 1) * 50, TimeUnit.MILLISECONDS);
            BukkitTask handle = () -> future.cancel(false);
            tasks.computeIfAbsent(plugin, key -> new ArrayList<>()).add(handle);
            return handle;
        }

        public boolean dispatchCommand(CommandSender sender, String commandLine) {
            String[] words = commandLine.split(" ");
            for (Plugin plugin : plugins) {
                PluginCommand command = plugin instanceof JavaPlugin ? ((JavaPlugin) plugin).getCommand(words[0]) : null;
                if (command != null)
                    return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
            }
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
    }
}
