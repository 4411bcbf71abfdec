package com.example.villagerreplacer.data;

import java.util.List;

/**
 * A small built-in catalog of DragonMineZ's forms by race. The group is the skill that holds the
 * form's level; a form is unlocked once that skill reaches unlockLevel. The godforms group holds each
 * race's god forms.
 */
public final class DmzFormCatalog {
    public record Entry(String group, String id, int unlockLevel) {
    }

    private static final List<Entry> HUMAN = List.of(
            new Entry("humanforms", "full_power", 1), new Entry("humanforms", "potential_unleashed", 2),
            new Entry("godforms", "ultra_instinct_sign", 1));
    private static final List<Entry> SAIYAN = List.of(
            new Entry("saiyanforms", "super_saiyan", 1), new Entry("saiyanforms", "super_saiyan_2", 2),
            new Entry("saiyanforms", "super_saiyan_3", 3), new Entry("godforms", "super_saiyan_god", 1),
            new Entry("godforms", "super_saiyan_blue", 2));
    private static final List<Entry> NAMEKIAN = List.of(
            new Entry("namekforms", "giant", 1), new Entry("namekforms", "super_namekian", 2),
            new Entry("godforms", "orange_namekian", 1));
    private static final List<Entry> FROST_DEMON = List.of(
            new Entry("frostforms", "second_form", 1), new Entry("frostforms", "final_form", 3),
            new Entry("godforms", "golden", 1));
    private static final List<Entry> BIO_ANDROID = List.of(
            new Entry("bioforms", "semi_perfect", 1), new Entry("bioforms", "perfect", 2),
            new Entry("godforms", "ultra_perfect", 1));
    private static final List<Entry> MAJIN = List.of(
            new Entry("majinforms", "evil", 1), new Entry("majinforms", "super", 2),
            new Entry("godforms", "ultra_majin", 1));

    /** Takes a normalized race; races not listed get the human forms. */
    public static List<Entry> forRace(String race) {
        String value = race == null ? "" : race;
        if (value.contains("saiyan")) return SAIYAN;
        if (value.contains("namek")) return NAMEKIAN;
        if (value.contains("frost")) return FROST_DEMON;
        if (value.contains("android")) return BIO_ANDROID;
        if (value.contains("majin")) return MAJIN;
        return HUMAN;
    }

    private DmzFormCatalog() {
    }
}
