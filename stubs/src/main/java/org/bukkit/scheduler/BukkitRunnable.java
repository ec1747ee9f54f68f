// Stand-in: Minecraft server API.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    private long wait, period;
    private boolean cancelled;

    /** Runs first after delay ticks, then every period ticks, until cancelled. */
    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        this.wait = delay;
        this.period = period;
        plugin.getServer().schedule(this);
    }

    public void cancel() { cancelled = true; }

    /** Called by the server once a tick; false once the task has ended. */
    public boolean tick() {
        // Zero delay never runs, unlike Bukkit.
        if (!cancelled && --wait == 0) {
            wait = period;
            run();
        }
        return !cancelled;
    }
}
