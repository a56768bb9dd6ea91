// Stand-in for a Minecraft server with the Bukkit API: it loads plug-ins from their plugin.yml,
// keeps the online players and the name ban list, dispatches commands with their permissions, and
// runs logins, chat and moves through the plug-ins' listeners. Everything it shows goes to one
// PrintStream, colour codes stripped.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final File folder;
    private final PrintStream out;
    private final Console console = new Console(this);
    private final Map<String, Player> online = new LinkedHashMap<>();
    private final Map<String, OfflinePlayer> known = new HashMap<>();
    private final BanList banList = new BanList();
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Set<String> defaultPermissions = new HashSet<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
    }

    public File getFolder() {
        return folder;
    }

    public Console getConsoleSender() {
        return console;
    }

    public void print(String line) {
        out.println(ChatColor.stripColor(line));
    }

    public void loadPlugins() throws IOException, ReflectiveOperationException {
        File[] jars = new File(folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars != null) {
            Arrays.sort(jars);
            for (File jar : jars) {
                loadPlugin(jar);
            }
        }
    }

    /**
     * Reads plugin.yml from a plug-in's jar (or class folder), creates its main class and enables it.
     */
    public void loadPlugin(File jar) throws IOException, ReflectiveOperationException {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        String name = String.valueOf(description.get("name"));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(String.valueOf(description.get("main"))).getDeclaredConstructor().newInstance();
        plugin.init(this, name, loader);
        entries(description, "permissions").forEach((permission, values) -> {
            if ("true".equals(String.valueOf(values.get("default")))) {
                defaultPermissions.add(permission);
            }
        });
        entries(description, "commands").forEach((command, values) ->
                commands.put(command, new PluginCommand(plugin, (String) values.get("usage"), (String) values.get("permission"))));
        plugin.onEnable();
        plugins.add(plugin);
        print("Enabled " + name);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Object>> entries(Map<String, Object> description, String key) {
        Object value = description.get(key);
        return value instanceof Map ? (Map<String, Map<String, Object>>) value : Map.of();
    }

    public void stop() {
        for (JavaPlugin plugin : plugins) {
            plugin.onDisable();
        }
        plugins.clear();
        print("Stopped");
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    public BanList getBanList(BanList.Type type) {
        return banList;
    }

    public boolean isDefaultPermission(String permission) {
        return defaultPermissions.contains(permission);
    }

    /**
     * A copy, so a player kicked while it is walked through does not disturb it.
     */
    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(online.values());
    }

    public Player getPlayerExact(String name) {
        return online.get(name.toLowerCase(Locale.ROOT));
    }

    /**
     * A player seen before, in any case of the name, or a new offline player of that name.
     */
    public OfflinePlayer getOfflinePlayer(String name) {
        OfflinePlayer player = known.get(name.toLowerCase(Locale.ROOT));
        return player != null ? player : new OfflinePlayer(name);
    }

    public void removePlayer(Player player) {
        online.remove(player.getName().toLowerCase(Locale.ROOT));
    }

    public void broadcastMessage(String message) {
        for (Player player : getOnlinePlayers()) {
            player.sendMessage(message);
        }
        console.sendMessage(message);
    }

    /**
     * A name on the ban list starts as KICK_BANNED, the listeners have their say, and an allowed
     * login is followed by the join event.
     */
    public void join(String name, boolean op) {
        Player player = new Player(this, name, op);
        BanEntry ban = banList.getBanEntry(name);
        PlayerLoginEvent login = ban == null
                ? new PlayerLoginEvent(player, PlayerLoginEvent.Result.ALLOWED, "")
                : new PlayerLoginEvent(player, PlayerLoginEvent.Result.KICK_BANNED, "You are banned from this server: " + ban.getReason());
        pluginManager.callEvent(login);
        if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
            print(name + " * login refused: " + login.getKickMessage());
            return;
        }
        online.put(name.toLowerCase(Locale.ROOT), player);
        known.put(name.toLowerCase(Locale.ROOT), player);
        print(name + " * joined");
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    public void chat(Player player, String message) {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            for (Player receiver : getOnlinePlayers()) {
                receiver.sendMessage("<" + player.getName() + "> " + message);
            }
        }
    }

    /**
     * One block along x, applied unless a listener cancels it.
     */
    public void move(Player player) {
        Location from = player.getLocation();
        PlayerMoveEvent event = new PlayerMoveEvent(player, from, new Location(from.getX() + 1, from.getY(), from.getZ()));
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            player.teleport(event.getTo());
        }
    }

    /**
     * A line such as "/kick Bob spam" from the console or a player.
     */
    public void dispatchCommand(CommandSender sender, String line) {
        String[] words = line.substring(1).trim().split(" +");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: /" + words[0]);
            return;
        }
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /**
     * The completions of the last word; a line that ends in a space completes an empty word.
     */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.substring(1).split(" ", -1);
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null || words.length < 2) {
            return List.of();
        }
        return command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
