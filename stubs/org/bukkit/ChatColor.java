// Stand-in for the Bukkit API.
package org.bukkit;

public enum ChatColor {
    RED;

    @Override
    public String toString() { return "\u00a7c"; }

    public static String translateAlternateColorCodes(char altChar, String text) {
        // Unlike Bukkit, this does not lowercase the code letter.
        return text.replaceAll("\\Q" + altChar + "\\E(?=[0-9a-fk-orA-FK-OR])", "\u00a7");
    }
}
