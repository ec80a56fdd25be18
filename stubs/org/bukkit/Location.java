// Stand-in for the Bukkit API.
package org.bukkit;

public record Location(World getWorld, double getX, double getY, double getZ, float getYaw, float getPitch) {
}
