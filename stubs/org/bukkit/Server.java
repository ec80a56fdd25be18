// Stand-in for the Bukkit server: loads the plug-in that plugin.yml names and runs README's console lines.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    final Map<String, World> worlds = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private Listener listener;
    private final JavaPlugin plugin;

    public Server(File root) throws ReflectiveOperationException {
        Bukkit.server = this;
        Map<String, Object> yml = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        Map<String, Command> commands = new HashMap<>();
        for (Object name : ((Map<?, ?>) yml.get("commands")).keySet()) {
            commands.put((String) name, new Command((String) name));
        }
        String name = (String) yml.get("name");
        plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getConstructor().newInstance();
        plugin.init(this, name, new File(root, "plugins/" + name), commands);
        plugin.onEnable();
    }

    /**
     * Keeps only the last listener and ignores the plugin, unlike Bukkit, which keeps every
     * registered listener.
     */
    public PluginManager getPluginManager() { return (listener, plugin) -> this.listener = listener; }

    public void run(String line) throws ReflectiveOperationException {
        String[] w = line.split(" +");
        if (w[0].equals("join")) {
            PlayerJoinEvent event = new PlayerJoinEvent(new Player(w[1], new Location(world("world"), 0, 64, 0, 0, 0)));
            players.put(w[1], event.getPlayer());
            for (Method m : listener.getClass().getMethods()) {
                if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0].isInstance(event)) {
                    m.invoke(listener, event);
                }
            }
        } else if (w[0].equals("tp")) {
            double[] d = Arrays.stream(w, 3, 8).mapToDouble(Double::parseDouble).toArray();
            players.get(w[1]).teleport(new Location(world(w[2]), d[0], d[1], d[2], (float) d[3], (float) d[4]));
        } else if (w[0].equals("stop")) {
            plugin.onDisable();
        } else {
            int at = w[0].startsWith("/") ? 0 : 1;
            CommandSender sender = at == 0 ? message -> System.out.println("[console] " + message) : players.get(w[0]);
            String label = w[at].substring(1);
            // Commands are looked up only by their lowercased name; plugin.yml aliases are not
            // registered here, unlike in Bukkit.
            plugin.getCommand(label.toLowerCase()).execute(sender, label, Arrays.copyOfRange(w, at + 1, w.length));
        }
    }

    private World world(String name) { return worlds.computeIfAbsent(name, World::new); }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        Scanner in = new Scanner(System.in);
        for (String line = ""; !line.equals("stop"); ) {
            line = in.hasNextLine() ? in.nextLine().trim() : "stop";
            try {
                server.run(line);
            } catch (RuntimeException e) {
                System.out.println("Not understood: " + e);
            }
        }
    }
}
