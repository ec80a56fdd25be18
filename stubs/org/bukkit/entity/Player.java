// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    private final String name;
    private Location location;

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public UUID getUniqueId() { return UUID.nameUUIDFromBytes(name.getBytes()); }
    public Location getLocation() { return location; }
    public void playSound(Location at, Sound sound, float volume, float pitch) { sendMessage("sound " + sound); }
    public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }

    /**
     * This teleport returns nothing and cannot fail, whereas Bukkit's returns a boolean that may
     * be false.
     */
    public void teleport(Location to) {
        location = to;
        sendMessage(String.format("is at %s %s %s %s %s %s", to.getWorld().getName(), to.getX(), to.getY(), to.getZ(),
                to.getYaw(), to.getPitch()));
    }
}
