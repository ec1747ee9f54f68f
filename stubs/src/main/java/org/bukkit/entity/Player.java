// Stand-in: Minecraft server API.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.block.data.BlockData;
import org.bukkit.command.CommandSender;

public class Player extends Entity implements CommandSender {
    public final List<String> messages = new ArrayList<>();
    public final List<String> actionBar = new ArrayList<>();
    /** Where block changes were sent. */
    public final List<Location> blockChanges = new ArrayList<>();
    private final String name;
    private boolean sneaking, op;

    public Player(String name, Location location) {
        super(location);
        this.name = name;
    }

    public String getName() { return name; }
    public boolean isSneaking() { return sneaking; }
    public void setSneaking(boolean sneaking) { this.sneaking = sneaking; }
    public void setOp(boolean op) { this.op = op; }
    /**
     * Records only the location; the data is dropped and no client sees a change, unlike Bukkit.
     */
    public void sendBlockChange(Location location, BlockData data) { blockChanges.add(location); }
    public Spigot spigot() { return new Spigot(); }

    @Override
    public void sendMessage(String message) { messages.add(message); }

    /** Every permission defaults to op, as plugin.yml gives for quarelix.reload. */
    @Override
    public boolean hasPermission(String permission) { return op; }

    public class Spigot {
        public void sendMessage(ChatMessageType type, BaseComponent... components) {
            (type == ChatMessageType.ACTION_BAR ? actionBar : messages).add(BaseComponent.toPlainText(components));
        }
    }
}
