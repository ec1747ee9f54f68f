// Stand-in: Minecraft server API.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Server {
    private final File folder;
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<UUID, Player> players = new HashMap<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final PluginManager pluginManager = new PluginManager(this);
    private final List<BukkitRunnable> tasks = new ArrayList<>();

    /** The folder that holds each plug-in's data folder. */
    public Server(File folder) {
        this.folder = folder;
    }

    public File getFolder() { return folder; }
    public PluginManager getPluginManager() { return pluginManager; }
    public ConsoleCommandSender getConsoleSender() { return console; }
    public Player getPlayer(UUID uuid) { return players.get(uuid); }

    /** A world comes into being the first time it is asked for. */
    public World getWorld(String name) {
        // Bukkit gives null for an unknown name instead.
        return worlds.computeIfAbsent(name, World::new);
    }

    public Player join(String name, Location location) {
        Player player = new Player(name, location);
        players.put(player.getUniqueId(), player);
        return player;
    }

    /** Runs a typed command line, such as "quarelix standup"; false when no plug-in declares the command. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        // Splits on single spaces and matches the label case-sensitively; Bukkit lowercases it.
        String[] words = commandLine.split(" ");
        for (JavaPlugin plugin : pluginManager.getPlugins()) {
            PluginCommand command = plugin.getCommand(words[0]);
            if (command != null) {
                return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
            }
        }
        return false;
    }

    public void schedule(BukkitRunnable task) { tasks.add(task); }

    /** Advances the server by some ticks, running the tasks that are due on each. */
    public void advanceTicks(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tasks.removeIf(task -> !task.tick());
        }
    }
}
