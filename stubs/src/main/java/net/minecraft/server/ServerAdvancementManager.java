// Stand-in for Minecraft 1.20.1 (net.minecraft.server.ServerAdvancementManager): the advancements loaded from data packs.
package net.minecraft.server;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new TreeMap<>();

    /** Reads data/<ns>/advancements/<path>.json files: their display title and criteria names. */
    public ServerAdvancementManager(Map<String, String> dataFiles) {
        dataFiles.forEach((path, json) -> {
            String[] parts = path.split("/", 4);
            if (parts.length == 4 && parts[0].equals("data") && parts[2].equals("advancements") && path.endsWith(".json")) {
                ResourceLocation id = new ResourceLocation(parts[1], parts[3].substring(0, parts[3].length() - 5));
                JsonObject root = JsonParser.parseString(json).getAsJsonObject();
                Set<String> criteria = new LinkedHashSet<>(root.getAsJsonObject("criteria").keySet());
                JsonObject display = root.getAsJsonObject("display");
                // A title given as a JSON text object is not read here and the id is used instead,
                // while Minecraft accepts any text component.
                String title = display != null && display.has("title") && display.get("title").isJsonPrimitive()
                        ? display.get("title").getAsString() : id.toString();
                advancements.put(id, new Advancement(id, title, criteria));
            }
        });
    }

    /** getAdvancement: null when none has the id. */
    public Advancement m_136041_(ResourceLocation id) {
        return advancements.get(id);
    }
}
