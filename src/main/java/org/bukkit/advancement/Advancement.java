package org.bukkit.advancement;

import java.util.Collection;

import org.bukkit.Keyed;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An interface representing a server-side achievement.
 */
public interface Advancement extends Keyed {

    /**
     * Gets all the criteria for this advancement.
     *
     * @return A collection with all the criteria
     */
    @NotNull
    Collection<String> getCriteria();

    /**
     * Gets the requirements for this advancement.
     *
     * @return the requirements
     */
    @NotNull
    AdvancementRequirements getRequirements();

    /**
     * This gets the target display for this advancement.
     * @return The display or null if none
     */
    @Nullable
    AdvancementDisplay getDisplay();
}
