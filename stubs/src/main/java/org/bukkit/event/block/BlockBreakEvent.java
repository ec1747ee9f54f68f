// Stand-in: Minecraft server API.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Event;

/**
 * Unlike Bukkit's event, carries no breaking player.
 */
public class BlockBreakEvent extends Event {
    private final Block block;
    private boolean cancelled;

    public BlockBreakEvent(Block block) {
        this.block = block;
    }

    public Block getBlock() { return block; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
