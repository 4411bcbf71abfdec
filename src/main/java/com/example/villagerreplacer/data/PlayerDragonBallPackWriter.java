/*
 * Builds two JSON documents for a player's set and writes them into a per-player folder under the
 * working directory. The definition names the set, ties it to one dimension, switches spawning off
 * and maps ball numbers 1 to count onto player_dragon_ball_N blocks. The asset document points
 * every texture, model and animation at the Raga ball art. The definition's asset_definition and
 * the asset document's id are both id plus "_assets", which is what links the two.
 */
package com.example.villagerreplacer.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;

import net.minecraft.server.level.ServerPlayer;

/**
 * Writes a player's set as a ball-set pack under dragonballs/<name>_balls, in the layout
 * RagaBallPackInstaller writes: definitions/ballset.json and assets/ballset.json. The balls reuse the
 * Raga ball art.
 */
public final class PlayerDragonBallPackWriter {
    public static void write(ServerPlayer player, String setName, int count, int scale, String dimension) {
        // The player name is lower-cased and each character outside a-z, 0-9 and underscore
        // becomes an underscore, so "Mr.Goku-7" gives "mr_goku_7_balls".
        String id = player.m_36316_().getName().toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]", "_") + "_balls";
        // Resolved against the process's current working directory, not a world folder.
        Path root = Paths.get("").toAbsolutePath().normalize().resolve("dragonballs").resolve(id);

        JsonObject ballSet = new JsonObject();
        ballSet.addProperty("id", id);
        ballSet.addProperty("display_name", setName);
        JsonArray dimensions = new JsonArray();
        dimensions.add(dimension);
        ballSet.add("dimensions", dimensions);
        // Zero copies, zero spawn range and both spawn flags set to false describe a set that does
        // not spawn on its own.
        ballSet.addProperty("copies", 0);
        ballSet.addProperty("spawn_range", 0);
        ballSet.addProperty("natural_spawn", false);
        ballSet.addProperty("spawn_enabled", false);
        ballSet.addProperty("summon_radius", 5);
        ballSet.addProperty("scale", scale);
        ballSet.addProperty("asset_definition", id + "_assets");
        JsonObject blocks = new JsonObject();
        // With count 3, blocks becomes {"1": "player_dragon_ball_1", "2": "player_dragon_ball_2",
        // "3": "player_dragon_ball_3"}. A count of 0 or below leaves it empty.
        for (int number = 1; number <= count; number++) {
            blocks.addProperty(String.valueOf(number), "player_dragon_ball_" + number);
        }
        ballSet.add("blocks", blocks);

        JsonObject assets = new JsonObject();
        assets.addProperty("id", id + "_assets");
        assets.addProperty("flat_texture_prefix", "villager_replacer:block/custom/raga_ball_");
        assets.addProperty("inventory_texture_format", "villager_replacer:item/raga_ball_%d");
        assets.addProperty("geo_model", "villager_replacer:geo/block/raga_ball_player.geo.json");
        assets.addProperty("animation", "villager_replacer:animations/block/raga_ball_hover.animation.json");
        assets.addProperty("geo_texture_prefix", "villager_replacer:textures/block/custom/raga_ball_");

        // An IOException ends the writes quietly, so the definitions file can exist without its
        // assets file, and the caller is not told.
        try {
            Files.createDirectories(root.resolve("definitions"));
            Files.createDirectories(root.resolve("assets"));
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            // Files.writeString replaces an existing file, so writing again for the same player
            // overwrites that player's earlier pack.
            Files.writeString(root.resolve("definitions").resolve("ballset.json"), gson.toJson(ballSet), StandardCharsets.UTF_8);
            Files.writeString(root.resolve("assets").resolve("ballset.json"), gson.toJson(assets), StandardCharsets.UTF_8);
        } catch (IOException ignored) {
        }
    }

    private PlayerDragonBallPackWriter() {
    }
}
