// Stand-in: Minecraft server API.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;

public class World {
    private final String name;
    private final Map<List<Integer>, BlockData> blocks = new HashMap<>();
    /**
     * getEntities hands out this list itself; Bukkit returns a copy.
     */
    private final List<Entity> entities = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() { return name; }

    /** The entities in this world; removing one from the world takes it out of this list. */
    public List<Entity> getEntities() { return entities; }

    /** A new Block object each time, equal to any other at the same coordinates. */
    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    /** Air, where nothing was set, is plain block data. */
    public BlockData getBlockData(int x, int y, int z) {
        return blocks.getOrDefault(List.of(x, y, z), new BlockData());
    }

    public void setBlockData(int x, int y, int z, BlockData data) {
        blocks.put(List.of(x, y, z), data);
    }

    /** Armor stands are the only entities this stand-in spawns. */
    public <T extends Entity> T spawn(Location location, Class<T> type) {
        T entity = type.cast(new ArmorStand(location));
        entities.add(entity);
        return entity;
    }
}
