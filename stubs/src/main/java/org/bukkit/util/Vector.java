// Stand-in: Minecraft server API.
package org.bukkit.util;

/**
 * Holds only x and z; the constructor drops y, unlike Bukkit's Vector, which keeps it.
 */
public class Vector {
    private final double x, z;

    public Vector(double x, double y, double z) {
        this.x = x;
        this.z = z;
    }

    public double getX() { return x; }
    public double getZ() { return z; }
}
