// Stand-in: Minecraft server API.
package org.bukkit.block.data;

public interface Bisected {
    enum Half { TOP, BOTTOM }
}
