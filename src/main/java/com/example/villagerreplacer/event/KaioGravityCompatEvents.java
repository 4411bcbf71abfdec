/*
 * Turns successful placements of the Plan-te-Kaio structure into stored gravity-zone centers, then
 * flips the GravityChanger base gravity of nearby players and villagers so they stand on whichever
 * outer face of the structure's box they are closest to. Player ticks (every second tick) and
 * villager ticks (every fourth) share one pipeline: find the nearest registered center, pick a
 * face by the largest normalized offset, debounce through PENDING, record in CONTROLLED, then
 * apply through reflection. CONTROLLED and PENDING are static maps keyed by entity UUID and shared
 * by both tick paths, the reset helper and the description helper.
 */
package com.example.villagerreplacer.event;

import com.example.villagerreplacer.data.KaioGravityZoneData;
import com.mojang.brigadier.Command;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.event.CommandEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

/**
 * Bridge between structure placement and GravityChanger when the optional mod is installed.
 * GravityChanger is only reached through reflection after checking that it is loaded.
 */
@Mod.EventBusSubscriber(modid = "villager_replacer", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class KaioGravityCompatEvents {
    /**
     * Half-extents of the box around a center; offsets are divided by these so each axis is
     * measured from 0 at the center to 1 at the box face.
     */
    private static final double HALF_X = 69.5; // 140 blocks wide.
    private static final double HALF_Y = 70.5; // 141 blocks tall.
    private static final double HALF_Z = 51.5; // 104 blocks deep.
    /**
     * Extra blocks beyond the half-extents in which a center still counts as in range, e.g. up to
     * 93.5 blocks away on X.
     */
    private static final double FIELD_PADDING = 24.0;
    /**
     * A face on a different axis replaces the current one only when its normalized score beats the
     * current axis by at least this much.
     */
    private static final double FACE_HYSTERESIS = 0.28; // Prevent corner oscillation.
    /**
     * Number of consecutive checks that must agree before a new direction is applied: about 20
     * ticks for players and 40 for villagers.
     */
    private static final int STABLE_SAMPLES = 10;
    /**
     * Villagers count as on the surface only when their largest normalized offset is at least this
     * value, i.e. in the outer 30% of the box.
     */
    private static final double NPC_SURFACE_SHELL = 0.70; // Wandering inside the dome uses normal gravity.

    /**
     * Entities whose gravity this class has set, with the direction last applied; having an entry
     * is what triggers a reset to DOWN when the entity leaves.
     */
    private static final Map<UUID, Direction> CONTROLLED = new HashMap<>();
    /**
     * Per entity, the direction currently being debounced and how many consecutive checks have
     * wanted it.
     */
    private static final Map<UUID, PendingDirection> PENDING = new HashMap<>();
    private record PendingDirection(Direction direction, int samples) {}

    @SubscribeEvent
    public static void command(CommandEvent event) {
        if (!gravityAvailable()) {
            return;
        }

        // Leading slash is stripped so typed and function-style input match the same lowercase
        // prefixes.
        String input = event.getParseResults().getReader().getString().trim();
        if (input.startsWith("/")) {
            input = input.substring(1);
        }

        String lower = input.toLowerCase(Locale.ROOT);
        boolean kaioTemplate = lower.startsWith("place template villager_replacer:plan-te-kaio");
        boolean kaioStructure = lower.startsWith("place structure villager_replacer:plan-te-kaio");
        if (!kaioTemplate && !kaioStructure) {
            return;
        }

        CommandSourceStack source = event.getParseResults().getContext().getSource();
        // The event comes before permission checks and execution, so the zone is registered only
        // after the place command itself has run without an error.
        Command<CommandSourceStack> place = event.getParseResults().getContext().getCommand();
        // Without an executable command node there is nothing to wrap, so no zone is registered.
        if (place == null) {
            return;
        }
        String placed = input;
        // The wrapper runs the original place command first; if it throws, the zone is never
        // added, and its result is passed through unchanged.
        event.getParseResults().getContext().withCommand(context -> {
            int result = place.run(context);
            ServerLevel level = source.m_81372_();
            BlockPos origin = parsePosition(placed, source);
            // The stored point is the parsed origin shifted by (69, 70, 51), the whole-block
            // half-extents, so it sits at the structure's center.
            KaioGravityZoneData.get(level).add(origin.m_7918_(69, 70, 51));
            source.m_288197_(() -> Component.m_237113_(
                    "Plan-te-Kaio gravity field registered. GravityChanger will activate near this structure."), false);
            return result;
        });
    }

    @SubscribeEvent
    public static void playerTick(TickEvent.PlayerTickEvent event) {
        if (!gravityAvailable()) {
            return;
        }

        // Only the end phase and even-numbered ticks are handled; the level-flag and
        // ServerPlayer/ServerLevel checks keep this to server-side players.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_
                || event.player.f_19797_ % 2 != 0) {
            return;
        }

        if (!(event.player instanceof ServerPlayer player)
                || !(player.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        // Leaving every zone resets gravity at once, with no debounce, and only for entities this
        // class had taken over.
        BlockPos center = nearestCenter(level, player.m_20183_());
        if (center == null) {
            PENDING.remove(player.m_20148_());
            if (CONTROLLED.remove(player.m_20148_()) != null) {
                apply(player, Direction.DOWN);
            }
            return;
        }

        UUID id = player.m_20148_();
        Direction current = CONTROLLED.get(id);
        Direction wanted = surfaceDirection(player, center, current);
        if (current == wanted) {
            PENDING.remove(id);
            return;
        }

        // Debounce ordinary motion, but not the authoritative zone exit handled above.
        PendingDirection pending = PENDING.get(id);
        // A direction that differs from the pending one restarts the count at 1; e.g. pending EAST
        // with 9 samples plus another EAST gives 10, which reaches STABLE_SAMPLES and is applied.
        int samples = pending != null && pending.direction == wanted ? pending.samples + 1 : 1;
        if (samples < STABLE_SAMPLES) {
            PENDING.put(id, new PendingDirection(wanted, samples));
            return;
        }

        PENDING.remove(id);
        CONTROLLED.put(id, wanted);
        apply(player, wanted);
    }

    @SubscribeEvent
    public static void villagerTick(LivingEvent.LivingTickEvent event) {
        if (!gravityAvailable()) {
            return;
        }

        if (!(event.getEntity() instanceof Villager villager)
                || villager.m_9236_().f_46443_ || villager.f_19797_ % 4 != 0
                || !(villager.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        updateGravity(villager, level);
    }

    /**
     * Same pipeline as the player tick, with two additions: villagers deep inside the box are
     * treated as outside any zone, and before a new face is applied the entity's motion vector is
     * scaled by 0.25 and a float field is zeroed, with an extra step for mobs.
     */
    private static void updateGravity(Entity entity, ServerLevel level) {
        BlockPos center = nearestCenter(level, entity.m_20183_());
        UUID id = entity.m_20148_();
        // E.g. a villager 20 blocks east of the center gives 20/69.5 ≈ 0.29 on X, below the shell,
        // so it keeps or returns to normal gravity.
        if (center != null && entity instanceof Villager && !nearSurface(entity, center)) {
            center = null; // Villagers away from the surface shell keep normal gravity.
        }
        if (center == null) {
            PENDING.remove(id);
            if (CONTROLLED.remove(id) != null) {
                apply(entity, Direction.DOWN);
            }
            return;
        }

        Direction current = CONTROLLED.get(id);
        Direction wanted = surfaceDirection(entity, center, current);
        if (current == wanted) {
            PENDING.remove(id);
            return;
        }

        PendingDirection pending = PENDING.get(id);
        int samples = pending != null && pending.direction == wanted ? pending.samples + 1 : 1;
        if (samples < STABLE_SAMPLES) {
            PENDING.put(id, new PendingDirection(wanted, samples));
            return;
        }

        PENDING.remove(id);
        CONTROLLED.put(id, wanted);
        if (entity instanceof Mob mob) {
            mob.m_21573_().m_26573_();
        }
        entity.m_20256_(entity.m_20184_().m_82490_(0.25));
        entity.f_19789_ = 0.0F;
        apply(entity, wanted);
    }

    /**
     * Uses the largest of the three normalized offsets, so reaching the shell on any single axis
     * is enough; e.g. 50 blocks on X gives 0.72, which counts.
     */
    private static boolean nearSurface(Entity entity, BlockPos center) {
        double nx = Math.abs(entity.m_20185_() - (center.m_123341_() + 0.5)) / HALF_X;
        double ny = Math.abs(entity.m_20186_() - (center.m_123342_() + 0.5)) / HALF_Y;
        double nz = Math.abs(entity.m_20189_() - (center.m_123343_() + 0.5)) / HALF_Z;
        return Math.max(nx, Math.max(ny, nz)) >= NPC_SURFACE_SHELL;
    }

    /**
     * Returns null when no center lies inside the padded box, including when none are stored;
     * because of the <= test, a later center in the list wins a tie.
     */
    private static BlockPos nearestCenter(ServerLevel level, BlockPos position) {
        BlockPos nearest = null;
        double best = Double.MAX_VALUE;

        for (BlockPos center : KaioGravityZoneData.get(level).centers()) {
            double dx = Math.abs(position.m_123341_() - center.m_123341_());
            double dy = Math.abs(position.m_123342_() - center.m_123342_());
            double dz = Math.abs(position.m_123343_() - center.m_123343_());
            if (dx > HALF_X + FIELD_PADDING
                    || dy > HALF_Y + FIELD_PADDING
                    || dz > HALF_Z + FIELD_PADDING) {
                continue;
            }

            double distance = center.m_123331_(position);
            if (distance <= best) {
                best = distance;
                nearest = center;
            }
        }

        return nearest;
    }

    /**
     * Gravity points back toward the center along the axis with the largest normalized offset;
     * ties prefer Y, then X. E.g. offsets (60, 10, 20) give nx 0.86, ny 0.14, nz 0.39, so an
     * entity on the east face gets WEST.
     */
    private static Direction surfaceDirection(Entity entity, BlockPos center, Direction current) {
        double dx = entity.m_20185_() - (center.m_123341_() + 0.5);
        double dy = entity.m_20186_() - (center.m_123342_() + 0.5);
        double dz = entity.m_20189_() - (center.m_123343_() + 0.5);

        double nx = Math.abs(dx) / HALF_X;
        double ny = Math.abs(dy) / HALF_Y;
        double nz = Math.abs(dz) / HALF_Z;

        Direction candidate;
        if (ny >= nx && ny >= nz) {
            candidate = dy >= 0.0 ? Direction.DOWN : Direction.UP;
        } else if (nx >= nz) {
            candidate = dx >= 0.0 ? Direction.WEST : Direction.EAST;
        } else {
            candidate = dz >= 0.0 ? Direction.NORTH : Direction.SOUTH;
        }

        if (current == null || current == candidate) {
            return candidate;
        }
        // Flipping to the opposite face on the same axis is immediate, since hysteresis applies
        // only between axes.
        if (current.m_122434_() == candidate.m_122434_()) {
            return candidate;
        }

        // E.g. current DOWN with ny 0.6 against a WEST candidate with nx 0.8: 0.8 is below 0.88,
        // so DOWN is kept.
        double candidateScore = axisScore(candidate, nx, ny, nz);
        double currentScore = axisScore(current, nx, ny, nz);
        return candidateScore >= currentScore + FACE_HYSTERESIS ? candidate : current;
    }

    private static double axisScore(Direction direction, double nx, double ny, double nz) {
        return switch (direction.m_122434_()) {
            case X -> nx;
            case Y -> ny;
            case Z -> nz;
        };
    }

    /**
     * Sets the base gravity direction and forces the change through GravityChanger's API, looked
     * up by name; reflective or linkage errors leave gravity as it was.
     */
    private static void apply(Entity entity, Direction direction) {
        if (!gravityAvailable()) {
            return; // Compiled addon must run on servers without GravityChanger.
        }
        try {
            Class<?> api = Class.forName("gravitychanger.api.GravityChangerAPI");
            Object data = api.getMethod("getGravityData", Entity.class).invoke(null, entity);
            data.getClass().getMethod("setBaseGravityDirection", Direction.class).invoke(data, direction);
            data.getClass().getMethod("forceApplyGravityChange").invoke(data);
        } catch (ReflectiveOperationException | LinkageError ignored) {
            // Leave gravity untouched when the GravityChanger API cannot be reached.
        }
    }

    private static boolean gravityAvailable() {
        return ModList.get().isLoaded("gravitychanger");
    }

    /**
     * Drops pending state for every entity the level iterates and resets any controlled one to
     * DOWN.
     */
    public static void restoreNormalGravity(ServerLevel level) {
        for (Entity entity : level.m_8583_()) {
            UUID id = entity.m_20148_();
            PENDING.remove(id);
            if (CONTROLLED.remove(id) != null) {
                apply(entity, Direction.DOWN);
            }
        }
    }

    public static boolean controls(Entity entity) {
        return gravityAvailable() && CONTROLLED.containsKey(entity.m_20148_());
    }

    /**
     * Returns a sentence describing the surroundings, or an empty string off the server. Inside a
     * zone the underside case wins first, then darkness at light level 5 or below, then a generic
     * line. Outside a zone, daytime needs both day and light above 5.
     */
    public static String environmentDescription(Entity entity) {
        if (!(entity.m_9236_() instanceof ServerLevel level)) {
            return "";
        }

        BlockPos center = nearestCenter(level, entity.m_20183_());
        int light = level.m_46803_(entity.m_20183_());
        boolean night = !level.m_46461_();

        if (center != null) {
            double dy = entity.m_20186_() - (center.m_123342_() + 0.5);
            // Passes the controlled direction so hysteresis picks the same face as the tick logic,
            // without touching either map.
            Direction face = surfaceDirection(entity, center, CONTROLLED.get(entity.m_20148_()));
            if (dy < 0.0 && face == Direction.UP) {
                return "They are currently walking on the cold, dark underside of their planet. "
                        + "It is dim here; never describe sunshine or bright weather. They may naturally mention the chill, darkness, underside, "
                        + "or distant daylight without repeating one fixed sentence. ";
            }
            if (light <= 5) {
                return "They are currently in a dark part of the planet. Never describe bright sunshine; "
                        + "they may naturally react to the darkness or cold. ";
            }
            return "They are currently walking on the planet structure under its local gravity. ";
        }

        if (!night && light > 5) {
            return "It is currently daytime where they stand. ";
        }
        return "It is currently dark or nighttime where they stand. Never claim that the sun is shining; "
                + "they may naturally mention night, darkness, moonlight, or cooler air. ";
    }

    /**
     * Expects "place template|structure <id> x y z", so coordinates are tokens 3 to 5. Fewer
     * tokens, or any token that fails to parse, falls back to the source's own position.
     */
    private static BlockPos parsePosition(String command, CommandSourceStack source) {
        String[] tokens = command.trim().split("\\s+");
        if (tokens.length < 6) {
            return BlockPos.m_274446_(source.m_81371_());
        }

        try {
            return new BlockPos(
                    parseCoordinate(tokens[3], source.m_81371_().f_82479_),
                    parseCoordinate(tokens[4], source.m_81371_().f_82480_),
                    parseCoordinate(tokens[5], source.m_81371_().f_82481_));
        } catch (RuntimeException ignored) {
            return BlockPos.m_274446_(source.m_81371_());
        }
    }

    /**
     * A "~" token is relative to the source coordinate; e.g. "~10" with base 100.7 floors 110.7 to
     * 110. Plain numbers are floored the same way.
     */
    private static int parseCoordinate(String token, double base) {
        if (token.startsWith("~")) {
            return (int) Math.floor(base + (token.length() == 1 ? 0.0 : Double.parseDouble(token.substring(1))));
        }
        return (int) Math.floor(Double.parseDouble(token));
    }

    private KaioGravityCompatEvents() {
    }
}
