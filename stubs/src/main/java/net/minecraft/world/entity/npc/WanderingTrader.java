// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.npc.WanderingTrader): the wandering trader.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * No trades or despawn timer here.
 */
public class WanderingTrader extends AbstractVillager {
    public WanderingTrader(EntityType<? extends WanderingTrader> type, Level level) {
        super(type, level);
    }
}
