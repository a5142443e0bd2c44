// Stand-in for a Paper server: loads plugin jars as Paper does and takes player actions on its console.
package standin.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import net.kyori.adventure.text.Component;
import net.milkbowl.vault.economy.Economy;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class StandInServer implements Server {
    final PrintStream out;
    private final File dir;
    final StandInWorld world = new StandInWorld(this);
    final StandInPluginManager pluginManager = new StandInPluginManager();
    private final StandInScheduler scheduler = new StandInScheduler();
    private final StandInEconomy economy = new StandInEconomy();
    private final List<RegisteredServiceProvider<?>> services = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();

    /** A server whose working folder is dir and whose console prints to out; vault offers Vault and an economy. */
    public StandInServer(File dir, PrintStream out, boolean vault) {
        this.dir = dir;
        this.out = out;
        Bukkit.setServer(this);
        Logger root = Logger.getLogger("");
        for (Handler handler : root.getHandlers())
            root.removeHandler(handler);
        root.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                out.println((record.getLevel() == Level.INFO ? "" : record.getLevel() + " ") + record.getMessage());
                if (record.getThrown() != null)
                    record.getThrown().printStackTrace(out);
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        if (vault) {
            pluginManager.add("Vault", new Plugin() {
            });
            services.add(new RegisteredServiceProvider<>(Economy.class, economy));
        }
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(new File("."), System.out, !List.of(args).contains("--no-vault"));
        // Each jar is loaded and enabled in turn, in the order listFiles gives. Paper instead
        // calls onLoad on all plugins first and enables them sorted by depend and softdepend.
        // onLoad is never called here.
        File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars)
            server.loadPlugin(new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine())
            server.run(line);
        server.stop();
    }

    /** Loads and enables the plugin whose plugin.yml and classes the loader holds. */
    public void loadPlugin(ClassLoader loader) {
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            PluginDescriptionFile description = new PluginDescriptionFile(in);
            JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader)
                    .getDeclaredConstructor().newInstance();
            plugin.init(this, description, new File(dir, "plugins/" + description.getName()), loader);
            description.getCommands().forEach((name, settings) -> {
                PluginCommand command = new PluginCommand(name, plugin);
                command.setUsage(String.valueOf(settings.getOrDefault("usage", "")));
                commands.put(name, command);
                if (settings.get("aliases") instanceof List<?> aliases)
                    aliases.forEach(alias -> commands.put(alias.toString(), command));
            });
            plugin.getLogger().info("Enabling " + description.getName() + " v" + description.getVersion());
            pluginManager.add(description.getName(), plugin);
            pluginManager.enable(plugin);
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load plugin: " + e, e);
        }
    }

    /** Runs one console line; a line that is not understood prints an error and changes nothing. */
    public void run(String line) {
        String[] w = line.trim().split("\\s+");
        try {
            switch (w[0]) {
                case "" -> {
                }
                case "join" -> {
                    // No PlayerJoinEvent fires here, unlike Paper. The third word sets the new
                    // player's balance.
                    StandInPlayer player = new StandInPlayer(this, w[1], new Location(world, 0.5, 64, 0.5, 0, 0));
                    players.put(w[1], player);
                    world.entities.add(player);
                    economy.set(w[1], Double.parseDouble(w[2]));
                }
                case "op" -> player(w[1]).op = true;
                case "block" -> out.println(world.blockAt(i(w[1]), i(w[2]), i(w[3])).getBlockData());
                case "entities" -> world.entities.forEach(entity -> out.println(entity.describe()));
                case "wait" -> scheduler.tick(Long.parseLong(w[1]));
                case "stop" -> stop();
                default -> act(player(w[0]), w, line);
            }
        } catch (RuntimeException e) {
            out.println("Error: " + e);
        }
    }

    private void act(StandInPlayer player, String[] w, String line) {
        switch (w[1]) {
            case "tp" -> player.teleport(new Location(world, d(w[2]), d(w[3]), d(w[4]), (float) d(w[5]), 0));
            case "use" -> {
                Block block = world.blockAt(i(w[2]), i(w[3]), i(w[4]));
                // One event fires for each EquipmentSlot value, and none is skipped after a
                // cancel. Paper fires this event only for HAND or OFF_HAND.
                for (EquipmentSlot hand : EquipmentSlot.values())
                    pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block, hand));
            }
            case "click" -> player.click(i(w[2]));
            case "close" -> player.closeInventory();
            case "dismount" -> player.leaveVehicle();
            case "sneak" -> player.sneaking = !player.sneaking;
            case "break" -> {
                Block block = world.blockAt(i(w[2]), i(w[3]), i(w[4]));
                BlockBreakEvent event = new BlockBreakEvent(block, player);
                pluginManager.callEvent(event);
                if (!event.isCancelled())
                    block.setType(Material.AIR);
            }
            case "gui" -> player.printView();
            case "balance" -> out.println(player.getName() + " balance " + economy.balance(player.getName()));
            case "tab" -> dispatch(player, line.substring(line.indexOf('/') + 1).split(" ", -1), true);
            default -> {
                if (!w[1].startsWith("/"))
                    throw new IllegalArgumentException("unknown action " + w[1]);
                w[1] = w[1].substring(1);
                dispatch(player, Arrays.copyOfRange(w, 1, w.length), false);
            }
        }
    }

    /** Runs a command, or prints the completions of its last word; false from its executor prints the usage. */
    private void dispatch(StandInPlayer player, String[] words, boolean tab) {
        // Unlike Paper, the permission a command declares is not checked. A command without a tab
        // completer prints an empty line, where Paper would try its executor and then offer player
        // names.
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null || !pluginManager.isEnabled(command.getPlugin())) {
            player.sendMessage(Component.text("Unknown command. Type \"/help\" for help."));
            return;
        }
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        if (tab) {
            out.println(command.getTabCompleter() == null ? ""
                    : String.join(" ", command.getTabCompleter().onTabComplete(player, command, words[0], args)));
        } else if (command.getExecutor() == null || !command.getExecutor().onCommand(player, command, words[0], args)) {
            for (String usage : command.getUsage().replace("<command>", words[0]).split("\n"))
                player.sendMessage(Component.text(usage));
        }
    }

    /** Disables every plugin, as a server does when it stops. */
    public void stop() {
        pluginManager.disableAll();
    }

    public StandInPlayer player(String name) {
        StandInPlayer player = players.get(name);
        if (player == null)
            throw new IllegalArgumentException("unknown player " + name);
        return player;
    }

    private static int i(String s) {
        return Integer.parseInt(s);
    }

    private static double d(String s) {
        return Double.parseDouble(s);
    }

    @Override
    public StandInPluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public ServicesManager getServicesManager() {
        return new ServicesManager() {
            @Override
            public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
                for (RegisteredServiceProvider<?> provider : services) {
                    if (provider.getService() == service)
                        return (RegisteredServiceProvider<T>) provider;
                }
                return null;
            }
        };
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, Component title) {
        // Any size is accepted and the holder is dropped here. Paper rejects a size that is not a
        // multiple of 9 from 9 to 54, and it keeps the holder.
        return new StandInInventory(size, title);
    }

    @Override
    public World getWorld(String name) {
        // Names match exactly here, where Paper ignores case.
        return world.getName().equals(name) ? world : null;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }
}
