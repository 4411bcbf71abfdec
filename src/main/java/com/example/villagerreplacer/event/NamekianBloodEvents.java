/*
 * Makes marked drink bottles. When a server player finishes using an item that carries the mark,
 * it grants the Namekian blood reward through DmzDragonBallAdminCommands.grant.
 */
package com.example.villagerreplacer.event;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "villager_replacer", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class NamekianBloodEvents {
    /**
     * createBottle writes this key and drank checks it, so renaming it stops bottles already made
     * from granting anything.
     */
    private static final String BLOOD = "VillagerReplacerNamekianBlood";

    /** A drinkable bottle marked as Namekian blood. */
    public static ItemStack createBottle() {
        ItemStack bottle = new ItemStack(Items.f_42589_);
        bottle.m_41784_().m_128379_(BLOOD, true);
        bottle.m_41714_(Component.m_237113_("Bottle of Namekian Blood"));
        return bottle;
    }

    /** Drinking the bottle grants what /dmzdb grant <player> namekian blood grants. */
    @SubscribeEvent
    public static void drank(LivingEntityUseItemEvent.Finish event) {
        CompoundTag tag = event.getItem().m_41783_();
        // The ServerPlayer test limits the grant to the server side, and the null check covers
        // items that have no tag at all.
        if (event.getEntity() instanceof ServerPlayer player && tag != null && tag.m_128471_(BLOOD)) {
            DmzDragonBallAdminCommands.grant(player.m_20203_(), player, true);
        }
    }

    private NamekianBloodEvents() {
    }
}
