// Stand-in for DragonMineZ (com.dragonminez.client.systems.kisense.KiSenseState): whether the client's ki sense is on.
package com.dragonminez.client.systems.kisense;

public final class KiSenseState {
    private static boolean active;

    public static boolean isActive() {
        return active;
    }

    /** DragonMineZ turns ki sense on and off with its key. */
    public static void setActive(boolean value) {
        active = value;
    }

    private KiSenseState() {
    }
}
