/*
 * Sends dying villagers into an afterlife dimension, keeps them harmless there, and records where
 * players and villagers died so they can be brought back. On a villager's first death, its return
 * point and flags go into persistent data, its state is saved to a tag, and the tag is queued in
 * PENDING_RESPAWNS. The end-of-tick handler counts that queue down and recreates each entity in
 * the afterlife. Afterlife ticks strip villagers of targets and combat tasks, and villagers in the
 * otherworld move to heaven or are removed after OTHERWORLD_WAIT_TICKS. reviveNpc is the public
 * way back, and a player's return data survives the respawn clone.
 */
package com.example.villagerreplacer.event;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "villager_replacer", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class NpcOtherworldDeathEvents {
    /**
     * Persistent-data keys. OTHERWORLD_DEATH marks a villager already sent once, and
     * REVIVE_ELIGIBLE is true after a qualifying death but false after a death inside the
     * afterlife or after a revival.
     */
    public static final String OTHERWORLD_DEATH = "dmz_otherworld_death";
    public static final String REVIVE_ELIGIBLE = "dmz_otherworld_revive_eligible";
    /**
     * The RETURN_* keys are always written together by rememberReturn: the death dimension id as a
     * string, then position and rotation.
     */
    public static final String RETURN_DIMENSION = "dmz_otherworld_return_dimension";
    public static final String RETURN_X = "dmz_otherworld_return_x";
    public static final String RETURN_Y = "dmz_otherworld_return_y";
    public static final String RETURN_Z = "dmz_otherworld_return_z";
    public static final String RETURN_Y_ROT = "dmz_otherworld_return_y_rot";
    public static final String RETURN_X_ROT = "dmz_otherworld_return_x_rot";
    public static final String HALO = "dmz_otherworld_halo";
    /**
     * Counts living ticks spent in the otherworld; it is set to 0 on arrival and removed before
     * the move to heaven.
     */
    public static final String AFTERLIFE_AGE = "dmz_otherworld_age";

    /**
     * At the usual 20 ticks per second, 6000 ticks is five minutes in the otherworld.
     */
    private static final int OTHERWORLD_WAIT_TICKS = 6000;
    /**
     * Fixed arrival point used when the target is the otherworld; heaven arrivals use that level's
     * shared spawn instead.
     */
    private static final double OTHERWORLD_SPAWN_X = 0.036D;
    private static final double OTHERWORLD_SPAWN_Y = 41.3625D;
    private static final double OTHERWORLD_SPAWN_Z = 19.238D;
    /**
     * Filled by the death handler and drained by the server tick handler; an entry leaves only
     * after its entity has been recreated or recreation was attempted.
     */
    private static final List<PendingRespawn> PENDING_RESPAWNS = new ArrayList<>();
    public static final ResourceKey<Level> OTHERWORLD = ResourceKey.m_135785_(Registries.f_256858_,
            new ResourceLocation("dragonminez", "otherworld"));
    public static final ResourceKey<Level> DMZPLUS_HEAVEN = ResourceKey.m_135785_(Registries.f_256858_,
            new ResourceLocation("dmzplus", "heaven"));

    /**
     * A null level counts as not an afterlife.
     */
    public static boolean isAfterlife(Level level) {
        return level != null
                && (level.m_46472_().equals(OTHERWORLD) || level.m_46472_().equals(DMZPLUS_HEAVEN));
    }

    /**
     * Heaven wins only when dmzplus is loaded and its level exists; otherwise this returns the
     * otherworld, which may itself be null.
     */
    public static ServerLevel preferredAfterlife(MinecraftServer server) {
        if (server == null) {
            return null;
        }
        if (ModList.get().isLoaded("dmzplus")) {
            ServerLevel heaven = server.m_129880_(DMZPLUS_HEAVEN);
            if (heaven != null) {
                return heaven;
            }
        }
        return server.m_129880_(OTHERWORLD);
    }

    /**
     * Prefers the otherworld; the fallback can only reach heaven because the otherworld level is
     * missing.
     */
    private static ServerLevel initialAfterlife(MinecraftServer server) {
        if (server == null) {
            return null;
        }
        ServerLevel otherworld = server.m_129880_(OTHERWORLD);
        return otherworld != null ? otherworld : preferredAfterlife(server);
    }

    private NpcOtherworldDeathEvents() {
    }

    /**
     * HIGHEST priority writes the flags before lower-priority listeners see the same death.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void sendNpcToOtherworld(LivingDeathEvent event) {
        // Players are not moved here; a death outside the afterlife records the return point and
        // eligibility, while a death inside only clears eligibility and keeps the earlier return
        // point.
        if (event.getEntity() instanceof ServerPlayer player && player.m_9236_() instanceof ServerLevel level) {
            if (isAfterlife(level)) {
                player.getPersistentData().m_128379_(REVIVE_ELIGIBLE, false);
                return;
            }
            rememberReturn(player, level);
            player.getPersistentData().m_128379_(REVIVE_ELIGIBLE, true);
            return;
        }

        if (!(event.getEntity() instanceof Villager villager)
                || !(villager.m_9236_() instanceof ServerLevel currentLevel)) {
            return;
        }

        // A villager dying a second time in the afterlife is not sent again
        if (villager.getPersistentData().m_128471_(OTHERWORLD_DEATH)) {
            // Marks the repeat death as not revivable and skips queuing, so each villager is
            // transferred once until reviveNpc clears the flag.
            villager.getPersistentData().m_128379_(REVIVE_ELIGIBLE, false);
            return;
        }
        // With no afterlife level at all, the villager dies normally and no flags are written.
        if (initialAfterlife(currentLevel.m_7654_()) == null) {
            return;
        }

        // Flags are set before saving so they travel inside the saved tag's ForgeData compound,
        // where the respawn code edits them.
        rememberReturn(villager, currentLevel);
        villager.getPersistentData().m_128379_(OTHERWORLD_DEATH, true);
        villager.getPersistentData().m_128379_(REVIVE_ELIGIBLE, true);
        villager.getPersistentData().m_128379_(HALO, true);

        CompoundTag saved = new CompoundTag();
        // Only a successful save is queued; the 10 is how many end-of-tick passes happen before
        // the copy appears.
        if (villager.m_20223_(saved)) {
            PENDING_RESPAWNS.add(new PendingRespawn(saved, 10));
        }
    }

    @SubscribeEvent
    public static void finishQueuedTransfers(TickEvent.ServerTickEvent event) {
        // Filtering to the END phase means each delay drops by exactly one per server tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        // Without an afterlife level, queued entries wait untouched and their delays do not run
        // down.
        ServerLevel otherworld = initialAfterlife(event.getServer());
        if (otherworld == null) {
            return;
        }

        Iterator<PendingRespawn> iterator = PENDING_RESPAWNS.iterator();
        while (iterator.hasNext()) {
            PendingRespawn pending = iterator.next();
            // Pre-decrement: a delay of 10 becomes 9, 8 … 0, so the respawn happens on the tenth
            // tick.
            if (--pending.delay > 0) {
                continue;
            }

            respawnInOtherworld(pending.entityTag, otherworld);
            // Removal goes through the iterator because the list is being walked.
            iterator.remove();
        }
    }

    @SubscribeEvent
    public static void keepOtherworldNpcsPeaceful(LivingEvent.LivingTickEvent event) {
        // Runs for every living tick but continues only for villagers inside an afterlife level.
        if (!(event.getEntity() instanceof Villager villager)
                || !(villager.m_9236_() instanceof ServerLevel level)
                || !isAfterlife(level)) {
            return;
        }

        // After waiting in the otherworld, move on to heaven if available, otherwise vanish
        if (level.m_46472_().equals(OTHERWORLD)) {
            CompoundTag data = villager.getPersistentData();
            // A missing age reads as 0, so the first tick stores 1; the 6000th tick reaches the
            // limit.
            int age = data.m_128451_(AFTERLIFE_AGE) + 1;
            data.m_128405_(AFTERLIFE_AGE, age);
            if (age >= OTHERWORLD_WAIT_TICKS) {
                ServerLevel heaven = ModList.get().isLoaded("dmzplus")
                        ? level.m_7654_().m_129880_(DMZPLUS_HEAVEN)
                        : null;
                if (heaven != null) {
                    moveNpcToHeaven(villager, heaven);
                } else {
                    villager.m_146870_();
                }
                // Returning skips the peace-keeping below for this final tick, since the villager
                // has just been moved or removed.
                return;
            }
        }

        // A missing task reads as an empty string; matching is by lowercase substring, so
        // "Defend_Home" counts, and "subdu" covers both subdue and subduing.
        String task = villager.getPersistentData().m_128461_("dmz_current_task");
        String lower = task.toLowerCase(Locale.ROOT);
        boolean combatPath = villager.m_5448_() != null || villager.m_5912_()
                || lower.contains("rival") || lower.contains("attack")
                || lower.contains("fight") || lower.contains("defend")
                || lower.contains("subdu") || lower.contains("catch")
                || lower.contains("threat") || lower.contains("confront");

        // These target and aggression resets run on every afterlife tick, whether or not a combat
        // path was detected.
        villager.m_6710_(null);
        villager.m_6703_(null);
        villager.m_21335_(null);
        villager.m_21561_(false);
        // Only a combat path stops navigation, drops both AI cooldown keys and blanks the current
        // task.
        if (combatPath) {
            villager.m_21573_().m_26573_();
            villager.getPersistentData().m_128473_("dmz_ai_attack_cooldown");
            villager.getPersistentData().m_128473_("dmz_ai_ki_cooldown");
            villager.getPersistentData().m_128359_("dmz_current_task", "");
        }
    }

    /**
     * Cancels any attack whose source entity is an afterlife villager; a null attacker fails the
     * instanceof and is left alone.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void blockOtherworldNpcAttacks(LivingAttackEvent event) {
        Entity attacker = event.getSource().m_7639_();
        if (attacker instanceof Villager villager && isAfterlife(villager.m_9236_())) {
            event.setCanceled(true);
        }
    }

    /**
     * Stores the dimension as a resource-location string, the coordinates as doubles and the two
     * rotations as floats.
     */
    private static void rememberReturn(LivingEntity entity, ServerLevel level) {
        entity.getPersistentData().m_128359_(RETURN_DIMENSION,
                level.m_46472_().m_135782_().toString());
        entity.getPersistentData().m_128347_(RETURN_X, entity.m_20185_());
        entity.getPersistentData().m_128347_(RETURN_Y, entity.m_20186_());
        entity.getPersistentData().m_128347_(RETURN_Z, entity.m_20189_());
        entity.getPersistentData().m_128350_(RETURN_Y_ROT, entity.m_146908_());
        entity.getPersistentData().m_128350_(RETURN_X_ROT, entity.m_146909_());
    }

    /**
     * Only death clones copy data; other clones return early. Each listed key is copied when
     * present, and OTHERWORLD_DEATH and HALO are not in the list.
     */
    @SubscribeEvent
    public static void retainPlayerOtherworldData(PlayerEvent.Clone event) {
        if (!event.isWasDeath()) {
            return;
        }
        CompoundTag oldData = event.getOriginal().getPersistentData();
        CompoundTag newData = event.getEntity().getPersistentData();
        for (String key : new String[] {
                RETURN_DIMENSION, RETURN_X, RETURN_Y, RETURN_Z, RETURN_Y_ROT, RETURN_X_ROT,
                REVIVE_ELIGIBLE
        }) {
            if (oldData.m_128441_(key)) {
                // The value is copied so the new player's data does not share tag objects with the
                // old player's.
                newData.m_128365_(key, oldData.m_128423_(key).m_6426_());
            }
        }
    }

    /**
     * The queued tag is edited in place before the entity is built: health is set to 20, death and
     * hurt timers are zeroed, and the afterlife age restarts at 0.
     */
    private static void respawnInOtherworld(CompoundTag tag, ServerLevel otherworld) {
        tag.m_128350_("Health", 20.0F);
        tag.m_128376_("DeathTime", (short) 0);
        tag.m_128376_("HurtTime", (short) 0);
        CompoundTag forgeData = tag.m_128469_("ForgeData");
        forgeData.m_128405_(AFTERLIFE_AGE, 0);

        double spawnX = OTHERWORLD_SPAWN_X;
        double spawnY = OTHERWORLD_SPAWN_Y;
        double spawnZ = OTHERWORLD_SPAWN_Z;
        // For heaven, the spawn is centred in the block and lifted to the surface; for example, a
        // shared spawn of (10, 64, -3) with a surface of 70 gives (10.5, 70.1, -2.5).
        if (otherworld.m_46472_().equals(DMZPLUS_HEAVEN)) {
            BlockPos shared = otherworld.m_220360_();
            int surface = otherworld.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    shared.m_123341_(), shared.m_123343_());
            spawnX = shared.m_123341_() + 0.5D;
            spawnY = Math.max(shared.m_123342_(), surface) + 0.1D;
            spawnZ = shared.m_123343_() + 0.5D;
        }

        // Fresh final copies are needed because the lambda cannot capture the reassigned spawn
        // variables.
        double targetX = spawnX;
        double targetY = spawnY;
        double targetZ = spawnZ;
        Entity moved = EntityType.m_20645_(tag, otherworld, entity -> {
            // Only the position changes; the rotation stored in the tag is kept.
            entity.m_7678_(targetX, targetY, targetZ, entity.m_146908_(), entity.m_146909_());
            return entity;
        });
        // If creation fails, the caller still removes the queue entry, so that villager is lost
        // silently.
        if (moved == null) {
            return;
        }
        moved.m_20334_(0.0D, 0.0D, 0.0D);
        moved.f_19789_ = 0.0F;
        if (moved instanceof LivingEntity living) {
            // Health is set again from the entity's real maximum, since the 20 written into the
            // tag may differ from it.
            living.m_21153_(living.m_21233_());
            living.f_19802_ = 100;
        }
        otherworld.m_7967_(moved);
    }

    private static void moveNpcToHeaven(Villager npc, ServerLevel heaven) {
        CompoundTag tag = new CompoundTag();
        // The save comes first, and if it fails the villager stays in the otherworld and keeps
        // ageing.
        if (!npc.m_20223_(tag)) {
            return;
        }
        // Dropping the age keeps heaven arrivals clean, since counting only happens in the
        // otherworld.
        tag.m_128469_("ForgeData").m_128473_(AFTERLIFE_AGE);
        tag.m_128350_("Health", Math.max(1.0F, npc.m_21233_()));
        tag.m_128376_("DeathTime", (short) 0);
        tag.m_128376_("HurtTime", (short) 0);

        BlockPos shared = heaven.m_220360_();
        int surface = heaven.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                shared.m_123341_(), shared.m_123343_());
        double x = shared.m_123341_() + 0.5D;
        double y = Math.max(shared.m_123342_(), surface) + 0.1D;
        double z = shared.m_123343_() + 0.5D;
        // Uses the same surface-lifted spawn as the heaven branch of respawnInOtherworld, keeping
        // the saved rotation.
        Entity recreated = EntityType.m_20645_(tag, heaven, entity -> {
            entity.m_7678_(x, y, z, entity.m_146908_(), entity.m_146909_());
            return entity;
        });
        if (recreated instanceof LivingEntity living) {
            living.m_21153_(living.m_21233_());
            living.m_20334_(0.0D, 0.0D, 0.0D);
            living.f_19789_ = 0.0F;
            // The original is removed only after a living copy exists, and then the copy is added.
            npc.m_146870_();
            heaven.m_7967_(living);
        }
    }

    /**
     * Returns null when an argument is null, the entity is not in an afterlife, the save fails,
     * the copy is not living, or the destination refuses it; otherwise it returns the recreated
     * entity at the given position and rotation.
     */
    public static LivingEntity reviveNpc(LivingEntity dead, ServerLevel destination,
            double x, double y, double z, float yRot, float xRot) {
        if (dead == null || destination == null || !isAfterlife(dead.m_9236_())) {
            return null;
        }
        CompoundTag tag = new CompoundTag();
        if (!dead.m_20223_(tag)) {
            return null;
        }
        // Health is at least 1 so the recreated tag never starts dead.
        tag.m_128350_("Health", Math.max(1.0F, dead.m_21233_()));
        tag.m_128376_("DeathTime", (short) 0);
        tag.m_128376_("HurtTime", (short) 0);
        // Clearing OTHERWORLD_DEATH lets a revived villager be sent to the afterlife again on a
        // later death.
        tag.m_128469_("ForgeData").m_128473_(OTHERWORLD_DEATH);
        tag.m_128469_("ForgeData").m_128473_(HALO);
        tag.m_128469_("ForgeData").m_128379_(REVIVE_ELIGIBLE, false);

        Entity recreated = EntityType.m_20645_(tag, destination, entity -> {
            entity.m_7678_(x, y, z, yRot, xRot);
            return entity;
        });
        if (!(recreated instanceof LivingEntity living)) {
            return null;
        }
        living.m_21153_(living.m_21233_());
        living.f_19802_ = 100;
        living.m_20334_(0.0D, 0.0D, 0.0D);
        living.f_19789_ = 0.0F;
        // The dead original is removed before the copy is added to the destination.
        dead.m_146870_();
        if (!destination.m_7967_(living)) {
            return null;
        }
        return living;
    }

    /**
     * Holds a saved entity tag and the number of server ticks left before it is recreated; the
     * delay is decremented in place by the tick handler.
     */
    private static final class PendingRespawn {
        private final CompoundTag entityTag;
        private int delay;

        private PendingRespawn(CompoundTag entityTag, int delay) {
            this.entityTag = entityTag;
            this.delay = delay;
        }
    }
}
