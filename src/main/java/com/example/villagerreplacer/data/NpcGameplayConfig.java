package com.example.villagerreplacer.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.fml.loading.FMLPaths;

/**
 * The file is loaded once and cached. Edits made after the first get() are not seen until restart.
 */
public final class NpcGameplayConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path FILE = FMLPaths.CONFIGDIR.get().resolve("villager_replacer").resolve("npc_gameplay.json");
    private static Config cached;

    private NpcGameplayConfig() {
    }

    public static Config get() {
        if (cached != null) {
            return cached;
        }
        // Defaults are cached before any I/O. A read or parse failure leaves them in place, and
        // the failed load is not retried.
        cached = new Config();
        try {
            Files.createDirectories(FILE.getParent());
            if (Files.exists(FILE)) {
                Config loaded = GSON.fromJson(Files.readString(FILE), Config.class);
                // Gson returns null for an empty file, so the defaults stay. Fields absent from
                // the JSON keep their initializer values.
                if (loaded != null) {
                    cached = loaded;
                }
            } else {
                // The defaults are written out only when no file exists.
                Files.writeString(FILE, GSON.toJson(cached));
            }
        } catch (Exception ignored) {
        }
        return cached;
    }

    public static class Config {
        public boolean allowNpcGriefing = false;
        public boolean allowNpcKiDestruction = false;
        public boolean restorePlayerBuiltBlocks = false;
        /**
         * The alternate key is accepted on read. Writing always uses
         * enableVillagerExpansionDragonBalls.
         */
        @SerializedName(value = "enableVillagerExpansionDragonBalls",
                alternate = "enablePlayerCreatedNamekianDragonBalls")
        public boolean enableVillagerExpansionDragonBalls = true;
        public double npcPowerScale = 1.0;
        public double npcStatScale = 1.0;
        public double npcRandomScaleMin = 0.8;
        public double npcRandomScaleMax = 1.2;
        /**
         * 36000 ticks is 30 minutes at 20 ticks per second.
         */
        public int notorietyDurationTicks = 36000;
    }
}
