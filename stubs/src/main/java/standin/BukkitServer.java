// Stand-in for a Bukkit (1.12 era) Minecraft server: it loads one plug-in jar, enables it and runs
// console lines from standard input, doing the host's part for PririNex and no more. See the README.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class BukkitServer implements Server, PluginManager {
    /** The plug-in's plugin.yml. */
    public final Map<String, Object> description;
    private final File root;
    private final PrintStream out;
    private final JavaPlugin plugin;
    private final List<Object[]> handlers = new ArrayList<>();
    private final Map<String, StandInPlayer> players = new HashMap<>();
    private final ConsoleCommandSender console = this::print;

    /** Loads the plug-in in jar and enables it, with root as the server's working folder. */
    public BukkitServer(File jar, File root, PrintStream out) throws Exception {
        this.root = root;
        this.out = out;
        try (JarFile jarFile = new JarFile(jar)) {
            description = new Yaml().load(jarFile.getInputStream(jarFile.getEntry("plugin.yml")));
        }
        String name = (String) description.get("name");
        ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
        plugin.init(this, new PluginDescriptionFile(name, String.valueOf(description.get("version"))),
                new File(root, "plugins/" + name), jar);
        Bukkit.setServer(this);
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        BukkitServer server = new BukkitServer(new File(args[0]), new File("."), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); ; line = in.readLine()) {
            try {
                if (!server.run(line == null ? "stop" : line)) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Runs one console line; false once the server has stopped. */
    public boolean run(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "stop":
                plugin.onDisable();
                return false;
            case "as":
                command(player(words[1]), Arrays.copyOfRange(words, 2, words.length));
                break;
            case "op":
                player(words[1]).op = true;
                break;
            case "level":
                player(words[1]).level = Integer.parseInt(words[2]);
                break;
            case "exp":
                fire(new PlayerExpChangeEvent(player(words[1])));
                break;
            case "kill":
                StandInPlayer player = player(words[1]);
                PlayerDeathEvent death = new PlayerDeathEvent(Math.min(player.level * 7, 100));
                fire(death);
                player.level = death.getKeepLevel() ? player.level : 0;
                print(player.name + " died, dropped " + death.getDroppedExp() + " experience and is level " + player.level);
                break;
            case "inventory":
                print(words[1] + "'s items: " + player(words[1]).items);
                break;
            default:
                command(console, words);
        }
        return true;
    }

    private void command(CommandSender sender, String[] words) {
        for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
            if (words[0].equalsIgnoreCase(name.toString())) {
                // Only plugin.yml command names match, not aliases, and a false return from
                // onCommand is ignored, where Bukkit would send the usage text.
                plugin.onCommand(sender, new Command(name.toString()) {
                }, words[0], Arrays.copyOfRange(words, 1, words.length));
                return;
            }
        }
        sender.sendMessage("Unknown command");
    }

    private StandInPlayer player(String name) {
        return players.computeIfAbsent(name, StandInPlayer::new);
    }

    private void fire(Object event) throws Exception {
        for (Object[] handler : handlers) {
            Method method = (Method) handler[1];
            if (method.getParameterTypes()[0].isInstance(event)) {
                // Handlers run in registration order with no priorities, and an exception from one
                // propagates out of run, where Bukkit logs it and goes on.
                method.invoke(handler[0], event);
            }
        }
    }

    private void print(String text) {
        out.println(text.replaceAll("\u00a7.", ""));
    }

    @Override
    public void registerEvents(Listener listener, Plugin owner) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.add(new Object[] {listener, method});
            }
        }
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public File getUpdateFolderFile() {
        return new File(root, "plugins/update");
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    /** A player: level, operator or not, items; what it is sent prints as [NAME] text. */
    private class StandInPlayer implements Player {
        private final String name;
        private final List<ItemStack> items = new ArrayList<>();
        private int level;
        private boolean op;

        StandInPlayer(String name) {
            this.name = name;
        }

        @Override
        public void sendMessage(String message) {
            print("[" + name + "] " + message);
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getDisplayName() {
            return name;
        }

        /** Operators have every permission; others those whose default in plugin.yml is true. */
        @Override
        public boolean hasPermission(String permission) {
            // plugin.yml is read on each check rather than parsed once at load as in Bukkit, so
            // later edits to description apply, and a "not op" default counts as false here.
            Object declared = ((Map<?, ?>) description.getOrDefault("permissions", new HashMap<>())).get(permission);
            return op || declared instanceof Map && Boolean.TRUE.equals(((Map<?, ?>) declared).get("default"));
        }

        @Override
        public int getLevel() {
            return level;
        }

        @Override
        public PlayerInventory getInventory() {
            return added -> {
                items.addAll(Arrays.asList(added));
                // Every item is kept and the leftover map is always empty, whereas Bukkit returns
                // the items that did not fit.
                return new HashMap<>();
            };
        }

        @Override
        public void updateInventory() {
        }
    }
}
