// Stand-in: Minecraft server API.
package org.bukkit.advancement;

public class AdvancementRequirements {
}
