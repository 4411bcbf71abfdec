// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.LightningBolt): a bolt that strikes and fades after a few ticks.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    private int life = 2;
    private boolean visualOnly;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    /** setVisualOnly */
    public void m_20874_(boolean value) {
        visualOnly = value;
    }

    public boolean isVisualOnly() {
        return visualOnly;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (--life < 0) {
            m_146870_();
        }
    }
}
