// Stand-in for DragonMineZ (com.dragonminez.common.stats.StatsProvider): attaches StatsData to every player.
package com.dragonminez.common.stats;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;

public class StatsProvider implements ICapabilityProvider {
    /**
     * Nothing here saves or loads the data, unlike DragonMineZ's persisted player stats.
     */
    private final StatsData data = new StatsData();

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability) {
        return capability == StatsCapability.INSTANCE ? LazyOptional.of(data).cast() : LazyOptional.empty();
    }

    public static <T> LazyOptional<T> get(Capability<T> capability, Entity entity) {
        return entity.getCapability(capability);
    }
}
