/*
 * Handles the quarelix command by its first argument, in any letter case: reload rereads the
 * configuration for holders of quarelix.reload, standup dismounts the sending player through the
 * plugin's unsitPlayer, and no argument or any other word prints the help text. Every branch
 * returns true, so the server never prints the command's usage message.
 */
package com.quarelix;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class QuareLixCommand implements CommandExecutor {
    /**
     * Plugin instance whose seating state and configuration this command reads and changes.
     */
    private final QuareLix plugin;
    
    public QuareLixCommand(QuareLix plugin) {
        this.plugin = plugin;
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0) {
            sendHelpMessage(sender);
            return true;
        }
        
        // Arguments after the first are ignored, so "reload extra" still reloads.
        switch (args[0].toLowerCase()) {
            case "reload":
                if (!sender.hasPermission("quarelix.reload")) {
                    sender.sendMessage("§cYou don't have permission to use this command!");
                    return true;
                }
                
                plugin.reloadPluginConfig();
                sender.sendMessage("§aQuareLix configuration reloaded!");
                return true;
                
            case "standup":
                // Only a Player can be seated, so console senders are turned away before the cast
                // below.
                if (!(sender instanceof Player)) {
                    sender.sendMessage("§cThis command can only be used by players!");
                    return true;
                }
                
                Player player = (Player) sender;
                // Checked here because unsitPlayer does nothing, and sends nothing, for a player
                // with no seat.
                if (!plugin.isSitting(player)) {
                    player.sendMessage("§cYou are not sitting on a chair!");
                    return true;
                }
                
                plugin.unsitPlayer(player);
                return true;
                
            default:
                sendHelpMessage(sender);
                return true;
        }
    }
    
    private void sendHelpMessage(CommandSender sender) {
        sender.sendMessage("§6=== QuareLix Help ===");
        sender.sendMessage("§f/quarelix reload §7- Reload the plugin configuration");
        sender.sendMessage("§f/quarelix standup §7- Stand up from your current chair");
    }
}
