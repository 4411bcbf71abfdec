// Stand-in for Minecraft 1.20.1 (net.minecraft.world.damagesource.DamageTypes): the damage type keys.
package net.minecraft.world.damagesource;

import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Only five vanilla keys exist here, and the message-id map has no counterpart in the real class.
 */
public final class DamageTypes {
    /** FREEZE */
    public static final ResourceKey<DamageType> f_268444_ = key("freeze");
    public static final ResourceKey<DamageType> GENERIC = key("generic");
    public static final ResourceKey<DamageType> FELL_OUT_OF_WORLD = key("out_of_world");
    public static final ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");

    /** The vanilla types and their message ids, as the host registers them. */
    public static final Map<ResourceKey<DamageType>, String> MESSAGE_IDS = Map.of(
            f_268444_, "freeze", GENERIC, "generic", FELL_OUT_OF_WORLD, "outOfWorld",
            MOB_ATTACK, "mob", PLAYER_ATTACK, "player");

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", name));
    }

    private DamageTypes() {
    }
}
