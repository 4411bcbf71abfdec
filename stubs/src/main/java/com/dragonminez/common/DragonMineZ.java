// Stand-in for DragonMineZ (com.dragonminez.common.DragonMineZ): what the mod sets up at load: its registries, its player data and its client renderer.
package com.dragonminez.common;

import com.dragonminez.client.init.blocks.renderer.DragonBallBlockRenderer;
import com.dragonminez.common.init.MainBlockEntities;
import com.dragonminez.common.init.entities.dragon.DragonWishEntity;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsProvider;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public final class DragonMineZ {
    public static final String MOD_ID = "dragonminez";
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MOD_ID);
    private static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MOD_ID);

    static {
        // Only the seven Namek dragon balls are registered here, as plain items with default
        // properties, and only two wish dragons; DragonMineZ registers many more items, blocks and
        // entities.
        for (int i = 1; i <= 7; i++) {
            ITEMS.register("dball" + i + "_namek", () -> new Item(new Item.Properties()));
        }
        ENTITIES.register("shenron", () -> new EntityType<DragonWishEntity>(DragonWishEntity::new, "Shenron"));
        ENTITIES.register("porunga", () -> new EntityType<DragonWishEntity>(DragonWishEntity::new, "Porunga"));
    }

    /** Registers DragonMineZ's entries on the mod bus, its player data on the game bus and its dragon ball renderer. */
    public static void load(IEventBus modBus) {
        ITEMS.register(modBus);
        ENTITIES.register(modBus);
        MainBlockEntities.BLOCK_ENTITIES.register(modBus);
        modBus.addListener(EventPriority.HIGHEST, false, EntityRenderersEvent.RegisterRenderers.class, event ->
                event.registerBlockEntityRenderer(MainBlockEntities.DRAGON_BALL_BLOCK_ENTITY.get(), DragonBallBlockRenderer::new));
        MinecraftForge.EVENT_BUS.addGenericListener(Entity.class, EventPriority.NORMAL, false, AttachCapabilitiesEvent.class, event -> {
            if (event.getObject() instanceof Player) {
                event.addCapability(new ResourceLocation(MOD_ID, "stats"), new StatsProvider());
            }
        });
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, false, PlayerEvent.Clone.class, event ->
                event.getEntity().getCapability(StatsCapability.INSTANCE).ifPresent(data ->
                        event.getOriginal().getCapability(StatsCapability.INSTANCE).ifPresent(data::copyFrom)));
    }

    private DragonMineZ() {
    }
}
