package com.example.villagerreplacer.data;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Maps dimension ids to a temperature level. The JSON file is parsed again whenever its
 * modification time changes.
 */
public final class DimensionTemperatureConfig {
    private static final Path FILE = FMLPaths.CONFIGDIR.get().resolve("villager_replacer").resolve("dimension_temperatures.json");
    private static final Map<String, String> TEMPERATURES = new HashMap<>();
    /**
     * Long.MIN_VALUE never equals a real file time, so the first call always parses the file.
     */
    private static long lastModified = Long.MIN_VALUE;

    private DimensionTemperatureConfig() {
    }

    /**
     * Returns ICY, COLD, NEUTRAL, WARM or HOT, or null when the dimension is not configured. Any
     * unconfigured id containing "namek" falls back to HOT. put() never stores a blank id, so a
     * null dimension returns null.
     */
    public static String temperature(String dimension) {
        load();
        String normalized = normalizeDimension(dimension);
        String configured = TEMPERATURES.get(normalized);
        if (configured == null && normalized.contains("namek")) {
            return "HOT";
        }
        return configured;
    }

    /**
     * Synchronized because the shared HashMap is cleared and refilled here.
     */
    private static synchronized void load() {
        try {
            if (!Files.exists(FILE)) {
                writeDefault();
            }
            long modified = Files.getLastModifiedTime(FILE).toMillis();
            if (modified == lastModified) {
                return;
            }
            // The timestamp is stored before parsing. A file that fails to parse is not read again
            // until it changes. Entries read before the failure stay, and the catch adds the
            // fallback entries.
            lastModified = modified;
            TEMPERATURES.clear();
            JsonObject root = JsonParser.parseString(Files.readString(FILE, StandardCharsets.UTF_8)).getAsJsonObject();
            // The capitalized key wins when both spellings are present.
            JsonElement dimensions = root.get("Dimensions");
            if (dimensions == null) {
                dimensions = root.get("dimensions");
            }
            if (dimensions != null && dimensions.isJsonObject()) {
                readMap(dimensions.getAsJsonObject());
            }
            // In the array form, each element is an object with Dimension and Temp keys in any of
            // three casings. Non-object elements are skipped.
            if (dimensions != null && dimensions.isJsonArray()) {
                dimensions.getAsJsonArray().forEach(entry -> {
                    if (!entry.isJsonObject()) {
                        return;
                    }
                    JsonObject object = entry.getAsJsonObject();
                    String id = text(object, "Dimension", "DIMENSION", "dimension");
                    String temp = text(object, "Temp", "TEMP", "temp");
                    put(id, temp);
                });
            }
        } catch (Exception ignored) {
            TEMPERATURES.put("dragonminez:otherworld", "WARM");
            TEMPERATURES.put("dmzplus:heaven", "WARM");
            TEMPERATURES.put("dragonminez:namek", "HOT");
        }
    }

    private static void readMap(JsonObject map) {
        for (Map.Entry<String, JsonElement> entry : map.entrySet()) {
            if (entry.getValue().isJsonPrimitive()) {
                put(entry.getKey(), entry.getValue().getAsString());
            } else if (entry.getValue().isJsonObject()) {
                put(entry.getKey(), text(entry.getValue().getAsJsonObject(), "Temp", "TEMP", "temp"));
            }
        }
    }

    private static void put(String dimension, String temperature) {
        // Missing keys come back from text() as "", so incomplete entries are dropped here.
        if (dimension == null || dimension.isBlank() || temperature == null || temperature.isBlank()) {
            return;
        }
        // " warm " becomes "WARM", and "cool" is stored as COLD. Anything outside the five levels
        // is dropped.
        String value = temperature.trim().toUpperCase(Locale.ROOT);
        if (value.equals("COOL")) {
            value = "COLD";
        }
        if (!Set.of("ICY", "COLD", "NEUTRAL", "WARM", "HOT").contains(value)) {
            return;
        }
        TEMPERATURES.put(normalizeDimension(dimension), value);
    }

    private static String normalizeDimension(String value) {
        // Example: " DragonMineZ\Namek" becomes "dragonminez:namek". Lookups and stored keys both
        // pass through this, so they match.
        return value == null ? "" : value.trim().toLowerCase(Locale.ROOT).replace('\\', ':').replace(" ", "");
    }

    /**
     * Returns the first key, in argument order, that holds a primitive value. Returns "" when none
     * does.
     */
    private static String text(JsonObject object, String... keys) {
        for (String key : keys) {
            if (object.has(key) && object.get(key).isJsonPrimitive()) {
                return object.get(key).getAsString();
            }
        }
        return "";
    }

    /**
     * Values are written in mixed case, and put() uppercases them on read.
     */
    private static void writeDefault() throws Exception {
        Files.createDirectories(FILE.getParent());
        JsonObject root = new JsonObject();
        root.addProperty("README", "Set a dimension to ICY, COLD, NEUTRAL, WARM, or HOT. Unknown dimensions are ignored.");
        JsonObject dimensions = new JsonObject();
        dimensions.addProperty("dragonminez:otherworld", "Warm");
        dimensions.addProperty("dmzplus:heaven", "Warm");
        dimensions.addProperty("dmzplus:yardratt", "Warm");
        dimensions.addProperty("dragonminez:namek", "Hot");
        root.add("Dimensions", dimensions);
        Files.writeString(FILE, new GsonBuilder().setPrettyPrinting().create().toJson(root), StandardCharsets.UTF_8);
    }
}
