// Stand-in server: the Bukkit plugin manager: loaded plugins, @EventHandler dispatch by priority.
package stubserver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StubPluginManager implements PluginManager {

    private final StubServer server;
    final List<Plugin> plugins = new ArrayList<>();
    private final List<Handler> handlers = new ArrayList<>();
    // A server with PlaceholderAPI installed lists it; the plug-in only asks whether it is there.
    private final JavaPlugin placeholderApi = new JavaPlugin() {
    };

    private static class Handler {
        final Listener listener;
        final Method method;
        final EventHandler info;
        final Plugin plugin;

        Handler(Listener listener, Method method, Plugin plugin) {
            this.listener = listener;
            this.method = method;
            this.info = method.getAnnotation(EventHandler.class);
            this.plugin = plugin;
        }
    }

    StubPluginManager(StubServer server) {
        this.server = server;
        placeholderApi.init(server, new PluginDescriptionFile("PlaceholderAPI", "2.11.5", "me.clip.placeholderapi.PlaceholderAPIPlugin"), null,
                getClass().getClassLoader());
        placeholderApi.setEnabled(true);
    }

    static String name(Plugin plugin) {
        return plugin == null ? "(no plugin)" : plugin.getName();
    }

    public Plugin getPlugin(String name) {
        for (Plugin p : plugins) if (p.getName().equals(name)) return p;
        return name.equals("PlaceholderAPI") ? placeholderApi : null;
    }

    /**
     * Only public methods are found here, and a disabled plugin can still register; a server also
     * picks up non-public handlers declared on the listener's class and refuses a plugin that is
     * not enabled.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method m : listener.getClass().getMethods()) {
            if (m.isBridge() || !m.isAnnotationPresent(EventHandler.class) || m.getParameterCount() != 1
                    || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) continue;
            m.setAccessible(true);
            handlers.add(new Handler(listener, m, plugin));
        }
    }

    public void unregister(Listener listener) {
        handlers.removeIf(h -> h.listener == listener);
    }

    public void callEvent(Event event) {
        List<Handler> list = new ArrayList<>();
        for (Handler h : handlers) if (h.method.getParameterTypes()[0].isInstance(event)) list.add(h);
        list.sort(Comparator.comparing(h -> h.info.priority()));
        for (Handler h : list) {
            if (h.info.ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled()) continue;
            try {
                h.method.invoke(h.listener, event);
            } catch (InvocationTargetException ex) {
                server.print("[Server] Could not pass " + event.getClass().getSimpleName() + " to " + name(h.plugin) + ": "
                        + StubServer.describe(ex.getCause()));
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    // Enables a loaded plugin; an exception in onEnable is printed and the plugin stays disabled.
    void enable(JavaPlugin plugin) {
        plugins.add(plugin);
        try {
            plugin.setEnabled(true);
            server.print("[Server] Enabled " + plugin.getName() + " " + plugin.getDescription().getVersion());
        } catch (Throwable ex) {
            server.print("[Server] Error enabling " + plugin.getName() + ": " + StubServer.describe(ex));
            ex.printStackTrace(server.out);
            disable(plugin);
        }
    }

    void disable(JavaPlugin plugin) {
        if (plugin.isEnabled()) {
            try {
                plugin.setEnabled(false);
            } catch (Throwable ex) {
                server.print("[Server] Error disabling " + plugin.getName() + ": " + StubServer.describe(ex));
            }
        }
        handlers.removeIf(h -> h.plugin == plugin);
        server.scheduler.cancelTasks(plugin);
        server.channels.remove(plugin);
    }

    public void disablePlugins() {
        for (int i = plugins.size() - 1; i >= 0; i--) disable((JavaPlugin) plugins.get(i));
    }
}
