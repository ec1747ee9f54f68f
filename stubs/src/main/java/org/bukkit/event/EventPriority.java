// Stand-in: Minecraft server API.
package org.bukkit.event;

public enum EventPriority {
    /**
     * Two of Bukkit's six priorities; NORMAL still runs before HIGHEST.
     */
    NORMAL, HIGHEST
}
