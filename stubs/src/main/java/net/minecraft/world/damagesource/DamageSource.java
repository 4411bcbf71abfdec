// Stand-in for Minecraft 1.20.1 (net.minecraft.world.damagesource.DamageSource): one instance of damage.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Holder<DamageType> type;
    /**
     * One entity only; the real class also keeps a separate direct entity.
     */
    private final Entity causingEntity;

    public DamageSource(Holder<DamageType> type, Entity causingEntity) {
        this.type = type;
        this.causingEntity = causingEntity;
    }

    /** getMsgId */
    public String m_19385_() {
        return type.m_203334_().msgId();
    }

    /** typeHolder */
    public Holder<DamageType> m_269150_() {
        return type;
    }

    /** is(key) */
    public boolean m_276093_(ResourceKey<DamageType> key) {
        return type.m_203565_(key);
    }

    /** getEntity */
    public Entity m_7639_() {
        return causingEntity;
    }
}
