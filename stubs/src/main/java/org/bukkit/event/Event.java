// Stand-in: Minecraft server API.
package org.bukkit.event;

public abstract class Event {
}
