// Stand-in: Minecraft server API.
package org.bukkit.entity;

import org.bukkit.Location;

public class ArmorStand extends Entity {
    /**
     * Flags are only stored: a stand with gravity never falls here, unlike on a server.
     */
    private boolean gravity = true, visible = true, ai = true, invulnerable, small, marker;

    public ArmorStand(Location location) {
        super(location);
    }

    public void setGravity(boolean gravity) { this.gravity = gravity; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public void setAI(boolean ai) { this.ai = ai; }
    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
    public void setSmall(boolean small) { this.small = small; }
    public void setMarker(boolean marker) { this.marker = marker; }
    public boolean hasGravity() { return gravity; }
    public boolean isVisible() { return visible; }
    public boolean hasAI() { return ai; }
    public boolean isInvulnerable() { return invulnerable; }
    public boolean isSmall() { return small; }
    public boolean isMarker() { return marker; }
}
