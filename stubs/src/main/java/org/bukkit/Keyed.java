// Stand-in: Minecraft server API.
package org.bukkit;

/**
 * Declares no getKey, unlike Bukkit's Keyed.
 */
public interface Keyed {
}
