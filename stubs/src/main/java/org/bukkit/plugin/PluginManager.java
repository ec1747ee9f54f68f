// Stand-in: Minecraft server API.
package org.bukkit.plugin;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {
    private record Handler(Listener listener, Method method, EventPriority priority) {
    }

    private final Server server;
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    public PluginManager(Server server) {
        this.server = server;
    }

    /** Reads a plugin.yml and creates its main class, as the server loads a plug-in. */
    public JavaPlugin loadPlugin(InputStream pluginYml) throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(pluginYml);
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        plugin.init(server, description);
        plugins.put(plugin.getName(), plugin);
        return plugin;
    }

    public JavaPlugin getPlugin(String name) { return plugins.get(name); }
    public Collection<JavaPlugin> getPlugins() { return plugins.values(); }
    public void enablePlugin(JavaPlugin plugin) { plugin.onEnable(); }
    /**
     * Only calls onDisable and leaves handlers registered, whereas Bukkit also unregisters the
     * plug-in's listeners and cancels its tasks.
     */
    public void disablePlugin(JavaPlugin plugin) { plugin.onDisable(); }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // Public methods only; Bukkit also scans declared non-public ones.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null) {
                handlers.add(new Handler(listener, method, handler.priority()));
            }
        }
        handlers.sort(Comparator.comparing(Handler::priority));
    }

    /** Runs, in priority order, every handler whose parameter type fits the event. */
    public void callEvent(Event event) {
        for (Handler handler : handlers) {
            if (handler.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (ReflectiveOperationException e) {
                    // A handler's exception escapes here; Bukkit logs it and carries on.
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
