// Stand-in: Minecraft server API.
package org.bukkit.block;

/**
 * Only four faces; Bukkit's BlockFace has more.
 */
public enum BlockFace {
    NORTH, EAST, SOUTH, WEST
}
