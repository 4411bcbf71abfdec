/*
 * Adds a "temperature_resistance" skill to each player's stats capability and lets players
 * inspect, toggle and train it with the /kitemperature command. A server tick check every 40
 * ticks, and every command, first makes sure the skill exists with the right maximum level.
 * Training spends training points at 250 × the next level per level. Each change is pushed to the
 * player and tracking clients with a stats sync packet. level() and active() are public read
 * helpers that return 0 or false when the capability or skill is missing.
 */
package com.example.villagerreplacer.event;

import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.network.S2C.StatsSyncS2C;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsProvider;
import com.dragonminez.common.stats.skills.Skill;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "villager_replacer", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class KiTemperatureResistanceEvents {
    /**
     * Key of this skill in the player's skills map.
     */
    public static final String SKILL_ID = "temperature_resistance";
    public static final String DISPLAY_NAME = "Ki Temperature Resistance";
    /**
     * At 5% protection per level, the cap corresponds to 100%.
     */
    public static final int MAX_LEVEL = 20;

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_
                || event.player.f_19797_ % 40 != 0
                || !(event.player instanceof ServerPlayer player)) {
            return;
        }
        ensureRegistered(player);
    }

    @SubscribeEvent
    public static void commands(RegisterCommandsEvent event) {
        // "train" alone trains one level; with an argument it trains 1 to MAX_LEVEL levels.
        event.getDispatcher().register(Commands.m_82127_("kitemperature")
                .then(Commands.m_82127_("status").executes(c ->
                        status(c.getSource().m_81375_())))
                .then(Commands.m_82127_("toggle").executes(c ->
                        toggle(c.getSource().m_81375_())))
                .then(Commands.m_82127_("train").executes(c ->
                        train(c.getSource().m_81375_(), 1)))
                .then(Commands.m_82127_("train").then(Commands.m_82129_("levels",
                                IntegerArgumentType.integer(1, MAX_LEVEL))
                        .executes(c -> train(
                                c.getSource().m_81375_(),
                                IntegerArgumentType.getInteger(c, "levels"))))));
    }

    /**
     * A one-element array carries the value out of the lambda; the stored level is clamped to
     * 0..MAX_LEVEL.
     */
    public static int level(ServerPlayer player) {
        int[] result = {0};
        StatsProvider.get(StatsCapability.INSTANCE, player).ifPresent(data -> {
            Skill skill = data.getSkills().getSkill(SKILL_ID);
            if (skill != null) {
                result[0] = Math.max(0, Math.min(MAX_LEVEL, skill.getLevel()));
            }
        });
        return result[0];
    }

    public static boolean active(ServerPlayer player) {
        boolean[] result = {false};
        StatsProvider.get(StatsCapability.INSTANCE, player).ifPresent(data -> {
            Skill skill = data.getSkills().getSkill(SKILL_ID);
            // Counts as active only when at least one level is learned and the skill's own flag is
            // set.
            result[0] = skill != null && skill.getLevel() > 0 && skill.isActive();
        });
        return result[0];
    }

    /**
     * A new skill starts at level 0 with its flag set. An existing skill with a different cap is
     * realigned, and its level is lowered if above the cap. A sync is sent only when something
     * changed.
     */
    private static void ensureRegistered(ServerPlayer player) {
        StatsProvider.get(StatsCapability.INSTANCE, player).ifPresent(data -> {
            Skill skill = data.getSkills().getSkill(SKILL_ID);
            if (skill == null) {
                data.getSkills().getAllSkills().put(SKILL_ID,
                        new Skill(DISPLAY_NAME, 0, true, MAX_LEVEL));
                NetworkHandler.sendToTrackingEntityAndSelf(new StatsSyncS2C(player), player);
            } else if (skill.getMaxLevel() != MAX_LEVEL) {
                skill.setMaxLevel(MAX_LEVEL);
                if (skill.getLevel() > MAX_LEVEL) {
                    skill.setLevel(MAX_LEVEL);
                }
                NetworkHandler.sendToTrackingEntityAndSelf(new StatsSyncS2C(player), player);
            }
        });
    }

    private static int status(ServerPlayer player) {
        ensureRegistered(player);
        int level = level(player);
        // E.g. level 7 is reported as 35% protection.
        player.m_213846_(Component.m_237113_(DISPLAY_NAME + ": level " + level + "/" + MAX_LEVEL
                + " (" + (active(player) ? "ON" : "OFF") + ") \u2014 "
                + (level * 5) + "% temperature protection"));
        return 1;
    }

    private static int toggle(ServerPlayer player) {
        ensureRegistered(player);
        StatsProvider.get(StatsCapability.INSTANCE, player).ifPresent(data -> {
            Skill skill = data.getSkills().getSkill(SKILL_ID);
            // Toggling is refused at level 0, so the flag cannot be switched on before any
            // training.
            if (skill == null || skill.getLevel() <= 0) {
                player.m_213846_(Component.m_237113_(
                        "Learn at least one level before activating Ki Temperature Resistance."));
                return;
            }
            skill.setActive(!skill.isActive());
            NetworkHandler.sendToTrackingEntityAndSelf(new StatsSyncS2C(player), player);
            player.m_213846_(Component.m_237113_(DISPLAY_NAME + " is now "
                    + (skill.isActive() ? "ON" : "OFF") + "."));
        });
        return 1;
    }

    private static int train(ServerPlayer player, int requested) {
        ensureRegistered(player);
        StatsProvider.get(StatsCapability.INSTANCE, player).ifPresent(data -> {
            Skill skill = data.getSkills().getSkill(SKILL_ID);
            int trained = 0;
            // Buys levels one at a time and stops at the cap, at the requested count, or when
            // points run short, keeping levels already bought. E.g. from level 2, three levels
            // cost 750 + 1000 + 1250 = 3000 TP.
            while (skill != null && trained < requested && skill.getLevel() < MAX_LEVEL) {
                int next = skill.getLevel() + 1;
                float cost = 250.0F * next;
                if (data.getResources().getTrainingPoints() < cost) {
                    break;
                }
                data.getResources().removeTrainingPoints(cost);
                skill.setLevel(next);
                // Each trained level also turns the skill on.
                skill.setActive(true);
                trained++;
            }
            // A sync is sent even when nothing was trained.
            NetworkHandler.sendToTrackingEntityAndSelf(new StatsSyncS2C(player), player);
            // With no level trained, being at the cap gives the mastered message; any other case,
            // including a missing skill, reports insufficient TP.
            if (trained == 0 && skill != null && skill.getLevel() >= MAX_LEVEL) {
                player.m_213846_(Component.m_237113_(DISPLAY_NAME + " is already mastered."));
            } else if (trained == 0) {
                player.m_213846_(Component.m_237113_("Not enough TP for the next level."));
            } else {
                player.m_213846_(Component.m_237113_("Trained " + DISPLAY_NAME + " to level "
                        + skill.getLevel() + "/" + MAX_LEVEL + ". Protection: "
                        + skill.getLevel() * 5 + "%."));
            }
        });
        return 1;
    }

    private KiTemperatureResistanceEvents() {}
}
