/*
 * Mod entry point: its constructor hooks the block and item registers onto the mod event bus, sets
 * up the network channel and installs the Raga ball-set pack.
 */
package com.example.villagerreplacer;

import com.example.villagerreplacer.data.RagaBallPackInstaller;
import com.example.villagerreplacer.network.NetworkHandler;
import com.example.villagerreplacer.registry.ModBlocks;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("villager_replacer")
public final class VillagerReplacer {
    public VillagerReplacer() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Without these two calls the deferred entries in ModBlocks would never be registered.
        ModBlocks.BLOCKS.register(modBus);
        ModBlocks.ITEMS.register(modBus);
        // Message ids have to be registered before any packet from NetworkHandler is sent.
        NetworkHandler.register();
        RagaBallPackInstaller.ensureInstalled();
    }
}
