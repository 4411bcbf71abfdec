// Stand-in for Minecraft 1.20.1 (net.minecraft.world.effect.MobEffects): the effects the project applies.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only two effects here; the real class defines every vanilla one.
 */
public final class MobEffects {
    /** WITHER */
    public static final MobEffect f_19615_ = register("wither");
    /** DARKNESS */
    public static final MobEffect f_216964_ = register("darkness");

    private static MobEffect register(String name) {
        MobEffect effect = new MobEffect("minecraft:" + name);
        ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation("minecraft", name), effect);
        return effect;
    }

    private MobEffects() {
    }
}
