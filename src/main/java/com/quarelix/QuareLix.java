package com.quarelix;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.data.Bisected;
import org.bukkit.block.data.type.Stairs;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;
import org.geysermc.floodgate.api.FloodgateApi;

public class QuareLix extends JavaPlugin implements Listener {
    
    /**
     * Maps each sitting player to the stair they sit on. A key here is what "sitting" means
     * throughout the class. Entries are added together with playerSeats in sitPlayer and removed
     * together in unsitPlayer.
     */
    private final HashMap<UUID, Block> sittingPlayers = new HashMap<>();
    private final HashMap<UUID, ArmorStand> playerSeats = new HashMap<>();
    private FileConfiguration config;
    private final Set<UUID> bedrockSitting = new HashSet<>();
    private boolean floodgateEnabled = false;

    @Override
    public void onEnable() {
        // Save default config if it doesn't exist
        saveDefaultConfig();
        // Handlers read this cached field, so reloadPluginConfig has to replace it for reloaded
        // values to take effect.
        config = getConfig();
        
        // Check if Floodgate is present
        if (getServer().getPluginManager().getPlugin("floodgate") != null) {
            // FloodgateApi is touched only when this flag is set, so the plugin runs without
            // Floodgate installed.
            floodgateEnabled = true;
            getLogger().info("Floodgate detected! GeyserMC (Bedrock) support enabled.");
        } else {
            getLogger().info("Floodgate not found. GeyserMC support disabled.");
        }
        
        // Register events
        getServer().getPluginManager().registerEvents(this, this);
        
        // Register commands
        getCommand("quarelix").setExecutor(new QuareLixCommand(this));
        
        getLogger().info("QuareLix has been enabled!");
    }
    
    /**
     * Iterates over a copy because unsitPlayer removes entries from sittingPlayers. Players no
     * longer online are skipped.
     */
    @Override
    public void onDisable() {
        // Clean up: make all sitting players stand up
        for (UUID uuid : new HashMap<>(sittingPlayers).keySet()) {
            Player player = getServer().getPlayer(uuid);
            if (player != null) {
                unsitPlayer(player);
            }
        }
        
        getLogger().info("QuareLix has been disabled!");
    }
    
    /**
     * Returns false whenever Floodgate was absent at enable time.
     */
    public boolean isBedrockPlayer(Player player) {
        if (!floodgateEnabled) return false;
        // Any exception from the Floodgate API counts as a Java player rather than failing the
        // event.
        try {
            return FloodgateApi.getInstance().isFloodgatePlayer(player.getUniqueId());
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * The checks run in order: already sitting, right-click on a stair, world allowed, stair half,
     * sneak state, occupancy. Only a click that passes all of them is cancelled and seats the
     * player.
     */
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        
        // Check if player is already sitting
        if (sittingPlayers.containsKey(player.getUniqueId())) {
            return;
        }
        
        // Handle stair sitting
        if (event.getAction() == Action.RIGHT_CLICK_BLOCK && event.getClickedBlock() != null) {
            Block block = event.getClickedBlock();
            
            // Check if block is a stair
            if (!(block.getBlockData() instanceof Stairs)) {
                return;
            }
            
            // Check if plugin is enabled in this world
            if (!config.getBoolean("enable-in-all-worlds")) {
                // The world name must match an entry exactly.
                List<String> enabledWorlds = config.getStringList("enabled-worlds");
                if (!enabledWorlds.contains(block.getWorld().getName())) {
                    return;
                }
            }
            
            // Check if upside down stairs are allowed
            Stairs stairs = (Stairs) block.getBlockData();
            if (stairs.getHalf() == Bisected.Half.TOP && !config.getBoolean("allow-upside-down-stairs")) {
                return;
            }
            
            // Check if player needs to sneak or not sneak to sit
            // With require-sneak-to-sit true only sneaking clicks seat the player; with false only
            // non-sneaking clicks do. Either way one sneak state is always turned away.
            boolean requireSneak = config.getBoolean("require-sneak-to-sit");
            if (requireSneak) {
                // Player must be sneaking to sit
                if (!player.isSneaking()) {
                    return;
                }
            } else {
                // Player must not be sneaking to sit
                if (player.isSneaking()) {
                    return;
                }
            }
            
            // Check if stair is already occupied
            for (Block occupiedBlock : sittingPlayers.values()) {
                // A stair counts as occupied when another player's entry holds an equal block,
                // which is a linear scan over every sitting player.
                if (occupiedBlock.equals(block)) {
                    if (config.getBoolean("send-messages")) {
                        player.sendMessage(config.getString("messages.already-occupied").replace("&", "§"));
                    }
                    return;
                }
            }
            
            // Cancel the normal interaction with the stair
            event.setCancelled(true);
            
            // After cancelling, the server's current state of the clicked block is sent back to
            // the Bedrock client.
            if (isBedrockPlayer(player)) {
                // Resend the clicked block to the client
                player.sendBlockChange(block.getLocation(), block.getBlockData());
            }
            
            // Make the player sit
            sitPlayer(player, block, stairs);
        }
    }
    
    /**
     * Every player whose entry holds the broken stair is stood up before being told the chair was
     * destroyed. A break that another plugin cancelled is ignored.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onBlockBreak(BlockBreakEvent event) {
        Block block = event.getBlock();
        
        // Check if block is a stair that has a player sitting on it
        if (!event.isCancelled() && block.getBlockData() instanceof Stairs && sittingPlayers.containsValue(block)) {
            // Loops over a copy because unsitPlayer removes entries while the loop runs.
            for (UUID uuid : new HashMap<>(sittingPlayers).keySet()) {
                if (sittingPlayers.get(uuid).equals(block)) {
                    Player sittingPlayer = getServer().getPlayer(uuid);
                    if (sittingPlayer != null) {
                        unsitPlayer(sittingPlayer);
                        if (config.getBoolean("send-messages")) {
                            sittingPlayer.sendMessage(config.getString("messages.chair-destroyed").replace("&", "§"));
                        }
                    }
                }
            }
        }
    }
    
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        if (sittingPlayers.containsKey(player.getUniqueId())) {
            unsitPlayer(player);
        }
    }
    
    /**
     * Only X or Z changes are cancelled, so vertical movement and head rotation still pass. A null
     * destination is ignored.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();
        
        // Check if player is sitting
        if (sittingPlayers.containsKey(uuid)) {
            // A player the server dismounted, as a sneak does with sneak-to-stand-up off, stands up
            if (!playerSeats.get(uuid).getPassengers().contains(player)) {
                unsitPlayer(player);
                return;
            }
            Location from = event.getFrom();
            Location to = event.getTo();
            
            // Only care about horizontal movement
            if (to != null && (from.getX() != to.getX() || from.getZ() != to.getZ())) {
                // Cancel horizontal movement while sitting on chair
                event.setCancelled(true);
            }
        }
    }
    
    /**
     * Only the start of a sneak stands the player up, and only when sneak-to-stand-up is set.
     */
    @EventHandler
    public void onPlayerSneak(PlayerToggleSneakEvent event) {
        Player player = event.getPlayer();
        
        // Only process when sneaking starts (not stops)
        if (event.isSneaking() && sittingPlayers.containsKey(player.getUniqueId())) {
            // If sneak-to-stand-up is enabled, make the player stand up
            if (config.getBoolean("sneak-to-stand-up")) {
                unsitPlayer(player);
            }
        }
    }
    
    /**
     * Callers must have done the occupancy and config checks. The stand spawns at the block centre
     * and is then teleported to the computed seat.
     */
    public void sitPlayer(Player player, Block block, Stairs stairs) {
        // Get config values
        double seatHeight = config.getDouble("seat-height");
        
        // Calculate seat position
        double x = block.getX() + 0.5;
        // With seat-height 0.3 on a stair at y=64, the seat is at y=64.3.
        double y = block.getY() + seatHeight;
        double z = block.getZ() + 0.5;
        
        // Shift the seat by the configured adjustment, opposite to the stair's facing
        switch (stairs.getFacing()) {
            // The shift runs against the facing. Facing NORTH with position-adjustment 0.2 on a
            // block at z=10 gives z=10.5+0.2=10.7.
            case NORTH:
                z += config.getDouble("position-adjustment");
                break;
            case SOUTH:
                z -= config.getDouble("position-adjustment");
                break;
            case EAST:
                x -= config.getDouble("position-adjustment");
                break;
            case WEST:
                x += config.getDouble("position-adjustment");
                break;
            // Any other facing leaves the seat at the block centre.
            default:
                // No adjustment for orientation
                break;
        }
        
        // Create invisible armor stand for the player to sit on
        ArmorStand seat = player.getWorld().spawn(block.getLocation().add(0.5, 0.0, 0.5), ArmorStand.class);
        // Gravity is off so the stand keeps the teleported position. Invisible, invulnerable and
        // marker keep it from being seen or damaged.
        seat.setGravity(false);
        seat.setVisible(false);
        seat.setInvulnerable(true);
        seat.setSmall(true);
        seat.setMarker(true);
        seat.setAI(false);
        
        // Set the facing direction of the seat to match the stair
        Vector direction = getDirectionForStairs(stairs);
        Location seatLoc = new Location(player.getWorld(), x, y, z);
        // A zero direction vector from a non-horizontal facing leaves the yaw at 0.
        float yaw = 0;
        
        if (direction.getX() < 0) {
            yaw = 90; // West
        } else if (direction.getX() > 0) {
            yaw = -90; // East
        } else if (direction.getZ() < 0) {
            yaw = 0; // North
        } else if (direction.getZ() > 0) {
            yaw = 180; // South
        }
        
        seatLoc.setYaw(yaw);
        // The stand is moved into place before the player is added as a passenger.
        seat.teleport(seatLoc);
        
        // Make player ride the seat
        seat.addPassenger(player);
        
        // Store the player and seat
        sittingPlayers.put(player.getUniqueId(), block);
        playerSeats.put(player.getUniqueId(), seat);
        
        // Special handling for Bedrock players
        // Bedrock players get a repeating task every 10 ticks, starting after 10. It ends itself
        // once the player has no sittingPlayers entry, so an unsitPlayer call from anywhere stops
        // it on its next run.
        if (isBedrockPlayer(player)) {
            bedrockSitting.add(player.getUniqueId());
            
            // Clear the action bar
            player.spigot().sendMessage(ChatMessageType.ACTION_BAR, 
                    TextComponent.fromLegacyText(""));
            
            // Repeating task that keeps the action bar clear and stands the player up once dismounted
            new BukkitRunnable() {
                @Override
                public void run() {
                    if (!sittingPlayers.containsKey(player.getUniqueId())) {
                        // Player no longer sitting, cancel the task
                        bedrockSitting.remove(player.getUniqueId());
                        this.cancel();
                        return;
                    }
                    
                    // Keep the action bar clear
                    player.spigot().sendMessage(ChatMessageType.ACTION_BAR, 
                            TextComponent.fromLegacyText(""));
                    
                    // Stand the player up if they are no longer riding the seat
                    if (!seat.getPassengers().contains(player)) {
                        // This catches a dismount that no other handler stood up.
                        unsitPlayer(player);
                        bedrockSitting.remove(player.getUniqueId());
                        this.cancel();
                    }
                }
            }.runTaskTimer(this, 10L, 10L);
        }
        
        // Send message
        if (config.getBoolean("send-messages")) {
            player.sendMessage(config.getString("messages.now-sitting").replace("&", "§"));
        }
    }
    
    /**
     * Does nothing when the player has no entry, so a second call has no effect.
     */
    public void unsitPlayer(Player player) {
        UUID uuid = player.getUniqueId();
        if (sittingPlayers.containsKey(uuid)) {
            // Get the seat
            ArmorStand seat = playerSeats.get(uuid);
            Block block = sittingPlayers.get(uuid);
            
            // Remove passenger and seat
            if (seat != null && !seat.isDead()) {
                seat.removePassenger(player);
                seat.remove();
            }
            
            // Remove from maps
            sittingPlayers.remove(uuid);
            playerSeats.remove(uuid);
            bedrockSitting.remove(uuid);
            
            // Teleport player to a safe location above the stair
            if (block != null) {
                // The player is placed centred one block above the stair's origin. A stair at
                // (10,64,-3) gives (10.5,65,-2.5), keeping the player's own yaw and pitch.
                Location safeLocation = block.getLocation().clone().add(0.5, 1.0, 0.5);
                // Keep the player's current yaw and pitch
                safeLocation.setYaw(player.getLocation().getYaw());
                safeLocation.setPitch(player.getLocation().getPitch());
                player.teleport(safeLocation);
            }
            
            // Send message
            if (config.getBoolean("send-messages")) {
                player.sendMessage(config.getString("messages.standing-up").replace("&", "§"));
            }
        }
    }
    
    // Helper method to get a direction vector from stair orientation
    private Vector getDirectionForStairs(Stairs stairs) {
        // Vectors point in the facing direction. Any non-horizontal facing gives a zero vector.
        switch (stairs.getFacing()) {
            case NORTH:
                return new Vector(0, 0, -1);
            case SOUTH:
                return new Vector(0, 0, 1);
            case EAST:
                return new Vector(1, 0, 0);
            case WEST:
                return new Vector(-1, 0, 0);
            default:
                return new Vector(0, 0, 0);
        }
    }
    
    // Helper method to check if a player is sitting
    public boolean isSitting(Player player) {
        return sittingPlayers.containsKey(player.getUniqueId());
    }
    
    // Reload the plugin configuration
    public void reloadPluginConfig() {
        // Reload config from disk
        reloadConfig();
        // Update the config reference
        config = getConfig();
    }
}
