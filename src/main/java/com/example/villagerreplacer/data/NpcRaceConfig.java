package com.example.villagerreplacer.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * npc_races.json holds the dimension rules. Each .json file in the custom races folder holds one
 * race Profile.
 */
public final class NpcRaceConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path ROOT = FMLPaths.CONFIGDIR.get().resolve("villager_replacer");
    private static final Path FILE = ROOT.resolve("npc_races.json");
    private static final Path CUSTOM_RACES = ROOT.resolve("dragonminez_CUSTOM_races");
    private static Config cached;

    private NpcRaceConfig() {
    }

    /**
     * Loaded once and cached. It also creates both folders and the example files.
     */
    public static Config get() {
        if (cached != null) {
            return cached;
        }
        cached = new Config();
        try {
            Files.createDirectories(FILE.getParent());
            Files.createDirectories(CUSTOM_RACES);
            if (Files.exists(FILE)) {
                Config loaded = GSON.fromJson(Files.readString(FILE), Config.class);
                if (loaded != null) {
                    cached = loaded;
                }
            } else {
                Files.writeString(FILE, GSON.toJson(cached));
            }
            // An explicit null in the JSON leaves the list null. It is replaced so the isEmpty()
            // check below is valid.
            if (cached.customRacePlanets == null) {
                cached.customRacePlanets = new ArrayList<>();
            }
            // An empty list gets the disabled example rule and the file is rewritten. A list
            // emptied by hand gets the example back on the next load.
            if (cached.customRacePlanets.isEmpty()) {
                cached.customRacePlanets.add(DimensionRaceRule.example());
                Files.writeString(FILE, GSON.toJson(cached));
            }
            // The example profile is written only if missing. It has enabled=false, so
            // customRaces() skips it.
            Path example = CUSTOM_RACES.resolve("example_custom_race.json");
            if (!Files.exists(example)) {
                Files.writeString(example, GSON.toJson(Profile.example()));
            }
        } catch (Exception ignored) {
        }
        return cached;
    }

    /**
     * Returns the first enabled custom profile whose race matches, ignoring case. Files.list gives
     * no defined order across files. Returns null when nothing matches.
     */
    public static Profile profile(String race) {
        for (Profile profile : customRaces()) {
            if (profile != null && profile.dragonMineZRace != null && profile.dragonMineZRace.equalsIgnoreCase(race)) {
                return profile;
            }
        }
        if (race != null && race.equalsIgnoreCase("alien") && ModList.get().isLoaded("unofficialdmzaddon")) {
            return Profile.unofficialDmzAlien();
        }
        return null;
    }

    /**
     * Unlike profile(), this also reads disabled profiles. A blank race, no match, or any listing
     * failure gives "both". Unreadable files are skipped.
     */
    public static String playerGenderRule(String race) {
        if (race == null || race.isBlank()) {
            return "both";
        }
        get();
        try (Stream<Path> files = Files.list(CUSTOM_RACES)) {
            for (Path path : files.filter(p -> p.getFileName().toString().toLowerCase().endsWith(".json")).toList()) {
                try {
                    Profile p = GSON.fromJson(Files.readString(path), Profile.class);
                    if (p != null && p.dragonMineZRace != null && p.dragonMineZRace.equalsIgnoreCase(race)) {
                        return p.genderRule();
                    }
                } catch (Exception ignored) {
                }
            }
        } catch (Exception ignored) {
        }
        return "both";
    }

    /**
     * Reads every profile file on each call; nothing here is cached.
     */
    public static List<Profile> customRaces() {
        get();
        List<Profile> result = new ArrayList<>();
        try (Stream<Path> files = Files.list(CUSTOM_RACES)) {
            files.filter(path -> path.getFileName().toString().toLowerCase().endsWith(".json")).forEach(path -> {
                try {
                    Profile profile = GSON.fromJson(Files.readString(path), Profile.class);
                    // Disabled profiles, profiles with a blank race, and unparseable files are
                    // left out.
                    if (profile != null && profile.enabled && profile.dragonMineZRace != null && !profile.dragonMineZRace.isBlank()) {
                        result.add(profile);
                    }
                } catch (Exception ignored) {
                }
            });
        } catch (Exception ignored) {
        }
        // The built-in alien profile is added only when no file defines "alien", so a file can
        // replace it.
        if (ModList.get().isLoaded("unofficialdmzaddon")
                && result.stream().noneMatch(p -> "alien".equalsIgnoreCase(p.dragonMineZRace))) {
            result.add(Profile.unofficialDmzAlien());
        }
        return result;
    }

    public static class Config {
        public String customRaceFolder = "dragonminez_CUSTOM_races";
        @SerializedName(value = "CustomRacePlanets", alternate = {"customRacePlanets", "DimensionRaces"})
        public List<DimensionRaceRule> customRacePlanets = new ArrayList<>(List.of(DimensionRaceRule.example()));
    }

    public static class DimensionRaceRule {
        @SerializedName(value = "Enabled", alternate = "enabled")
        public boolean enabled = true;
        @SerializedName(value = "Dimension", alternate = {"dimension", "planet"})
        public String dimension = "dmzplus:vegeta";
        @SerializedName(value = "Races", alternate = {"races", "DragonMineZRaces"})
        public List<String> races = new ArrayList<>(List.of("dragonminez:saiyan", "dragonminez:Tsufuru"));

        /**
         * Same as the defaults but disabled. It shows the format without taking effect.
         */
        public static DimensionRaceRule example() {
            DimensionRaceRule rule = new DimensionRaceRule();
            rule.enabled = false;
            return rule;
        }
    }

    public static class Profile {
        @SerializedName(value = "Race", alternate = "dragonMineZRace")
        public String dragonMineZRace = "your_dmz_race_id";
        @SerializedName(value = "Enabled", alternate = "enabled")
        public boolean enabled = false;
        @SerializedName(value = "SpawnIn", alternate = {"spawnIn", "allowNaturalOverworldSpawn"})
        public boolean spawnIn = false;
        @SerializedName(value = "PlanetSpawn", alternate = {"planetSpawn", "planet"})
        public String planetSpawn = "earth";
        @SerializedName(value = "HairOn", alternate = "hairOn")
        public boolean hairOn = false;
        @SerializedName(value = "ClothesOn", alternate = "clothesOn")
        public boolean clothesOn = false;
        @SerializedName(value = "Gender", alternate = "gender")
        public String gender = "both";
        @SerializedName(value = "BreedingMode", alternate = {"breedingMode", "raceBreeding"})
        public String breedingMode = "gender";
        @SerializedName(value = "BreedingEnabled", alternate = {"breedingEnabled", "allowRaceBreeding"})
        public boolean breedingEnabled = false;
        @SerializedName(value = "MainBodyTextureOnSpawn", alternate = "mainBodyTextureOnSpawn")
        public int mainBodyTextureOnSpawn = 1;
        @SerializedName(value = "Forms", alternate = "forms")
        public List<CustomFormRule> forms = new ArrayList<>();

        /**
         * An empty or null forms list allows every form. Otherwise the first matching rule
         * decides, and unlisted forms are denied.
         */
        public boolean allowsForm(String group, String form) {
            if (forms == null || forms.isEmpty()) {
                return true;
            }
            for (CustomFormRule rule : forms) {
                if (rule != null && rule.matches(group, form)) {
                    return rule.enabled;
                }
            }
            return false;
        }

        /**
         * Anything other than male or female, including null, means "both".
         */
        public String genderRule() {
            if ("male".equalsIgnoreCase(gender)) return "male";
            if ("female".equalsIgnoreCase(gender)) return "female";
            return "both";
        }

        /**
         * Unknown or null modes fall back to "gender".
         */
        public String breedingMode() {
            if ("egg".equalsIgnoreCase(breedingMode)) return "egg";
            if ("magical".equalsIgnoreCase(breedingMode)) return "magical";
            return "gender";
        }

        public static Profile example() {
            Profile example = new Profile();
            CustomFormRule form = new CustomFormRule();
            form.group = "example_group";
            form.form = "example_form";
            form.enabled = true;
            form.cost = -1;
            example.forms.add(form);
            return example;
        }

        /**
         * Its forms list is empty, so allowsForm() allows every form for this race.
         */
        public static Profile unofficialDmzAlien() {
            Profile profile = new Profile();
            profile.dragonMineZRace = "alien";
            profile.enabled = true;
            profile.spawnIn = false;
            profile.planetSpawn = "unofficialdmzaddon:space";
            profile.hairOn = false;
            profile.clothesOn = true;
            profile.gender = "both";
            profile.breedingMode = "gender";
            profile.breedingEnabled = false;
            profile.forms.clear();
            return profile;
        }
    }

    public static class CustomFormRule {
        @SerializedName(value = "Group", alternate = "group")
        public String group = "example_group";
        @SerializedName(value = "Form", alternate = "form")
        public String form = "example_form";
        @SerializedName(value = "Enabled", alternate = "enabled")
        public boolean enabled = true;
        @SerializedName(value = "Cost", alternate = "cost")
        public int cost = -1;

        public boolean matches(String wantedGroup, String wantedForm) {
            // Matching ignores case. A null on either side never matches.
            return group != null && form != null && group.equalsIgnoreCase(wantedGroup) && form.equalsIgnoreCase(wantedForm);
        }
    }
}
