// Stand-in for Minecraft 1.20.1 (net.minecraft.world.damagesource.DamageSources): makes damage sources from the damage type registry.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public class DamageSources {
    private final Registry<DamageType> types;

    public DamageSources(RegistryAccess access) {
        this.types = access.m_175515_(Registries.f_268580_);
    }

    /** A source of the given type, caused by the given entity (or none). */
    public DamageSource source(ResourceKey<DamageType> key, Entity attacker) {
        return new DamageSource(types.m_246971_(key), attacker);
    }

    /** fellOutOfWorld */
    public DamageSource m_269341_() {
        return source(DamageTypes.FELL_OUT_OF_WORLD, null);
    }
}
