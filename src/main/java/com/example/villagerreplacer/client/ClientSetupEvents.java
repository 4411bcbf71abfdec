/*
 * Client-only wiring in two halves. The outer class listens on the mod bus: it registers the B key
 * mapping and the renderer for the wandering trader. The nested KeyEvents class listens on the
 * Forge bus and polls that same key at the end of each client tick to open
 * DragonBallCreationScreen. The shared CREATE_DRAGON_BALLS field is what links the two halves.
 */
package com.example.villagerreplacer.client;

import com.example.villagerreplacer.client.gui.DragonBallCreationScreen;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client registrations: the key that opens the Dragon Ball creation screen and the wandering trader's
 * renderer.
 */
@Mod.EventBusSubscriber(modid = "villager_replacer", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientSetupEvents {
    /** 66 is GLFW's key code for B. */
    public static final KeyMapping CREATE_DRAGON_BALLS = new KeyMapping("key.villager_replacer.create_dragon_balls", 66,
            "key.categories.villager_replacer");

    @SubscribeEvent
    public static void keys(RegisterKeyMappingsEvent event) {
        event.register(CREATE_DRAGON_BALLS);
    }

    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(EntityType.f_20494_, WanderingTraderReplacementRenderer::new);
    }

    /**
     * Tick events are posted on the Forge bus rather than the mod bus, so this listener needs its
     * own subscriber class.
     */
    @Mod.EventBusSubscriber(modid = "villager_replacer", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    public static final class KeyEvents {
        @SubscribeEvent
        public static void tick(TickEvent.ClientTickEvent event) {
            // Acts only in the END phase. The while loop keeps opening the screen for as long as
            // the key check returns true during that tick.
            while (event.phase == TickEvent.Phase.END && CREATE_DRAGON_BALLS.m_90859_()) {
                Minecraft.m_91087_().m_91152_(new DragonBallCreationScreen());
            }
        }

        private KeyEvents() {
        }
    }

    private ClientSetupEvents() {
    }
}
