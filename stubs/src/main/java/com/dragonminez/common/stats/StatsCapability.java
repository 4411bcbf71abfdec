// Stand-in for DragonMineZ (com.dragonminez.common.stats.StatsCapability): the capability holding a player's DragonMineZ data.
package com.dragonminez.common.stats;

import net.minecraftforge.common.capabilities.Capability;

public final class StatsCapability {
    public static final Capability<StatsData> INSTANCE = new Capability<>("dragonminez:stats");

    private StatsCapability() {
    }
}
