// Stand-in: Minecraft server API.
package org.bukkit.command;

public class Command {
}
