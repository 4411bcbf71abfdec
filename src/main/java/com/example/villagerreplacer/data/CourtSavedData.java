/*
 * Keeps one level's courts in saved data, keyed by the region strings that region computes from
 * block coordinates. Lookups go either by exact region through get or by distance through nearest,
 * and put stores a court and marks the data changed. On save, each region becomes its own entry
 * holding a full copy of its court. Regions that shared one Court instance therefore load back as
 * separate, equal copies.
 */
package com.example.villagerreplacer.data;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * The court of each village region in one level. Regions are 256-block squares; several regions may
 * share one court.
 */
public final class CourtSavedData extends SavedData {
    private static final String NAME = "villager_replacer_courts";
    private static final int REGION_SIZE = 256;
    /**
     * LinkedHashMap keeps insertion order. That order fixes both the save order and which court
     * nearest picks when two are equally close.
     */
    private final Map<String, Court> courts = new LinkedHashMap<>();

    /** Marker names, normalized, to their positions; "courtanchor" is the court's centre when present. */
    public record Court(BlockPos origin, Map<String, BlockPos> markers) {
    }

    public static String region(BlockPos pos) {
        // floorDiv rounds toward negative infinity, so x = -1 gives region -1, not 0. For example,
        // (-1, y, 300) yields "-1,1" and (255, y, 0) yields "0,0".
        return Math.floorDiv(pos.m_123341_(), REGION_SIZE) + "," + Math.floorDiv(pos.m_123343_(), REGION_SIZE);
    }

    public static CourtSavedData get(ServerLevel level) {
        return level.m_8895_().m_164861_(CourtSavedData::load, CourtSavedData::new, NAME);
    }

    public Court get(String region) {
        return courts.get(region);
    }

    /** The court whose anchor lies closest to the position, within the distance; null when none does. */
    public Court nearest(BlockPos pos, double maxDistance) {
        Court nearest = null;
        // The bound is squared, and a court lying exactly at maxDistance still counts.
        double best = maxDistance * maxDistance;
        for (Court court : courts.values()) {
            // A court without a courtanchor marker is measured from its origin.
            double distance = court.markers().getOrDefault("courtanchor", court.origin()).m_123331_(pos);
            // Because the test is <=, the later of two courts at the same distance, in map order,
            // wins.
            if (distance <= best) {
                best = distance;
                nearest = court;
            }
        }
        return nearest;
    }

    public void put(String region, Court court) {
        // Replacing a court for an existing region keeps that region's original place in the map
        // order.
        courts.put(region, court);
        m_77762_();
    }

    public static CourtSavedData load(CompoundTag tag) {
        CourtSavedData data = new CourtSavedData();
        ListTag list = tag.m_128437_("Courts", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            Map<String, BlockPos> markers = new LinkedHashMap<>();
            CompoundTag saved = entry.m_128469_("Markers");
            for (String name : saved.m_128431_()) {
                markers.put(name, BlockPos.m_122022_(saved.m_128454_(name)));
            }
            // Map.copyOf makes the loaded marker map unmodifiable and does not keep the saved
            // marker order.
            data.courts.put(entry.m_128461_("Region"), new Court(BlockPos.m_122022_(entry.m_128454_("Origin")), Map.copyOf(markers)));
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        courts.forEach((region, court) -> {
            CompoundTag entry = new CompoundTag();
            entry.m_128359_("Region", region);
            entry.m_128356_("Origin", court.origin().m_121878_());
            CompoundTag markers = new CompoundTag();
            court.markers().forEach((name, pos) -> markers.m_128356_(name, pos.m_121878_()));
            entry.m_128365_("Markers", markers);
            list.add(entry);
        });
        tag.m_128365_("Courts", list);
        return tag;
    }
}
