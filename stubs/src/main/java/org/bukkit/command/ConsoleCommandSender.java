// Stand-in: Minecraft server API.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public class ConsoleCommandSender implements CommandSender {
    /** What the console was sent, for the host to read. */
    public final List<String> messages = new ArrayList<>();

    @Override
    public void sendMessage(String message) { messages.add(message); }

    @Override
    public boolean hasPermission(String permission) { return true; }
}
