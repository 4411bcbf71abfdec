/*
 * Per-level sky settings kept as saved data. get fetches or creates the instance under NAME, and
 * load and m_7176_ convert it to and from a tag using matching keys. restore resets every public
 * field to the value a fresh instance holds.
 */
package com.example.villagerreplacer.data;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * One level's sun, moon, rings and extra suns. The defaults are the vanilla sky: sizes 1, the normal
 * round sun (variant 1), no moon replacement, no rings and no extra suns.
 */
public final class CelestialBodyData extends SavedData {
    /**
     * Saved-data name. If it changes, get looks under the new name and ignores a record stored
     * under the old one.
     */
    private static final String NAME = "villager_replacer_celestial_bodies";

    public float sunSize = 1.0F;
    public float moonSize = 1.0F;
    public int sunVariant = 1;
    public int moonVariant;
    public int ringVariant;
    public int ringAmount;
    public int extraSuns;

    public static CelestialBodyData get(ServerLevel level) {
        // Reads the record stored under NAME through load when there is one; otherwise the
        // constructor builds one with the vanilla defaults.
        return level.m_8895_().m_164861_(CelestialBodyData::load, CelestialBodyData::new, NAME);
    }

    /** Puts the vanilla sky back. */
    public void restore() {
        // A fresh instance supplies the defaults, so the field initializers are the only place
        // they are defined.
        CelestialBodyData defaults = new CelestialBodyData();
        sunSize = defaults.sunSize;
        moonSize = defaults.moonSize;
        sunVariant = defaults.sunVariant;
        moonVariant = defaults.moonVariant;
        ringVariant = defaults.ringVariant;
        ringAmount = defaults.ringAmount;
        extraSuns = defaults.extraSuns;
        m_77762_();
    }

    /**
     * Reads the same seven keys that m_7176_ writes. A key renamed in one method must also be
     * renamed in the other, or that value is lost on reload.
     */
    public static CelestialBodyData load(CompoundTag tag) {
        CelestialBodyData data = new CelestialBodyData();
        data.sunSize = tag.m_128457_("SunSize");
        data.moonSize = tag.m_128457_("MoonSize");
        data.sunVariant = tag.m_128451_("SunVariant");
        data.moonVariant = tag.m_128451_("MoonVariant");
        data.ringVariant = tag.m_128451_("RingVariant");
        data.ringAmount = tag.m_128451_("RingAmount");
        data.extraSuns = tag.m_128451_("ExtraSuns");
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128350_("SunSize", sunSize);
        tag.m_128350_("MoonSize", moonSize);
        tag.m_128405_("SunVariant", sunVariant);
        tag.m_128405_("MoonVariant", moonVariant);
        tag.m_128405_("RingVariant", ringVariant);
        tag.m_128405_("RingAmount", ringAmount);
        tag.m_128405_("ExtraSuns", extraSuns);
        return tag;
    }
}
