/*
 * Asks the Simple Clouds mod, when it is loaded, to spawn a cloud at a server player standing in
 * the sea_of_chaos biome. Each player gets a 4,800-tick cooldown stored in persistent data, and a
 * static nextRetry pauses every player for 600 ticks after any failure. The API is reached through
 * reflection, and any Throwable is logged and turned into that pause.
 */
package com.example.villagerreplacer.event;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

@Mod.EventBusSubscriber(modid = "villager_replacer", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SimpleCloudsSeaOfChaosCompat {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Key for the game time before which this player gets no new cloud.
     */
    private static final String COOLDOWN = "VillagerReplacerSeaOfChaosCloudAt";
    /**
     * Static and in memory only, so it is shared by every player and not saved across restarts,
     * and it is written only in the catch.
     */
    private static long nextRetry;

    private SimpleCloudsSeaOfChaosCompat() {}

    /** Uses reflection so the mod still runs without Simple Clouds installed. */
    @SubscribeEvent
    public static void playerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        if (!ModList.get().isLoaded("simpleclouds") || !SeaOfChaosEvents.inside(player.m_9236_(), player.m_20183_())) return;
        long gameTime = player.m_284548_().m_46467_();
        if (gameTime < nextRetry) return;
        long nextForPlayer = player.getPersistentData().m_128454_(COOLDOWN);
        if (gameTime < nextForPlayer) return;
        // The cooldown is written before the attempt, so a failed spawn still makes this player
        // wait 4,800 ticks (4 minutes), on top of the global 600-tick pause.
        player.getPersistentData().m_128356_(COOLDOWN, gameTime + 4_800L);

        try {
            // Each step looks up a class or method by name, so a change in Simple Clouds' API
            // surfaces as an exception caught below.
            Class<?> apiClass = Class.forName("dev.nonamecrackers2.simpleclouds.api.SimpleCloudsAPI");
            Object api = apiClass.getMethod("getApi").invoke(null);
            Object cloudManager = apiClass.getMethod("getCloudManager", Level.class).invoke(api, player.m_9236_());
            Object generator = cloudManager.getClass().getMethod("getCloudGenerator").invoke(cloudManager);
            Class<?> informationClass = Class.forName(
                    "dev.nonamecrackers2.simpleclouds.api.common.cloud.spawning.StaticSpawnInfo");
            Constructor<?> constructor = informationClass.getConstructor(
                    ResourceLocation.class, float.class, int.class, int.class, int.class, float.class, boolean.class, int.class);
            // Arguments follow the constructor's declared order of an id, a float, three ints, a
            // float, a boolean and an int, and their meanings are defined by Simple Clouds.
            Object information = constructor.newInstance(
                    ResourceLocation.fromNamespaceAndPath("simpleclouds", "nimbostratus"),
                    0F, 6_000, 36_000, 200, 0.4F, false, 1_000);
            // The supplier hands back the same instance on every call.
            Supplier<Object> supplier = () -> information;
            Method spawnCloud = generator.getClass().getMethod(
                    "spawnCloud", Supplier.class, int.class, int.class, Level.class);
            // The cloud is requested at two int coordinates read from the player, in the player's
            // current level.
            spawnCloud.invoke(generator, supplier, player.m_146903_(), player.m_146907_(), player.m_9236_());
        } catch (Throwable error) {
            // After a failure, pause every attempt for 600 ticks (30 seconds).
            nextRetry = gameTime + 600L;
            LOGGER.warn("Simple Clouds Sea Of Chaos cloud spawn will retry: {}", error.toString());
        }
    }
}
