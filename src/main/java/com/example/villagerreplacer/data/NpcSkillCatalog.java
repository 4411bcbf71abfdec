package com.example.villagerreplacer.data;

import com.dragonminez.common.config.ConfigManager;
import com.dragonminez.common.config.SkillsConfig;
import com.dragonminez.common.config.TechniqueConfig;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

public final class NpcSkillCatalog {
    /**
     * cost is 10 for every entry built from config ids.
     */
    public record Entry(String id, String name, String description, int power, int ki, int cooldown, int cost) {
    }

    /**
     * Order matters: mentioned() returns the first match, so these built-in entries win over
     * loaded ones.
     */
    private static final List<Entry> ALL = List.of(
            new Entry("ki_blast", "Ki Blast", "Basic ranged ki attack", 10, 5, 20, 5),
            new Entry("ki_wave", "Ki Wave", "Focused beam technique", 30, 15, 60, 8),
            new Entry("galick_gun", "Galick Gun", "Heavy purple beam", 42, 22, 75, 12),
            new Entry("masenko", "Masenko", "Fast focused beam", 38, 18, 65, 10),
            new Entry("kamehameha", "Kamehameha", "Signature full-power wave", 55, 28, 95, 15),
            new Entry("final_flash", "Final Flash", "Massive piercing wave", 70, 36, 120, 20),
            new Entry("big_bang_attack", "Big Bang Attack", "Dense explosive blast", 48, 24, 85, 14),
            new Entry("special_beam_cannon", "Special Beam Cannon", "High-power precision shot", 60, 30, 105, 18),
            new Entry("destructo_disc", "Destructo Disc", "Sharp high-speed ki projectile", 45, 22, 80, 13),
            new Entry("spirit_bomb", "Spirit Bomb", "Slow devastating energy attack", 90, 50, 150, 25),
            new Entry("ki_boost", "Ki Boost", "Temporarily increases Ki attack power", 18, 12, 100, 8),
            new Entry("ki_protection", "Ki Protection", "Reinforces defense with Ki", 16, 10, 100, 8),
            new Entry("ki_sense", "Ki Sense", "Improves target detection and awareness", 0, 4, 40, 6),
            new Entry("super_god_fist", "Super God Fist", "Fast divine-impact fighting technique", 58, 14, 95, 16),
            new Entry("oozaru_fist", "Oozaru Fist", "Brutal rising great-ape technique", 72, 22, 135, 20),
            new Entry("afterimage", "Afterimage", "Quick movement technique", 0, 10, 80, 6),
            new Entry("guard", "Ki Guard", "Reinforces the body with ki", 15, 8, 50, 6)
    );

    /**
     * Compares the message with each name, with hyphens and underscores turned into spaces.
     * Because the message gets the same treatment, underscored ids like "ki_blast" only match
     * through their name. Returns null when nothing matches.
     */
    public static Entry mentioned(String message) {
        String text = normalize(message);
        for (Entry entry : all()) {
            if (text.contains(normalize(entry.name())) || text.contains(entry.id())) {
                return entry;
            }
        }
        // Generic phrases fall back to the first entry, ki_blast.
        if (text.contains("ki attack") || text.contains("energy attack") || text.contains("ki move")) {
            return ALL.get(0);
        }
        return null;
    }

    /**
     * Any failure reading the DragonMineZ config leaves only the built-in entries. Catching
     * Throwable also covers linkage errors.
     */
    public static List<Entry> all() {
        ArrayList<Entry> result = new ArrayList<>(ALL);
        // Duplicate ids across sources are dropped, and first-seen order keeps the built-in
        // entries first.
        LinkedHashSet<String> ids = new LinkedHashSet<>();
        for (Entry entry : result) ids.add(entry.id());
        try {
            SkillsConfig skills = ConfigManager.getSkillsConfig();
            if (skills != null) {
                ids.addAll(skills.getSkills().keySet());
                ids.addAll(skills.getKiSkills());
                ids.addAll(skills.getStrikeSkills());
            }
            TechniqueConfig techniques = ConfigManager.getTechniqueConfig();
            if (techniques != null) {
                ids.addAll(techniques.getKiAttacks().keySet());
                ids.addAll(techniques.getStrikeAttacks().keySet());
            }
        } catch (Throwable ignored) {
        }
        for (String raw : ids) {
            String id = normalizeId(raw);
            // Ids are normalized before the duplicate check, so "Ki-Blast" folds into the built-in
            // ki_blast.
            if (id.isBlank() || result.stream().anyMatch(existing -> existing.id().equals(id))) {
                continue;
            }
            // This is a substring guess. "dragon_beam" gets power, ki and cooldown of 40/20/80;
            // ids without a hint get 32/8/55.
            boolean ki = id.contains("ki") || id.contains("beam") || id.contains("blast")
                    || id.contains("wave") || id.contains("bomb") || id.contains("cannon");
            result.add(new Entry(id, pretty(id), "Loaded from DragonMineZ or an installed addon",
                    ki ? 40 : 32, ki ? 20 : 8, ki ? 80 : 55, 10));
        }
        return List.copyOf(result);
    }

    /**
     * Plain substring checks on the lowercased message.
     */
    public static boolean isTeachingOffer(String message) {
        String text = normalize(message);
        return text.contains("want to learn") || text.contains("wanna learn")
                || text.contains("teach you") || text.contains("learn a ki");
    }

    private static String normalize(String value) {
        return (value == null ? "" : value).toLowerCase(Locale.ROOT).replace('-', ' ').replace('_', ' ');
    }

    private static String normalizeId(String value) {
        if (value == null) return "";
        // Runs of non-alphanumerics become one underscore, then edge underscores are trimmed:
        // "Ki-Blast!" becomes "ki_blast".
        String id = value.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "_");
        return id.replaceAll("^_+|_+$", "");
    }

    /**
     * "super_god_fist" becomes "Super God Fist". Empty parts from doubled underscores are skipped.
     */
    private static String pretty(String id) {
        StringBuilder out = new StringBuilder();
        for (String part : id.split("_")) {
            if (!part.isBlank()) {
                out.append(out.isEmpty() ? "" : " ").append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        return out.toString();
    }

    private NpcSkillCatalog() {
    }
}
