/*
 * Bukkit plugin that stores two named positions, spawn and lobby, in its config file and teleports
 * players to them. onCommand routes each command name either to setLocation, which writes the
 * player's world, coordinates, yaw and pitch under a key, or to teleportWithCooldown, which checks
 * a per-player timestamp before calling teleportTo. The join listener calls teleportTo directly,
 * so joining neither checks nor starts the cooldown. Messages come from config with built-in
 * defaults and have '&' color codes translated. Sounds are looked up by enum name and skipped when
 * the name does not resolve.
 */
package spawn.mamtak.setSpawn;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public final class SetSpawn extends JavaPlugin implements Listener, CommandExecutor {

    private static final String SPAWN_KEY = "spawn";
    private static final String LOBBY_KEY = "lobby";
    /**
     * Holds the epoch second of each player's last successful cooldown teleport; it lives only in
     * memory, so a server restart clears it.
     */
    private final Map<UUID, Long> cooldowns = new HashMap<>();

    @Override
    public void onEnable() {
        saveDefaultConfig();
        getServer().getPluginManager().registerEvents(this, this);

        for (String cmd : new String[]{
                "setspawn", "spawn", "setlobby", "lobby", "hub",
                "toggleautojoin", "spawnreload"
        }) {
            // Each of these names must be declared as a command in the plugin descriptor, because
            // getCommand returns null for an undeclared name and enabling would then fail here.
            getCommand(cmd).setExecutor(this);
        }

        getLogger().info("SetSpawn plugin enabled.");
    }

    @Override
    public void onDisable() {
        getLogger().info("SetSpawn plugin disabled.");
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
        // A missing key counts as true, so auto-teleport is on until toggled off.
        if (!getConfig().getBoolean("auto-teleport", true)) return;

        Player p = e.getPlayer();
        // Joining always targets the lobby key but uses the hub message text.
        teleportTo(p, LOBBY_KEY,
                getConfig().getString("messages.hub-teleport", "&aTeleported to hub."),
                getConfig().getString("messages.lobby-name", "Lobby"));
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player p)) {
            sender.sendMessage(ChatColor.RED + "Only players can use that.");
            return true;
        }

        // Switches on the registered command name rather than the typed label, so aliases reach
        // the same case.
        switch (cmd.getName().toLowerCase()) {
            case "setspawn":
                setLocation(p, SPAWN_KEY, getConfig().getString("messages.spawn-set", "&aSpawn location set."));
                break;
            case "setlobby":
                setLocation(p, LOBBY_KEY, getConfig().getString("messages.lobby-set", "&aLobby location set."));
                break;
            case "spawn":
                teleportWithCooldown(p, SPAWN_KEY,
                        getConfig().getString("messages.spawn-teleport", "&aTeleported to spawn."),
                        getConfig().getString("messages.spawn-name", "Spawn"));
                break;
            case "lobby":
                teleportWithCooldown(p, LOBBY_KEY,
                        getConfig().getString("messages.lobby-teleport", "&aTeleported to lobby."),
                        getConfig().getString("messages.lobby-name", "Lobby"));
                break;
            case "hub":
                teleportWithCooldown(p, LOBBY_KEY,
                        getConfig().getString("messages.hub-teleport", "&aTeleported to hub."),
                        getConfig().getString("messages.lobby-name", "Lobby"));
                break;
            case "toggleautojoin":
                boolean current = getConfig().getBoolean("auto-teleport", true);
                // The flag is flipped and saved right away, so the new value survives a later
                // reload or restart.
                getConfig().set("auto-teleport", !current);
                saveConfig();
                // Here !current is the new state, so true selects the enabled message.
                String msg = !current
                        ? getConfig().getString("messages.auto-on", "&aAuto-teleport on join enabled.")
                        : getConfig().getString("messages.auto-off", "&cAuto-teleport on join disabled.");
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
                break;
            case "spawnreload":
                // Rereading the file loses nothing set in game, because setLocation and
                // toggleautojoin save immediately.
                reloadConfig();
                p.sendMessage(ChatColor.translateAlternateColorCodes('&',
                        getConfig().getString("messages.reload", "&aConfiguration reloaded.")));

                // Play sound if enabled
                if (getConfig().getBoolean("sounds.enabled", true)) {
                    try {
                        // The name must match a Sound constant exactly; an unknown name throws
                        // IllegalArgumentException, which skips the sound.
                        Sound s = Sound.valueOf(getConfig().getString("sounds.reload", "BLOCK_NOTE_BLOCK_PLING"));
                        p.playSound(p.getLocation(), s, 1f, 1f);
                    } catch (IllegalArgumentException ignored) {}
                }
                break;
            default:
                return false; // Unknown command
        }

        return true;
    }

    private void setLocation(Player p, String key, String message) {
        Location loc = p.getLocation();
        // Yaw and pitch are stored alongside the position so the player also faces the saved
        // direction; teleportTo reads them back as doubles and casts them to float.
        getConfig().set(key + ".world", loc.getWorld().getName());
        getConfig().set(key + ".x", loc.getX());
        getConfig().set(key + ".y", loc.getY());
        getConfig().set(key + ".z", loc.getZ());
        getConfig().set(key + ".yaw", loc.getYaw());
        getConfig().set(key + ".pitch", loc.getPitch());
        saveConfig();
        p.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
        // This key has no default, and Sound.valueOf(null) throws NullPointerException, which
        // playSound's catch swallows, so no sound plays when the key is unset.
        playSound(p.getLocation(), getConfig().getString("sounds.set-location"));
    }

    private void teleportWithCooldown(Player p, String key, String message, String displayName) {
        int cd = getConfig().getInt("teleport-cooldown", 0);
        UUID id = p.getUniqueId();
        // Time is kept in whole seconds.
        long now = System.currentTimeMillis() / 1000;

        if (cd > 0 && cooldowns.containsKey(id)) {
            long last = cooldowns.get(id);
            long diff = now - last;
            // With cd 10, last 100 and now 104, diff is 4, so the player is told to wait 6
            // seconds; at now 110 diff equals cd and the teleport proceeds.
            if (diff < cd) {
                String tpl = getConfig().getString("messages.cooldown", "&cPlease wait {time} seconds.");
                p.sendMessage(ChatColor.translateAlternateColorCodes('&',
                        tpl.replace("{time}", String.valueOf(cd - diff))));
                return;
            }
        }

        // The timestamp is recorded only after a successful teleport, so an unset location or a
        // missing world does not start the cooldown.
        if (teleportTo(p, key, message, displayName) && cd > 0) cooldowns.put(id, now);
    }

    private boolean teleportTo(Player p, String key, String message, String displayName) {
        // The world entry marks whether the location was ever set; missing coordinates would
        // otherwise read as 0.
        if (!getConfig().contains(key + ".world")) {
            // For example, the display name "Spawn" produces the hint "/setspawn".
            p.sendMessage(ChatColor.RED + displayName + " not set. Use /set" + displayName.toLowerCase() + ".");
            return false;
        }

        // getWorld returns null when no loaded world has that name, for example after a world was
        // renamed or unloaded.
        World w = Bukkit.getWorld(getConfig().getString(key + ".world"));
        if (w == null) {
            p.sendMessage(ChatColor.RED + "World " + getConfig().getString(key + ".world") + " not found.");
            return false;
        }

        Location loc = new Location(
                w,
                getConfig().getDouble(key + ".x"),
                getConfig().getDouble(key + ".y"),
                getConfig().getDouble(key + ".z"),
                (float) getConfig().getDouble(key + ".yaw"),
                (float) getConfig().getDouble(key + ".pitch")
        );
        p.teleport(loc);
        p.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
        playSound(loc, getConfig().getString("sounds.teleport"));
        return true;
    }

    private void playSound(Location loc, String soundName) {
        // A missing key counts as true.
        if (!getConfig().getBoolean("sounds.enabled", true)) return;
        try {
            Sound s = Sound.valueOf(soundName);
            loc.getWorld().playSound(loc, s, 1f, 1f);
        } catch (Exception ignored) {}
    }
}
