// Stand-in: Floodgate API, the players who joined through Floodgate.
package org.geysermc.floodgate.api;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class FloodgateApi {
    private static final FloodgateApi INSTANCE = new FloodgateApi();
    private final Set<UUID> players = new HashSet<>();

    public static FloodgateApi getInstance() { return INSTANCE; }
    /**
     * Stays true after leaving, unlike Floodgate.
     */
    public boolean isFloodgatePlayer(UUID uuid) { return players.contains(uuid); }

    /** The host's part: the player joined through Floodgate. */
    public void join(UUID uuid) { players.add(uuid); }
}
