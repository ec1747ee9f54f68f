package com.quarelix;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Bisected;
import org.bukkit.block.data.type.Stairs;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.plugin.PluginManager;
import org.geysermc.floodgate.api.FloodgateApi;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** QuareLix loaded from its plugin.yml on the stand-in server; a north-facing stair at (10, 64, -3) in "lobby". */
class QuareLixTest {
    static final String SITTING = "§aYou are now sitting.", STANDING = "§aYou stood up.";

    /**
     * JUnit gives each test a new temporary folder, so the config.yml saved on enable never
     * carries over between tests.
     */
    @TempDir
    File folder;
    Server server;
    PluginManager plugins;
    QuareLix plugin;
    World world;
    Player player;

    @BeforeEach
    void start() throws Exception {
        start(false);
    }

    /**
     * Replaces every field, so references taken before a second call still point at the old
     * server, world and player.
     */
    void start(boolean floodgate) throws Exception {
        server = new Server(folder);
        plugins = server.getPluginManager();
        if (floodgate) {
            plugins.loadPlugin(new ByteArrayInputStream("{name: floodgate, main: org.bukkit.plugin.java.JavaPlugin}".getBytes()));
        }
        plugin = (QuareLix) plugins.loadPlugin(QuareLix.class.getResourceAsStream("/plugin.yml"));
        plugins.enablePlugin(plugin);
        world = server.getWorld("lobby");
        setStair(BlockFace.NORTH, Bisected.Half.BOTTOM);
        player = server.join("Steve", new Location(world, 10.5, 65, 0.5));
    }

    void setStair(BlockFace facing, Bisected.Half half) {
        world.getBlockAt(10, 64, -3).setBlockData(new Stairs(facing, half));
    }

    /** Each click gets a new Block object, as from the server. */
    PlayerInteractEvent click(Player clicker) {
        PlayerInteractEvent event = new PlayerInteractEvent(clicker, Action.RIGHT_CLICK_BLOCK, world.getBlockAt(10, 64, -3));
        plugins.callEvent(event);
        return event;
    }

    ArmorStand seat() {
        // Server.join adds no players to the world's entity list, so the first entity is the seat
        // stand.
        return (ArmorStand) world.getEntities().get(0);
    }

    void editConfig(String key, String value) throws Exception {
        Path file = plugin.getDataFolder().toPath().resolve("config.yml");
        // Rewrites the first line that starts with the key at column 0, so only top-level keys
        // work; the plug-in reads the change only after a reload.
        Files.writeString(file, Files.readString(file).replaceFirst("(?m)^" + key + ":.*$", key + ": " + value));
    }

    void assertStoodUp() {
        assertFalse(plugin.isSitting(player));
        assertEquals(List.of(), world.getEntities());
        // Yaw is left out because the sneak test turns the head; (10.5, 65, -2.5) is the centre of
        // the stair's top.
        assertEquals(List.of(10.5, 65.0, -2.5), xyz(player.getLocation()).subList(0, 3));
        assertTrue(player.messages.contains(STANDING));
    }

    static List<Double> xyz(Location location) {
        return List.of(location.getX(), location.getY(), location.getZ(), (double) location.getYaw());
    }

    @Test
    void enableSavesConfigAndRegistersListenerAndCommand() {
        assertTrue(new File(folder, "QuareLix/config.yml").isFile());
        // A cancelled click shows the listener is registered, and true from dispatch shows the
        // command is declared and its executor returned true.
        assertTrue(click(player).isCancelled());
        assertTrue(server.dispatchCommand(player, "quarelix"));
    }

    @Test
    void rightClickSeatsPlayerOnHiddenStand() {
        assertTrue(click(player).isCancelled());
        // The block centre is (10.5, 64, -2.5); the seat sits 0.2 further along +z, away from the
        // north face, and 0.3 up, with yaw 0.
        assertEquals(List.of(10.5, 64.3, -2.3, 0.0), xyz(seat().getLocation()));
        assertEquals(List.of(player), seat().getPassengers());
        assertFalse(seat().isVisible() || seat().hasGravity() || seat().hasAI());
        assertTrue(seat().isSmall() && seat().isMarker() && seat().isInvulnerable());
        assertEquals(List.of(SITTING), player.messages);

        plugin.unsitPlayer(player);
        setStair(BlockFace.EAST, Bisected.Half.BOTTOM);
        click(player);
        // An east face moves the 0.2 offset to -x, which gives 10.3, and turns the yaw to -90.
        assertEquals(List.of(10.3, 64.3, -2.5, -90.0), xyz(seat().getLocation()));
    }

    @Test
    void clicksThatDoNotSeat() throws Exception {
        // With this key false, a click in lobby is not taken.
        editConfig("enable-in-all-worlds", "false");
        plugin.reloadPluginConfig();
        assertFalse(click(player).isCancelled());
        editConfig("enable-in-all-worlds", "true");
        plugin.reloadPluginConfig();
        setStair(BlockFace.NORTH, Bisected.Half.TOP);
        assertFalse(click(player).isCancelled());
        setStair(BlockFace.NORTH, Bisected.Half.BOTTOM);
        player.setSneaking(true);
        assertFalse(click(player).isCancelled());
        assertEquals(List.of(), world.getEntities());

        player.setSneaking(false);
        click(player);
        // The sitter's second click is not taken, and the second player is refused the occupied
        // stair, which leaves one stand.
        assertFalse(click(player).isCancelled());
        Player second = server.join("Alex", new Location(world, 12, 65, 0));
        assertFalse(click(second).isCancelled());
        assertEquals(1, world.getEntities().size());
        assertEquals(List.of("§cSomeone is already sitting there."), second.messages);
    }

    @Test
    void seatLockCancelsOnlySidewaysMoves() {
        click(player);
        Location from = player.getLocation(), sideways = from.clone().add(0, 0, 0.1), up = from.clone().add(0, 0.5, 0);
        for (Location to : List.of(sideways, up)) {
            PlayerMoveEvent move = new PlayerMoveEvent(player, from, to);
            plugins.callEvent(move);
            assertEquals(to == sideways, move.isCancelled());
        }
    }

    @Test
    void sneakingStandsUpKeepingHeadTurn() throws Exception {
        click(player);
        plugins.callEvent(new PlayerToggleSneakEvent(player, false));
        assertTrue(plugin.isSitting(player));
        Location turned = player.getLocation();
        turned.setYaw(30);
        turned.setPitch(-10);
        player.teleport(turned);
        plugins.callEvent(new PlayerToggleSneakEvent(player, true));
        assertStoodUp();
        assertEquals(List.of(30f, -10f), List.of(player.getLocation().getYaw(), player.getLocation().getPitch()));

        // Now sneaking does not stand up; the plug-in should notice the dismount on the next move,
        // let that move through and stand the player up.
        editConfig("sneak-to-stand-up", "false");
        plugin.reloadPluginConfig();
        click(player);
        plugins.callEvent(new PlayerToggleSneakEvent(player, true));
        seat().removePassenger(player); // the server's dismount
        PlayerMoveEvent walk = new PlayerMoveEvent(player, player.getLocation(), player.getLocation().add(1, 0, 0));
        plugins.callEvent(walk);
        assertFalse(walk.isCancelled());
        assertStoodUp();
    }

    @Test
    void breakingStairOrQuittingOrDisablingStandsUp() {
        click(player);
        plugins.callEvent(new BlockBreakEvent(world.getBlockAt(10, 64, -3)));
        assertStoodUp();
        assertEquals(List.of(SITTING, STANDING, "§cYour chair was destroyed."), player.messages);
        click(player);
        plugins.callEvent(new PlayerQuitEvent(player));
        assertStoodUp();
        click(player);
        plugins.disablePlugin(plugin);
        assertStoodUp();
    }

    @Test
    void standupStandsSitterUpAndRefusesOthers() {
        server.dispatchCommand(server.getConsoleSender(), "quarelix standup");
        assertEquals(List.of("§cThis command can only be used by players!"), server.getConsoleSender().messages);
        server.dispatchCommand(player, "quarelix standup");
        assertEquals(List.of("§cYou are not sitting on a chair!"), player.messages);
        click(player);
        // Upper case works, so the subcommand ignores case.
        server.dispatchCommand(player, "quarelix STANDUP");
        assertStoodUp();
    }

    @Test
    void reloadNeedsPermissionAndAppliesEditedConfig() throws Exception {
        // The first reload is refused, so the edit is not yet read and the error still shows;
        // after the op reload, the click seats with no sitting message.
        editConfig("send-messages", "false");
        server.dispatchCommand(player, "quarelix reload");
        player.setOp(true);
        server.dispatchCommand(player, "quarelix reload");
        click(player);
        assertEquals(List.of("§cYou don't have permission to use this command!", "§aQuareLix configuration reloaded!"),
                player.messages);
        assertTrue(plugin.isSitting(player));
    }

    @Test
    void helpForNoOrUnknownSubcommand() {
        server.dispatchCommand(player, "quarelix");
        server.dispatchCommand(player, "quarelix sit");
        // Each help is three lines and an unknown subcommand gets the same help, so the second
        // header lands at index 3.
        assertEquals(6, player.messages.size());
        assertEquals("§6=== QuareLix Help ===", player.messages.get(3));
    }

    @Test
    void bedrockSeatIsWatchedUntilPlayerGetsOff() throws Exception {
        // A second server with Floodgate loaded; the next line marks its new player through
        // FloodgateApi.
        start(true);
        FloodgateApi.getInstance().join(player.getUniqueId());
        click(player);
        // The block change goes to the stair block's corner, not to the seat.
        assertEquals(List.of(10.0, 64.0, -3.0, 0.0), xyz(player.blockChanges.get(0)));
        assertEquals(List.of(""), player.actionBar);
        seat().removePassenger(player);
        // After the dismount the player still counts as sitting for 9 ticks and is stood up on the
        // 10th.
        server.advanceTicks(9);
        assertTrue(plugin.isSitting(player));
        server.advanceTicks(1);
        assertStoodUp();
        // By tick 40 exactly one more empty action-bar message has gone out.
        server.advanceTicks(30);
        assertEquals(List.of("", ""), player.actionBar);
    }

    @Test
    void noBedrockHandlingWithoutFloodgateOrForJavaPlayers() throws Exception {
        // The first player is marked while Floodgate is not loaded; start(true) then joins an
        // unmarked player, so neither gets block changes or action-bar text.
        FloodgateApi.getInstance().join(player.getUniqueId());
        click(player);
        Player withoutFloodgate = player;
        start(true);
        click(player);
        server.advanceTicks(10);
        for (Player java : List.of(withoutFloodgate, player)) {
            assertEquals(List.of(), java.blockChanges);
            assertEquals(List.of(), java.actionBar);
        }
    }
}
