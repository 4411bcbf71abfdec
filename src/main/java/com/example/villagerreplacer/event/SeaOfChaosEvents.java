/*
 * Ties gameplay to the sea_of_chaos biome: at the end of each server player's tick, it applies
 * short Darkness while they stand there under low block light, and sometimes spawns visual-only
 * lightning at a nearby surface spot inside the biome. A persistent flag records that this class
 * applied the Darkness, so it can be removed on leaving the biome or reaching light without
 * stripping Darkness from other sources.
 */
package com.example.villagerreplacer.event;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "villager_replacer", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SeaOfChaosEvents {

    /**
     * Inside compares the biome at a position against this key, and the Simple Clouds compat also
     * uses inside.
     */
    public static final ResourceKey<Biome> BIOME = ResourceKey.m_135785_(Registries.f_256952_,
            ResourceLocation.fromNamespaceAndPath("villager_replacer", "sea_of_chaos"));

    /**
     * Set whenever this class applies Darkness and removed when it takes it away, it persists with
     * the player.
     */
    private static final String OUR_DARKNESS = "VillagerReplacerSeaOfChaosDarkness";

    private SeaOfChaosEvents() {}

    public static boolean inside(Level level, BlockPos position) {
        return level.m_204166_(position).m_203565_(BIOME);
    }

    /** Applies Darkness inside the biome wherever block light is below 5, and removes only the Darkness it applied. */
    @SubscribeEvent
    public static void playerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick at the end phase and only for server-side players.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        boolean inside = inside(player.m_9236_(), player.m_20183_());
        boolean active = player.getPersistentData().m_128471_(OUR_DARKNESS);
        // Ours is ambient; Darkness from other sources is not, and stays.
        MobEffectInstance darkness = player.m_21124_(MobEffects.f_216964_);
        boolean ours = darkness != null && darkness.m_19571_();
        // On leaving the biome, the effect is removed only when the flag says this class applied
        // it and the current instance is ambient.
        if (!inside) {
            if (active) {
                if (ours) player.m_21195_(MobEffects.f_216964_);
                player.getPersistentData().m_128473_(OUR_DARKNESS);
            }
            return;
        }

        // Only block light counts; sky light is ignored.
        if (player.m_9236_().m_45517_(LightLayer.BLOCK, player.m_20183_()) < 5) {
            // Duration 60 ticks, amplifier 0, ambient and hidden. Reapplying on every dark tick
            // keeps it from running out while the player stays in the dark.
            player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 60, 0, true, false, false));
            player.getPersistentData().m_128379_(OUR_DARKNESS, true);
        } else if (active) {
            if (ours) player.m_21195_(MobEffects.f_216964_);
            player.getPersistentData().m_128473_(OUR_DARKNESS);
        }

        // Occasional lightning near the player.
        if (player.f_19797_ % 80 == 0 && player.m_284548_().f_46441_.m_188503_(3) == 0) {
            localLightning(player.m_284548_(), player.m_20183_());
        }
    }

    private static void localLightning(ServerLevel level, BlockPos center) {
        // Up to 12 tries pick random columns, each offset by a draw below 65 minus 32, so from -32
        // to +32 on X and Z. Each try takes the heightmap top there, and the center's Y is
        // replaced by it. If all 12 land outside the biome, no bolt spawns.
        for (int attempt = 0; attempt < 12; attempt++) {
            int x = center.m_123341_() + level.f_46441_.m_188503_(65) - 32;
            int z = center.m_123343_() + level.f_46441_.m_188503_(65) - 32;
            BlockPos strike = level.m_5452_(Heightmap.Types.MOTION_BLOCKING,
                    new BlockPos(x, center.m_123342_(), z));
            if (inside(level, strike)) {
                LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
                if (bolt != null) {
                    bolt.m_6027_(strike.m_123341_() + 0.5, strike.m_123342_(), strike.m_123343_() + 0.5);
                    bolt.m_20874_(true); // Visual only: no damage or fire.
                    level.m_7967_(bolt);
                }
                // Returns after the first in-biome spot, so each call makes at most one bolt.
                return;
            }
        }
    }
}
