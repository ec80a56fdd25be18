// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
    private Server server;
    private File configFile;
    private Map<String, Command> commands;
    private Logger logger;
    private FileConfiguration config;

    public final void init(Server server, String name, File dataFolder, Map<String, Command> commands) {
        this.server = server;
        this.configFile = new File(dataFolder, "config.yml");
        this.commands = commands;
        this.logger = new Logger(name, null) {
            @Override
            public void info(String message) { System.out.println("[" + name + "] " + message); }
        };
    }

    public void onEnable() { }
    public void onDisable() { }
    public Server getServer() { return server; }
    public Command getCommand(String name) { return commands.get(name); }
    public Logger getLogger() { return logger; }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    /**
     * A missing file throws IllegalStateException here, whereas Bukkit gives an empty config with
     * the jar's config.yml as defaults.
     */
    public void reloadConfig() { config = new FileConfiguration(io(() -> Files.readString(configFile.toPath()))); }
    public void saveConfig() { io(() -> Files.writeString(configFile.toPath(), getConfig().saveToString())); }

    public void saveDefaultConfig() {
        configFile.getParentFile().mkdirs();
        if (configFile.exists()) return;
        io(() -> Files.copy(getClass().getResourceAsStream("/config.yml"), configFile.toPath()));
    }

    private static <T> T io(Callable<T> action) {
        try {
            return action.call();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
