// Stand-in: Minecraft server API.
package org.bukkit.block.data.type;

import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Bisected;
import org.bukkit.block.data.BlockData;

public class Stairs extends BlockData implements Bisected {
    private final BlockFace facing;
    private final Half half;

    public Stairs(BlockFace facing, Half half) {
        this.facing = facing;
        this.half = half;
    }

    public BlockFace getFacing() { return facing; }
    public Half getHalf() { return half; }
}
