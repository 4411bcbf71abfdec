/*
 * Every 400 game ticks, on each server level that has players and is not the afterlife, picks one
 * adult villager per region that is in a village near a player, and makes sure that region has a
 * court recorded in CourtSavedData. A region without a court reuses one within 160 blocks of the
 * villager. Otherwise place builds the court template at a candidate spot around the villager,
 * checking each spot with safe and nearVillageBuilding, and then reads the template's
 * structure-block markers into the saved Court. nearest lets other code look up a court within 192
 * blocks.
 */
package com.example.villagerreplacer.event;

import com.example.villagerreplacer.data.CourtSavedData;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.StructureBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "villager_replacer", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CourtStructureEvents {
    /**
     * Template id looked up in place; if the structure manager has no template under it, place
     * returns at once and no court is ever built.
     */
    private static final ResourceLocation COURT = ResourceLocation.fromNamespaceAndPath("villager_replacer", "court");

    private CourtStructureEvents() {
    }

    @SubscribeEvent
    public static void tick(TickEvent.LevelTickEvent e) {
        // Work runs only at the end phase on server levels outside the afterlife, and only when the
        // game time is a multiple of 400 and the level has players.
        if (e.phase != TickEvent.Phase.END || !(e.level instanceof ServerLevel level)
                || NpcOtherworldDeathEvents.isAfterlife(level)
                || level.m_46467_() % 400L != 0L || level.m_6907_().isEmpty()) {
            return;
        }

        // One adult villager per region, only in villages near a player
        Map<String, Villager> adultInTown = new HashMap<>();
        // Because putIfAbsent is used, the first qualifying villager met for a region is kept and
        // its position serves as that village's center.
        for (Entity entity : level.m_8583_()) {
            if (entity instanceof Villager villager && !villager.m_6162_() && level.m_8802_(villager.m_20183_())
                    && level.m_45930_(villager, 128.0D) != null) {
                adultInTown.putIfAbsent(CourtSavedData.region(villager.m_20183_()), villager);
            }
        }

        CourtSavedData data = CourtSavedData.get(level);
        for (Map.Entry<String, Villager> entry : adultInTown.entrySet()) {
            // Regions that already have a court are skipped, so a region only reaches place while
            // it has no record.
            if (data.get(entry.getKey()) != null) {
                continue;
            }
            // Share an existing court close by instead of building a new one
            CourtSavedData.Court nearby = data.nearest(entry.getValue().m_20183_(), 160.0D);
            if (nearby != null) {
                // The region is mapped to the same Court value as its neighbour rather than a copy
                // of its markers.
                data.put(entry.getKey(), nearby);
                continue;
            }
            place(level, entry.getKey(), entry.getValue().m_20183_());
        }
    }

    /**
     * Uses a wider radius (192) than the 160 used when deciding to share a court, and returns null
     * in afterlife levels.
     */
    public static CourtSavedData.Court nearest(ServerLevel level, BlockPos pos) {
        return NpcOtherworldDeathEvents.isAfterlife(level) ? null : CourtSavedData.get(level).nearest(pos, 192.0D);
    }

    /**
     * Tries 7 radii, each in 8 directions (56 candidates at most), nearest ring first, and stops
     * at the first spot that passes the checks and places. Example: center x=100, z=-50, radius
     * 96, direction {1,1} gives anchor x=196, z=46.
     */
    private static void place(ServerLevel level, String region, BlockPos villageCenter) {
        StructureTemplate template = level.m_215082_().m_230407_(COURT).orElse(null);
        if (template == null) {
            return;
        }

        int[][] directions = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}, {1, 1}, {1, -1}, {-1, 1}, {-1, -1}};
        for (int radius : new int[]{96, 112, 128, 144, 160, 192, 224}) {
            for (int[] dir : directions) {
                int ax = villageCenter.m_123341_() + dir[0] * radius;
                int az = villageCenter.m_123343_() + dir[1] * radius;
                int ay = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, ax, az);
                Rotation rotation = bestRotation(dir[0], dir[1]);
                // Shift the origin so the template's center lands on the anchor point
                Vec3i size = template.m_163801_();
                // With Rotation.NONE, transformed equals center, so a 21x15 template (center
                // 10,0,7) gets origin = anchor minus (10,0,7).
                BlockPos center = new BlockPos(size.m_123341_() / 2, 0, size.m_123343_() / 2);
                BlockPos transformed = StructureTemplate.m_74593_(center, Mirror.NONE, rotation, BlockPos.f_121853_);
                BlockPos origin = new BlockPos(ax, ay, az).m_121996_(transformed);
                StructurePlaceSettings settings = new StructurePlaceSettings().m_74377_(Mirror.NONE).m_74379_(rotation);
                BoundingBox box = template.m_74633_(settings, origin);
                if (!safe(level, box) || nearVillageBuilding(level, box, 16)) {
                    continue;
                }
                // If placement reports failure, the next candidate spot is tried.
                if (!template.m_230328_(level, origin, origin, settings, level.f_46441_, 2)) {
                    continue;
                }

                // Fall back to alternative marker names
                Map<String, BlockPos> markers = collectMarkers(level, box);
                if (!markers.containsKey("courtanchor") && markers.containsKey("main")) {
                    markers.put("courtanchor", markers.get("main"));
                }
                if (!markers.containsKey("player") && markers.containsKey("prison")) {
                    markers.put("player", markers.get("prison"));
                }
                if (!markers.containsKey("guard1") && markers.containsKey("guard")) {
                    markers.put("guard1", markers.get("guard"));
                }
                if (!markers.containsKey("excutioneer") && markers.containsKey("frontdesk")) {
                    markers.put("excutioneer", markers.get("frontdesk"));
                }
                // Without these three markers nothing is recorded and no further spots are tried,
                // so the region still has no court at the next 400-tick check.
                if (!markers.containsKey("courtanchor") || !markers.containsKey("judge") || !markers.containsKey("player")) {
                    return;
                }

                // The stored origin is the template origin, not the anchor point, and Map.copyOf
                // keeps an unmodifiable snapshot of the markers.
                CourtSavedData.get(level).put(region, new CourtSavedData.Court(origin, Map.copyOf(markers)));
                return;
            }
        }
    }

    /**
     * Diagonals have equal components and fall through to the dz test: {1,1} gives NONE, {1,-1}
     * gives CLOCKWISE_180, and {1,0} gives CLOCKWISE_90.
     */
    private static Rotation bestRotation(int dx, int dz) {
        if (Math.abs(dx) > Math.abs(dz)) {
            return dx > 0 ? Rotation.CLOCKWISE_90 : Rotation.COUNTERCLOCKWISE_90;
        }
        return dz > 0 ? Rotation.NONE : Rotation.CLOCKWISE_180;
    }

    // Within build limits, no fluid on the ground and a height spread of at most 3 blocks
    private static boolean safe(ServerLevel level, BoundingBox box) {
        if (box.m_162396_() < level.m_141937_() + 1 || box.m_162400_() > level.m_151558_() - 2) {
            return false;
        }
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        int samples = 0;
        // Samples every 4th column from the box's minimum corner, so a 10-wide box checks offsets
        // 0, 4 and 8; the block just below the heightmap top counts as ground.
        for (int x = box.m_162395_(); x <= box.m_162399_(); x += 4) {
            for (int z = box.m_162398_(); z <= box.m_162401_(); z += 4) {
                int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                BlockState ground = level.m_8055_(new BlockPos(x, y - 1, z));
                if (!ground.m_60819_().m_76178_()) {
                    return false;
                }
                min = Math.min(min, y);
                max = Math.max(max, y);
                samples++;
            }
        }
        // samples > 0 guards against the untouched MAX/MIN starting values; heights spanning 64 to
        // 67 pass (spread 3), while 64 to 68 fail.
        return samples > 0 && max - min <= 3;
    }

    // Looks for doors or block entities around the box as a sign of village buildings
    private static boolean nearVillageBuilding(ServerLevel level, BoundingBox box, int padding) {
        int minX = box.m_162395_() - padding;
        int maxX = box.m_162399_() + padding;
        int minZ = box.m_162398_() - padding;
        int maxZ = box.m_162401_() + padding;
        // Scans every 2nd column of the box grown by padding on each side, from 5 below to 8 above
        // the surface, clamped to the level's height range. A 20x20 box with padding 16 gives
        // 26x26 columns of up to 14 blocks each.
        for (int x = minX; x <= maxX; x += 2) {
            for (int z = minZ; z <= maxZ; z += 2) {
                int top = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                for (int y = Math.max(level.m_141937_(), top - 5); y <= Math.min(level.m_151558_() - 1, top + 8); y++) {
                    BlockPos p = new BlockPos(x, y, z);
                    BlockState state = level.m_8055_(p);
                    // Any block entity counts, not just the tagged blocks, so containers or
                    // similar blocks near the site also reject it.
                    if (state.m_204336_(BlockTags.f_13038_) || level.m_7702_(p) != null) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // Reads structure block markers by their metadata name and removes the blocks
    private static Map<String, BlockPos> collectMarkers(ServerLevel level, BoundingBox box) {
        Map<String, BlockPos> found = new HashMap<>();
        for (BlockPos p : BlockPos.m_121976_(box.m_162395_(), box.m_162396_(), box.m_162398_(), box.m_162399_(), box.m_162400_(), box.m_162401_())) {
            // Only structure blocks with non-null metadata are read and removed; others stay in
            // the world.
            if (!level.m_8055_(p).m_60713_(Blocks.f_50677_)) {
                continue;
            }
            if (level.m_7702_(p) instanceof StructureBlockEntity block && block.m_59895_() != null) {
                String raw = block.m_59895_();
                // Example: "villager_replacer:Court_Anchor" becomes "Court_Anchor", then
                // "courtanchor"; if two markers normalize to the same name, the one scanned later
                // wins.
                String name = raw.contains(":") ? raw.substring(raw.indexOf(':') + 1) : raw;
                name = name.toLowerCase(Locale.ROOT).replace("_", "");
                // The iterated position is copied before storing, since the loop's position object
                // is reused.
                found.put(name, p.m_7949_());
                // Clearing the marker once its name is read keeps it out of the built court; flag
                // 3 applies the change with block updates and sends it to clients.
                level.m_7731_(p, Blocks.f_50016_.m_49966_(), 3);
            }
        }
        return found;
    }
}
