// Stand-in for the Bukkit API.
package org.bukkit;

public record World(String getName) {
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        System.out.println("[" + getName + "] sound " + sound);
    }
}
