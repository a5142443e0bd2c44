// Stand-in for a Paper server's plugin manager: enables and disables plugins and calls their event handlers.
package standin.server;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInPluginManager implements PluginManager {
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final Set<Plugin> enabled = new HashSet<>();
    private final List<Registration> handlers = new ArrayList<>();

    private record Registration(Plugin plugin, Listener listener, Method method) {
    }

    void add(String name, Plugin plugin) {
        plugins.put(name, plugin);
    }

    /** Marks the plugin enabled before onEnable, so that onEnable may disable it again. */
    void enable(JavaPlugin plugin) {
        enabled.add(plugin);
        plugin.onEnable();
    }

    public boolean isEnabled(Plugin plugin) {
        return enabled.contains(plugin);
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class))
                handlers.add(new Registration(plugin, listener, method));
        }
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        if (enabled.remove(plugin)) {
            if (plugin instanceof JavaPlugin javaPlugin)
                javaPlugin.onDisable();
            handlers.removeIf(handler -> handler.plugin == plugin);
        }
    }

    void disableAll() {
        List<Plugin> all = new ArrayList<>(plugins.values());
        for (int i = all.size() - 1; i >= 0; i--)
            disablePlugin(all.get(i));
    }

    /** Calls each handler whose parameter takes the event, logging what a handler throws. */
    void callEvent(Event event) {
        // Unlike Paper, handlers run in registration order whatever their EventHandler priority,
        // and ignoreCancelled is not honoured. A handler therefore also sees an event that an
        // earlier handler cancelled.
        for (Registration handler : new ArrayList<>(handlers)) {
            if (!handler.method.getParameterTypes()[0].isInstance(event))
                continue;
            try {
                handler.method.invoke(handler.listener, event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                Logger.getLogger("").log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName(),
                        e instanceof InvocationTargetException ite ? ite.getCause() : e);
            }
        }
    }
}
