/*
 * When all four corpse-related mods are loaded, stores the dimension and coordinates of a player's
 * death outside the afterlife as keys in the player's persistent NBT. On a death clone it copies
 * those keys to the new player entity. The key names are public constants, so other classes can
 * read the record.
 */
package com.example.villagerreplacer.event;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

/**
 * When the full corpse mod stack is loaded, records where a player died outside
 * the afterlife and carries that record over to the respawned player.
 */
@Mod.EventBusSubscriber(modid = "villager_replacer", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CorpseDmzCompatibilityEvents {
    public static final String ACTIVE = "villager_replacer_corpse_compat";
    public static final String DIMENSION = "villager_replacer_corpse_dimension";
    public static final String X = "villager_replacer_corpse_x";
    public static final String Y = "villager_replacer_corpse_y";
    public static final String Z = "villager_replacer_corpse_z";

    private CorpseDmzCompatibilityEvents() {}

    /**
     * All four mod ids must be loaded; if any one is missing, both handlers do nothing.
     */
    public static boolean isCompleteCorpseStackLoaded() {
        ModList mods = ModList.get();
        return mods.isLoaded("corpse")
                && mods.isLoaded("corpsecurioscompat")
                && mods.isLoaded("cosmeticarmorreworked")
                && mods.isLoaded("cosmeticcorpsecompat");
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void rememberCorpseLocation(LivingDeathEvent event) {
        if (!isCompleteCorpseStackLoaded()) {
            return;
        }
        // Skips non-player deaths, levels that are not server levels and levels
        // NpcOtherworldDeathEvents.isAfterlife accepts, so a death in the afterlife leaves any
        // earlier record untouched.
        if (!(event.getEntity() instanceof ServerPlayer player)
                || !(player.m_9236_() instanceof ServerLevel level)
                || NpcOtherworldDeathEvents.isAfterlife(level)) {
            return;
        }
        CompoundTag data = player.getPersistentData();
        // Each qualifying death overwrites the previous record, and ACTIVE is never cleared in
        // this class.
        data.m_128379_(ACTIVE, true);
        data.m_128359_(DIMENSION, level.m_46472_().m_135782_().toString());
        data.m_128347_(X, player.m_20185_());
        data.m_128347_(Y, player.m_20186_());
        data.m_128347_(Z, player.m_20189_());
    }

    @SubscribeEvent
    public static void retainCorpseLocation(PlayerEvent.Clone event) {
        // Only clones caused by death carry the record over; other clones leave the new entity
        // without it.
        if (!event.isWasDeath() || !isCompleteCorpseStackLoaded()) {
            return;
        }
        CompoundTag oldData = event.getOriginal().getPersistentData();
        CompoundTag newData = event.getEntity().getPersistentData();
        // Keys missing from the old entity are skipped, so a player with no record gets none.
        for (String key : new String[] {ACTIVE, DIMENSION, X, Y, Z}) {
            if (oldData.m_128441_(key)) {
                newData.m_128365_(key, oldData.m_128423_(key).m_6426_());
            }
        }
    }
}
