// Stand-in: Minecraft server API.
package org.bukkit.block.data;

public class BlockData {
}
