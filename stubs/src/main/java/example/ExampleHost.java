// Example host on the stand-in server (see README.md): seats a player on a stair given as x y z facing.
package example;

import java.io.File;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Bisected;
import org.bukkit.block.data.type.Stairs;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class ExampleHost {
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("target/server"));
        PluginManager plugins = server.getPluginManager();
        JavaPlugin plugin = plugins.loadPlugin(ExampleHost.class.getResourceAsStream("/plugin.yml"));
        plugins.enablePlugin(plugin);
        Block stair = server.getWorld("world")
                .getBlockAt(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]));
        stair.setBlockData(new Stairs(BlockFace.valueOf(args[3]), Bisected.Half.BOTTOM));
        Player player = server.join("Steve", stair.getLocation().add(0.5, 1, 1.5));
        plugins.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, stair));
        print(player);
        server.dispatchCommand(player, "quarelix standup");
        print(player);
        plugins.disablePlugin(plugin);
    }

    private static void print(Player player) {
        System.out.println("Told " + player.messages + ", standing at " + describe(player));
        player.getWorld().getEntities().forEach(seat -> System.out.println("Seat at " + describe(seat)));
        player.messages.clear();
    }

    private static String describe(Entity entity) {
        Location at = entity.getLocation();
        return String.format("%.2f %.2f %.2f yaw %.0f", at.getX(), at.getY(), at.getZ(), at.getYaw());
    }
}
