// Stand-in for the Bukkit API.
package org.bukkit;

public final class Bukkit {
    static Server server;

    public static World getWorld(String name) { return server.worlds.get(name); }
}
