/*
 * Registers the /raga command tree and carries out each wish behind it: stat, blood, divine-power
 * and Namekian-power grants, reviving villagers or players from two afterlife levels, killing a
 * player, and unlocking a form skill. The revive, kill and form paths call consume, which refuses
 * unless the matching flag is set in the wisher's persistent data and clears it when it is.
 * Beginrevive and grantnamekpower each set an awaiting flag, and a chat listener then takes that
 * player's next message as the target name, so those two flows are a command followed by a chat
 * line. Reviving finds a living match, resolves a return level and position saved on the target,
 * restores it and moves it back.
 */
package com.example.villagerreplacer.event;

import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.network.S2C.ProgressionSyncS2C;
import com.dragonminez.common.network.S2C.StatsSyncS2C;
import com.dragonminez.common.stats.StatsCapability;
import com.example.villagerreplacer.data.VillagerCharacterData;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Commands behind Raga's wishes. Revive, kill and form wishes need a matching wish flag,
 * which is consumed on use.
 */
@Mod.EventBusSubscriber(modid = "villager_replacer")
public final class RagaWishCommands {

    private RagaWishCommands() {}

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        // Grantstats, beginrevive, grantnamekpower, grantblood and grantdivinepower carry a
        // level-2 requires check on the source. Revive, kill and form carry none and are gated
        // only by the wish flag that consume checks. Revive and form use a greedy string, so the
        // rest of the line, spaces included, becomes the name or form id. For those three, the
        // wisher is the player taken from the command source.
        event.getDispatcher().register(Commands.m_82127_("raga")
                .then(Commands.m_82127_("grantstats")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(ctx -> grantStats(EntityArgument.m_91474_(ctx, "player")))))
                .then(Commands.m_82127_("revive")
                        .then(Commands.m_82129_("target", StringArgumentType.greedyString())
                                .executes(ctx -> revive(ctx.getSource().m_81375_(),
                                        StringArgumentType.getString(ctx, "target")))))
                .then(Commands.m_82127_("beginrevive")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(ctx -> beginRevive(EntityArgument.m_91474_(ctx, "player")))))
                .then(Commands.m_82127_("kill")
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(ctx -> kill(ctx.getSource().m_81375_(),
                                        EntityArgument.m_91474_(ctx, "player")))))
                .then(Commands.m_82127_("grantnamekpower")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(ctx -> beginNamekianGrant(EntityArgument.m_91474_(ctx, "player")))))
                .then(Commands.m_82127_("grantblood")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(ctx -> grantBlood(EntityArgument.m_91474_(ctx, "player")))))
                .then(Commands.m_82127_("grantdivinepower")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(ctx -> grantDivinePower(EntityArgument.m_91474_(ctx, "player")))))
                .then(Commands.m_82127_("form")
                        .then(Commands.m_82129_("form_id", StringArgumentType.greedyString())
                                .executes(ctx -> form(ctx.getSource().m_81375_(),
                                        StringArgumentType.getString(ctx, "form_id")))))
        );
    }

    /**
     * No wish flag is checked here, and the level-2 requirement on grantblood is the only gate. If
     * the first call on the bottle reports false, the same stack goes to the second call as a
     * fallback, and the message and the result 1 follow either way.
     */
    private static int grantBlood(ServerPlayer player) {
        ItemStack bottle = NamekianBloodEvents.createBottle();
        if (!player.m_150109_().m_36054_(bottle)) {
            player.m_36176_(bottle, false);
        }
        player.m_5661_(Component.m_237113_("Your wish produced a Bottle of Namekian Blood."), false);
        return 1;
    }

    private static int grantDivinePower(ServerPlayer player) {
        // Stored as a true flag under DivineNamekianPower in the player's persistent data, and no
        // wish flag is checked or consumed.
        player.getPersistentData().m_128379_("DivineNamekianPower", true);
        player.m_5661_(Component.m_237113_("Raga granted you Divine Namekian Power."), false);
        return 1;
    }

    private static int grantStats(ServerPlayer player) {
        // Each of the six stats gets +100 only when the capability is present, but the chat
        // message and the result 1 follow either way.
        player.getCapability(StatsCapability.INSTANCE).ifPresent(data -> {
            data.getStats().addStrength(100);
            data.getStats().addStrikePower(100);
            data.getStats().addResistance(100);
            data.getStats().addVitality(100);
            data.getStats().addKiPower(100);
            data.getStats().addEnergy(100);
            // The sync sits inside ifPresent, so it is sent only when stats were actually changed,
            // to the player and everyone tracking them.
            NetworkHandler.sendToTrackingEntityAndSelf(new ProgressionSyncS2C(player), player);
        });
        player.m_5661_(Component.m_237113_("Raga granted +100 to every core stat."), false);
        return 1;
    }

    private static int beginRevive(ServerPlayer player) {
        // RagaReviveWish is the flag revive later consumes, while AwaitingDragonReviveTarget makes
        // acceptReviveTarget capture the next chat line. Both stay set until used.
        player.getPersistentData().m_128379_("RagaReviveWish", true);
        player.getPersistentData().m_128379_("AwaitingDragonReviveTarget", true);
        player.m_5661_(Component.m_237113_(
                "Type the exact name of the NPC/player to revive, or type Everyone to revive the entire afterlife."),
                false);
        return 1;
    }

    /** After /raga beginrevive, the next chat message is taken as the revive target instead of being sent. */
    @SubscribeEvent
    public static void acceptReviveTarget(ServerChatEvent event) {
        ServerPlayer player = event.getPlayer();
        // Players who are not awaiting a revive target chat normally, because the listener returns
        // before touching the event.
        if (!player.getPersistentData().m_128471_("AwaitingDragonReviveTarget")) return;
        event.setCanceled(true);
        // The awaiting flag is cleared before revive runs, so a failed lookup does not keep
        // capturing messages. RagaReviveWish survives any failure that happens before consume, so
        // the player can retry with /raga revive, which reaches the same method.
        player.getPersistentData().m_128473_("AwaitingDragonReviveTarget");
        // The raw text is passed as typed, since revive trims it and treats Everyone, in any
        // letter case, as a revive of everyone.
        revive(player, event.getRawText());
    }

    private static int beginNamekianGrant(ServerPlayer player) {
        // The race checked is the command runner's, not a target's, and its normalized name must
        // contain namek. Without the capability the check yields false and the command returns 0.
        // Unlike beginrevive, no wish flag is set here, only the awaiting flag.
        boolean namekian = player.getCapability(StatsCapability.INSTANCE)
                .map(stats -> VillagerCharacterData.normalizeRace(stats.getCharacter().getRaceName())
                        .contains("namek"))
                .orElse(false);
        if (!namekian) {
            player.m_5661_(Component.m_237113_("Only a Namekian may grant Namekian Dragon Ball creation power."), false);
            return 0;
        }
        player.getPersistentData().m_128379_("AwaitingNamekianPowerTarget", true);
        player.m_5661_(Component.m_237113_(
                "Type the online player's exact name in chat to grant them Namekian Dragon Ball creation power."),
                false);
        return 1;
    }

    /** After /raga grantnamekpower, the next chat message names the online player who receives the power. */
    @SubscribeEvent
    public static void acceptNamekianPowerTarget(ServerChatEvent event) {
        ServerPlayer player = event.getPlayer();
        if (!player.getPersistentData().m_128471_("AwaitingNamekianPowerTarget")) return;
        event.setCanceled(true);
        player.getPersistentData().m_128473_("AwaitingNamekianPowerTarget");
        // Trimmed so stray spaces around the typed name do not spoil the exact-name lookup on the
        // next line.
        String name = event.getRawText().trim();
        ServerPlayer target = player.f_8924_.m_6846_().m_11255_(name);
        // A miss only reports back; the awaiting flag is already cleared, so the player must run
        // grantnamekpower again.
        if (target == null) {
            player.m_5661_(Component.m_237113_("No online player is named '" + name + "'."), false);
            return;
        }
        // The grant itself is left to DmzDragonBallAdminCommands.grant, given a value derived from
        // the wisher, the found target and false.
        DmzDragonBallAdminCommands.grant(player.m_20203_(), target, false);
    }

    // Revives the first living villager or player in the afterlife whose name matches, or everyone.
    private static int revive(ServerPlayer wisher, String requestedName) {
        // Either afterlife level may be absent, and both the single-target and everyone searches
        // skip a null one.
        ServerLevel heaven = wisher.f_8924_.m_129880_(NpcOtherworldDeathEvents.DMZPLUS_HEAVEN);
        ServerLevel otherworld = wisher.f_8924_.m_129880_(NpcOtherworldDeathEvents.OTHERWORLD);
        // The wish stops here only when both levels are missing, and nothing has been consumed
        // yet.
        if (heaven == null && otherworld == null) {
            wisher.m_5661_(Component.m_237113_("No afterlife dimension is available."), false);
            return 0;
        }
        String wanted = requestedName.trim();
        // Everyone in any letter case takes the mass-revive path, and any other text goes through
        // the single-target search.
        if (wanted.equalsIgnoreCase("everyone")) return reviveEveryone(wisher, heaven, otherworld);

        LivingEntity target = null;
        for (ServerLevel dimension : new ServerLevel[]{heaven, otherworld}) {
            if (dimension == null) continue;
            for (Entity entity : dimension.m_8583_()) {
                boolean npc = entity instanceof Villager;
                boolean playerEntity = entity instanceof ServerPlayer;
                // Heaven is searched before otherworld, and the outer break stops after the first
                // level with a match, so a same-named entity in otherworld is ignored whenever
                // heaven has one.
                if (!(entity instanceof LivingEntity living) || !living.m_6084_()
                        || (!npc && !playerEntity) || !matchesName(living, wanted)) continue;
                target = living;
                break;
            }
            if (target != null) break;
        }
        // Nothing is consumed when no one matches, so a mistyped name leaves the wish available.
        if (target == null) {
            wisher.m_5661_(Component.m_237113_(
                    "Nobody alive named '" + wanted + "' is in the afterlife."), false);
            return 0;
        }
        // The level is resolved before consume, so a missing level does not use up the wish.
        ServerLevel returnLevel = returnLevel(wisher, target);
        if (returnLevel == null) {
            wisher.m_5661_(Component.m_237113_("The saved return world no longer exists."), false);
            return 0;
        }
        // From here on the wish is spent, including when a villager's return later fails.
        if (!consume(wisher, "RagaReviveWish")) return 0;
        // All three saved coordinates must exist; otherwise the fallback block from
        // returnLevel.m_220360_() is used, offset by 0.5 on X and Z and 0.1 on Y. Example: a
        // fallback block at (100, 64, -20) gives (100.5, 64.1, -19.5).
        boolean hasReturn = target.getPersistentData().m_128441_(NpcOtherworldDeathEvents.RETURN_X)
                && target.getPersistentData().m_128441_(NpcOtherworldDeathEvents.RETURN_Y)
                && target.getPersistentData().m_128441_(NpcOtherworldDeathEvents.RETURN_Z);
        BlockPos fallback = returnLevel.m_220360_();
        double returnX = hasReturn ? target.getPersistentData().m_128459_(NpcOtherworldDeathEvents.RETURN_X) : fallback.m_123341_() + 0.5;
        double returnY = hasReturn ? target.getPersistentData().m_128459_(NpcOtherworldDeathEvents.RETURN_Y) : fallback.m_123342_() + 0.1;
        double returnZ = hasReturn ? target.getPersistentData().m_128459_(NpcOtherworldDeathEvents.RETURN_Z) : fallback.m_123343_() + 0.5;
        // Rotations have no presence check and are read even when the position falls back to the
        // level's block.
        float returnYRot = target.getPersistentData().m_128457_(NpcOtherworldDeathEvents.RETURN_Y_ROT);
        float returnXRot = target.getPersistentData().m_128457_(NpcOtherworldDeathEvents.RETURN_X_ROT);
        // Health is set to its maximum and two further reset calls follow before the move, for
        // players and villagers alike.
        target.m_21153_(target.m_21233_());
        target.m_20095_();
        target.m_21219_();
        // Players are restored and then moved with a direct call. Villagers go through reviveNpc,
        // and a null result from it is reported as a failed crossing.
        if (target instanceof ServerPlayer playerTarget) {
            revivePlayerState(playerTarget);
            playerTarget.m_8999_(returnLevel, returnX, returnY, returnZ, returnYRot, returnXRot);
            // RevivePlayerState already cleared REVIVE_ELIGIBLE, and this sets it false again
            // after the move.
            playerTarget.getPersistentData().m_128379_(NpcOtherworldDeathEvents.REVIVE_ELIGIBLE, false);
            playerTarget.m_5661_(Component.m_237113_("Raga restored you from the afterlife."), false);
        } else if (NpcOtherworldDeathEvents.reviveNpc(target, returnLevel, returnX, returnY, returnZ,
                returnYRot, returnXRot) == null) {
            wisher.m_5661_(Component.m_237113_("The revival could not cross dimensions."), false);
            return 0;
        }
        // The message echoes the typed name, not the entity's own name.
        wisher.m_5661_(Component.m_237113_(wanted + " has returned from the afterlife."), false);
        return 1;
    }

    private static int reviveEveryone(ServerPlayer wisher, ServerLevel heaven, ServerLevel otherworld) {
        // Every living villager and server player in both levels is collected before anything
        // changes, so one consumed flag covers all of them, and an empty afterlife leaves the flag
        // unused.
        List<LivingEntity> targets = new ArrayList<>();
        for (ServerLevel dimension : new ServerLevel[]{heaven, otherworld}) {
            if (dimension == null) continue;
            for (Entity entity : dimension.m_8583_()) {
                if (entity instanceof LivingEntity living && living.m_6084_()
                        && (living instanceof Villager || living instanceof ServerPlayer)) targets.add(living);
            }
        }
        if (targets.isEmpty()) {
            wisher.m_5661_(Component.m_237113_("Nobody alive is currently waiting in the afterlife."), false);
            return 0;
        }
        if (!consume(wisher, "RagaReviveWish")) return 0;
        int revived = 0;
        for (LivingEntity target : targets) {
            ServerLevel returnLevel = returnLevel(wisher, target);
            // A target whose return level cannot be resolved is skipped without counting, and the
            // others continue.
            if (returnLevel == null) continue;
            boolean hasReturn = target.getPersistentData().m_128441_(NpcOtherworldDeathEvents.RETURN_X)
                    && target.getPersistentData().m_128441_(NpcOtherworldDeathEvents.RETURN_Y)
                    && target.getPersistentData().m_128441_(NpcOtherworldDeathEvents.RETURN_Z);
            BlockPos fallback = returnLevel.m_220360_();
            double returnX = hasReturn ? target.getPersistentData().m_128459_(NpcOtherworldDeathEvents.RETURN_X) : fallback.m_123341_() + 0.5;
            double returnY = hasReturn ? target.getPersistentData().m_128459_(NpcOtherworldDeathEvents.RETURN_Y) : fallback.m_123342_() + 0.1;
            double returnZ = hasReturn ? target.getPersistentData().m_128459_(NpcOtherworldDeathEvents.RETURN_Z) : fallback.m_123343_() + 0.5;
            float returnYRot = target.getPersistentData().m_128457_(NpcOtherworldDeathEvents.RETURN_Y_ROT);
            float returnXRot = target.getPersistentData().m_128457_(NpcOtherworldDeathEvents.RETURN_X_ROT);
            target.m_21153_(target.m_21233_()); target.m_20095_(); target.m_21219_();
            if (target instanceof ServerPlayer player) {
                revivePlayerState(player);
                player.m_8999_(returnLevel, returnX, returnY, returnZ, returnYRot, returnXRot);
                // These removals repeat what revivePlayerState already did for the same player.
                player.getPersistentData().m_128473_(NpcOtherworldDeathEvents.OTHERWORLD_DEATH);
                player.getPersistentData().m_128473_(NpcOtherworldDeathEvents.HALO);
                player.getPersistentData().m_128379_(NpcOtherworldDeathEvents.REVIVE_ELIGIBLE, false);
                // Each revived player gets their own message, while the wisher gets only the total
                // below.
                player.m_5661_(Component.m_237113_("The dragon restored everyone from the afterlife."), false);
                revived++;
            } else if (NpcOtherworldDeathEvents.reviveNpc(target, returnLevel, returnX, returnY, returnZ,
                    returnYRot, returnXRot) != null) revived++;
        }
        wisher.m_5661_(Component.m_237113_("Everyone has been revived: " + revived
                + " player(s) and NPC(s) returned to the Overworld."), false);
        // Returns 1 when at least one target came back and 0 otherwise, while the flag is consumed
        // in both cases. Example: three targets with one villager failing gives revived 2 and a
        // result of 1.
        return revived > 0 ? 1 : 0;
    }

    private static void revivePlayerState(ServerPlayer player) {
        // Inside the capability, it clears the Revive cooldown, marks the player alive, resets
        // health and syncs stats. The three persistent-data keys after it are cleared whether or
        // not the capability exists.
        player.getCapability(StatsCapability.INSTANCE).ifPresent(stats -> {
            stats.getCooldowns().removeCooldown("Revive"); stats.getStatus().setAlive(true);
            player.m_21153_(player.m_21233_()); NetworkHandler.sendToTrackingEntityAndSelf(new StatsSyncS2C(player), player);
        });
        player.getPersistentData().m_128473_(NpcOtherworldDeathEvents.OTHERWORLD_DEATH);
        player.getPersistentData().m_128473_(NpcOtherworldDeathEvents.HALO);
        player.getPersistentData().m_128379_(NpcOtherworldDeathEvents.REVIVE_ELIGIBLE, false);
    }

    /**
     * A null or blank name never matches. Both comparisons trim and ignore case. The custom name
     * is checked only when the entity has one.
     */
    private static boolean matchesName(LivingEntity entity, String requested) {
        String wanted = requested == null ? "" : requested.trim();
        if (wanted.isEmpty()) return false;
        // Example: a requested '  bob ' becomes 'bob' and matches a name that reads 'Bob' or ' BOB
        // ' after trimming.
        if (entity.m_7755_().getString().trim().equalsIgnoreCase(wanted)) return true;
        return entity.m_8077_()
                && entity.m_7770_() != null
                && entity.m_7770_().getString().trim().equalsIgnoreCase(wanted);
    }

    /**
     * When the saved id does not parse or names no loaded level, the Overworld is used instead.
     */
    private static ServerLevel returnLevel(ServerPlayer wisher, LivingEntity target) {
        // The saved value is a string id, and the parse below turns it into a level key.
        String saved = target.getPersistentData().m_128461_(NpcOtherworldDeathEvents.RETURN_DIMENSION);
        ResourceLocation id = ResourceLocation.m_135820_(saved);
        ServerLevel savedLevel = id == null ? null : wisher.f_8924_.m_129880_(
                ResourceKey.m_135785_(Registries.f_256858_, id));
        // The second call supplies the fallback whenever the saved id gives no loaded level.
        return savedLevel != null ? savedLevel : wisher.f_8924_.m_129783_();
    }

    private static int kill(ServerPlayer wisher, ServerPlayer target) {
        // Only the RagaKillWish flag gates this, so a wisher holding it can target any online
        // player.
        if (!consume(wisher, "RagaKillWish")) {
            return 0;
        }
        // The damage uses a source taken from the target itself, and the amount is the largest
        // float value. The result is 1 once the flag is consumed, whatever the damage call does.
        target.m_6469_(target.m_269291_().m_269341_(), Float.MAX_VALUE);
        return 1;
    }

    // Sets the form skill to its maximum level, at least 1.
    private static int form(ServerPlayer wisher, String formId) {
        // The flag is consumed before the capability is touched, so an unmatched formId or a
        // missing capability still spends the wish.
        if (!consume(wisher, "RagaFormWish")) {
            return 0;
        }
        wisher.getCapability(StatsCapability.INSTANCE).ifPresent(data -> {
            int max = data.getSkills().getMaxSkillLevel(formId);
            // Example: a max level of 0 gives level 1, and a max of 3 gives 3.
            data.getSkills().setSkillLevel(formId, Math.max(1, max));
            NetworkHandler.sendToTrackingEntityAndSelf(new ProgressionSyncS2C(wisher), wisher);
        });
        wisher.m_5661_(Component.m_237113_("Raga unlocked form skill: " + formId), false);
        return 1;
    }

    private static boolean consume(ServerPlayer player, String key) {
        // The check and the clearing happen together, and a false result also sends the hint
        // message, so callers only need to return 0.
        if (!player.getPersistentData().m_128471_(key)) {
            player.m_5661_(Component.m_237113_("Choose the matching Raga wish first."), false);
            return false;
        }
        player.getPersistentData().m_128473_(key);
        return true;
    }
}
