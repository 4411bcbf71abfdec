// Stand-in for Minecraft 1.20.1 (net.minecraft.world.item.alchemy.Potions): the potions the project reads.
package net.minecraft.world.item.alchemy;

import java.util.List;

public final class Potions {
    public static final Potion EMPTY = new Potion("empty", List.of());
    /** WATER */
    public static final Potion f_43599_ = new Potion("water", List.of());
    public static final Potion AWKWARD = new Potion("awkward", List.of());

    static Potion byName(String name) {
        // Only these two are found; other potions give EMPTY here.
        for (Potion potion : List.of(f_43599_, AWKWARD)) {
            if (potion.name().equals(name)) {
                return potion;
            }
        }
        return EMPTY;
    }

    private Potions() {
    }
}
