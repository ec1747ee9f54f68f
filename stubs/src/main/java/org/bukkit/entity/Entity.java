// Stand-in: Minecraft server API.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
    private final UUID uuid = UUID.randomUUID();
    private final List<Entity> passengers = new ArrayList<>();
    private Location location;
    private boolean dead;

    public Entity(Location location) {
        this.location = location.clone();
    }

    public UUID getUniqueId() { return uuid; }
    public World getWorld() { return location.getWorld(); }
    public Location getLocation() { return location.clone(); }
    public List<Entity> getPassengers() { return new ArrayList<>(passengers); }
    public boolean addPassenger(Entity passenger) { return passengers.add(passenger); }
    public boolean removePassenger(Entity passenger) { return passengers.remove(passenger); }
    public boolean isDead() { return dead; }

    /**
     * Always succeeds without dismounting, unlike Bukkit, which unseats a rider and refuses an
     * entity with passengers.
     */
    public boolean teleport(Location location) {
        this.location = location.clone();
        return true;
    }

    public void remove() {
        dead = true;
        getWorld().getEntities().remove(this);
    }
}
