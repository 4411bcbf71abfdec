/*
 * Writes a fixed set of JSON definition and asset files, plus a readme, into
 * dragonballs/raga_balls under the process working directory. ensureInstalled resolves that root
 * once and passes each file to one of two helpers. writeManaged rewrites the JSON files on every
 * call, so hand edits to them are replaced at the next call; the readme goes through
 * writeIfMissing, so it is written once and later edits to it persist. Both helpers create parent
 * directories first and swallow IOException, so a failure on one file does not stop the writes
 * after it. Two wish templates carry a __DRAGON_ID__ placeholder that is replaced per dragon, so
 * each template yields two files.
 */
package com.example.villagerreplacer.data;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Static-only holder of text blocks; Java text blocks strip the indentation common to their lines,
 * so the written JSON starts at column zero whichever way a block is indented here.
 */
public final class RagaBallPackInstaller {
    /**
     * The "id" value "raga" is the string every dragon definition below uses as "ball_set", and
     * "asset_definition" must equal the "id" in ASSETS; renaming either id means changing the
     * matching strings too.
     */
    private static final String BALLSET = """
        {
          "id": "raga",
          "display_name": "Raga Ball",
          "dimensions": ["minecraft:overworld"],
          "copies": 0,
          "spawn_range": 0,
          "natural_spawn": false,
          "spawn_enabled": false,
          "summon_radius": 5,
          "asset_definition": "raga_ballset",
          "blocks": {
            "1": "raga_ball_1",
            "2": "raga_ball_2",
            "3": "raga_ball_3"
          }
        }
        """;

    /**
     * The %d in inventory_texture_format is not formatted by this class; the string is written as
     * is, placeholder included.
     */
    private static final String ASSETS = """
        {
          "id": "raga_ballset",
          "flat_texture_prefix": "villager_replacer:block/custom/raga_ball_",
          "inventory_texture_format": "villager_replacer:item/raga_ball_%d",
          "geo_model": "villager_replacer:geo/block/raga_ball_player.geo.json",
          "animation": "villager_replacer:animations/block/raga_ball_hover.animation.json",
          "geo_texture_prefix": "villager_replacer:textures/block/custom/raga_ball_"
        }
        """;

    /**
     * Plain text rather than JSON, and the only content passed to writeIfMissing, so it is created
     * once and never refreshed.
     */
    private static final String README = """
        Raga Balls - installed by Villager Replacer

        This pack registers the seven Raga Balls with DragonMineZ so they appear in
        the DMZ Blocks menu and in the external dragonballs system. Their actual
        spawning is controlled by Villager Replacer: land only, one per planet.

        The first launch creates these files. Restart Minecraft once after the
        folder first appears so DragonMineZ can register the external ball set.
        """;

    /**
     * Its "id" is the value WISHES names under "dragon", "ball_set" points at BALLSET's id, and
     * "asset_definition" must equal the "id" in DRAGON_ASSETS.
     */
    private static final String DRAGON = """
        {
          "id": "raga_dragon",
          "entity_registry_name": "raga_dragon",
          "entity_width": 1.2,
          "entity_height": 2.2,
          "dimensions": ["minecraft:overworld", "dmzsuper:planet_surface"],
          "ball_set": "raga",
          "wish_screen_id": "raga_dragon",
          "wish_count": 4,
          "asset_definition": "raga_divine_shenron"
        }
        """;

    /**
     * Shares its model and animation paths with WHITE_ASSETS; the two differ only in id and
     * texture.
     */
    private static final String DRAGON_ASSETS = """
        {
          "id": "raga_divine_shenron",
          "renderer_type": "default",
          "model": "villager_replacer:geo/entity/raga_super_shenron.geo.json",
          "texture": "villager_replacer:textures/entity/raga_super_shenron.png",
          "animation": "dragonminez:animations/entity/dragon/shenron.animation.json"
        }
        """;

    /**
     * Command wishes keep %player% as literal text, since nothing here substitutes it. The list
     * holds 25 entries while DRAGON sets "wish_count" to 4, so the two numbers are independent
     * fields. Some names and descriptions are dotted keys, others plain English.
     */
    private static final String WISHES = """
        {
          "dragon": "raga_dragon",
          "wishes": [
            {"type":"command","commands":["raga beginrevive %player%"],"description":"Revive any named living NPC or player waiting in Heaven or Otherworld.","name":"Revive NPC or Player"},
            {"type":"command","commands":["raga grantstats %player%"],"description":"wish.raga.stats.desc","name":"wish.raga.stats.name"},
            {"type":"tps","amount":50000,"description":"wish.raga.tps.desc","name":"wish.raga.tps.name"},
            {"type":"recustomize","description":"wish.raga.race.desc","name":"wish.raga.race.name"},
            {"type":"command","commands":["data modify entity %player% ForgeData.RagaFormWish set value 1b"],"description":"wish.raga.form.desc","name":"wish.raga.form.name"},
            {"type":"command","commands":["data modify entity %player% ForgeData.RagaKillWish set value 1b"],"description":"wish.raga.kill.desc","name":"wish.raga.kill.name"},
            {"type":"command","commands":["raga grantnamekpower %player%"],"description":"Grant a named non-Namekian the power to create Dragon Balls.","name":"Grant Namekian Power"},
            {"type":"command","commands":["raga grantblood %player%"],"description":"Receive an extremely rare Bottle of Namekian Blood.","name":"Bottle of Namekian Blood"},
            {"type":"command","commands":["raga grantdivinepower %player%"],"description":"Grant Divine Namekian Power required to create Godlike Dragon Balls.","name":"Divine Namekian Power"},
            {"type":"item","itemId":"dragonminez:senzu_bean","count":32,"description":"Receive a large supply of Senzu Beans.","name":"Senzu Beans"},
            {"type":"item","itemId":"dragonminez:power_pole","count":1,"description":"Receive the legendary Power Pole.","name":"Power Pole"},
            {"type":"item","itemId":"dragonminez:might_tree_fruit","count":16,"description":"Receive fruit from the Tree of Might.","name":"Tree of Might Fruit"},
            {"type":"item","itemId":"dragonminez:t2_radar_cpu","count":4,"description":"Receive advanced radar components.","name":"Radar CPUs"},
            {"type":"item","itemId":"dragonminez:saiyan_ship","count":1,"description":"Receive a Saiyan space pod.","name":"Saiyan Ship"},
            {"type":"item","itemId":"dragonminez:brave_sword","count":1,"description":"Receive the Brave Sword.","name":"Brave Sword"},
            {"type":"passivereset","description":"Reset your racial passive choice.","name":"Reset Racial Passive"},
            {"type":"relocatestats","description":"Redistribute your trained attributes.","name":"Relocate Stats"},
            {"type":"changedifficulty","description":"Change your saga difficulty.","name":"Change Difficulty"},
            {"type":"resetstory","description":"Reset your story progress.","name":"Reset Story"},
            {"type":"item_list_wish","items":[{"itemType":"item","itemId":"dragonminez:kikono_shard","count":64},{"itemType":"item","itemId":"minecraft:iron_ingot","count":128}],"description":"Receive rare crafting materials.","name":"Rare Materials"},
            {"type":"item_list_wish","items":[{"itemType":"item","itemId":"dragonminez:strongest_armor_chestplate","count":1},{"itemType":"item","itemId":"dragonminez:strongest_armor_leggings","count":1},{"itemType":"item","itemId":"dragonminez:strongest_armor_boots","count":1}],"description":"Receive the Strongest Armor set.","name":"Strongest Armor"},
            {"type":"item_list_wish","items":[{"itemType":"item","itemId":"dragonminez:invencible_armor_helmet","count":1},{"itemType":"item","itemId":"dragonminez:invencible_armor_chestplate","count":1},{"itemType":"item","itemId":"dragonminez:invencible_armor_leggings","count":1},{"itemType":"item","itemId":"dragonminez:invencible_armor_boots","count":1}],"description":"Receive the Invincible Armor set.","name":"Invincible Armor"},
            {"type":"item_list_wish","items":[{"itemType":"item","itemId":"dragonminez:invencible_blue_armor_helmet","count":1},{"itemType":"item","itemId":"dragonminez:invencible_blue_armor_chestplate","count":1},{"itemType":"item","itemId":"dragonminez:invencible_blue_armor_leggings","count":1},{"itemType":"item","itemId":"dragonminez:invencible_blue_armor_boots","count":1}],"description":"Receive the blue Invincible Armor set.","name":"Blue Invincible Armor"},
            {"type":"item_list_wish","items":[{"itemType":"item","itemId":"dragonminez:pothala_left","count":1},{"itemType":"item","itemId":"dragonminez:pothala_right","count":1}],"description":"Receive a yellow Pothala pair.","name":"Yellow Pothala"},
            {"type":"item_list_wish","items":[{"itemType":"item","itemId":"dragonminez:green_pothala_left","count":1},{"itemType":"item","itemId":"dragonminez:green_pothala_right","count":1}],"description":"Receive a green Pothala pair.","name":"Green Pothala"}
          ]
        }
        """;


    /**
     * Uses the same "raga" ball set as DRAGON, so two dragon definitions point at one ball set.
     * Its "wish_screen_id" is "shenron" rather than its own id, and it lists four dimensions
     * against DRAGON's two.
     */
    private static final String WHITE_DRAGON = """
        {
          "id": "white_shenron",
          "entity_registry_name": "white_shenron",
          "entity_width": 1.2,
          "entity_height": 2.2,
          "dimensions": ["minecraft:overworld", "minecraft:the_nether", "minecraft:the_end", "dmzsuper:planet_surface"],
          "ball_set": "raga",
          "wish_screen_id": "shenron",
          "wish_count": 4,
          "asset_definition": "stable_white_shenron"
        }
        """;

    /**
     * Same model file as DRAGON_ASSETS, with a different texture; its "id" must match
     * WHITE_DRAGON's "asset_definition".
     */
    private static final String WHITE_ASSETS = """
        {
          "id": "stable_white_shenron",
          "renderer_type": "default",
          "model": "villager_replacer:geo/entity/raga_super_shenron.geo.json",
          "texture": "villager_replacer:textures/entity/white_shenron.png",
          "animation": "dragonminez:animations/entity/dragon/shenron.animation.json"
        }
        """;

    /**
     * Four wishes that reuse the beginrevive and grantstats commands from WISHES, with a
     * training-point amount of 5000 against 50000 there.
     */
    private static final String WHITE_WISHES = """
        {
          "dragon": "white_shenron",
          "wishes": [
            {"type":"command","commands":["raga beginrevive %player%"],"description":"Revive any named living NPC or player waiting in Heaven or Otherworld.","name":"Revive NPC or Player"},
            {"type":"tps","amount":5000,"description":"A stable training-point wish.","name":"Training Points"},
            {"type":"command","commands":["raga grantstats %player%"],"description":"A reduced stable power wish.","name":"Grant Stats"},
            {"type":"recustomize","description":"Change race without deleting current stats.","name":"Change Race"}
          ]
        }
        """;

    /**
     * Written without indentation, so nothing is stripped; it differs from PLAYER_PORUNGA only in
     * its id-derived strings and "wish_screen_id", and unlike WHITE_DRAGON its dimensions omit the
     * planet surface entry.
     */
    private static final String PLAYER_SHENRON = """
{
  "id":"player_revival_shenron", "entity_registry_name":"player_revival_shenron",
  "entity_width":1.2, "entity_height":2.2, "ball_set":"raga",
  "dimensions":["minecraft:overworld","minecraft:the_nether","minecraft:the_end"],
  "wish_screen_id":"shenron", "wish_count":7,
  "asset_definition":"player_revival_shenron_assets"
}
""";

    private static final String PLAYER_PORUNGA = """
{
  "id":"player_revival_porunga", "entity_registry_name":"player_revival_porunga",
  "entity_width":1.2, "entity_height":2.2, "ball_set":"raga",
  "dimensions":["minecraft:overworld","minecraft:the_nether","minecraft:the_end"],
  "wish_screen_id":"porunga", "wish_count":7,
  "asset_definition":"player_revival_porunga_assets"
}
""";

    /**
     * Unlike the other asset blocks, these model, texture and animation paths all use a namespace
     * other than villager_replacer.
     */
    private static final String PLAYER_SHENRON_ASSETS = """
{"id":"player_revival_shenron_assets","renderer_type":"default",
 "model":"dragonminez:geo/entity/dragon/shenron.geo.json",
 "texture":"dragonminez:textures/entity/dragon/shenron.png",
 "animation":"dragonminez:animations/entity/dragon/shenron.animation.json"}
""";

    private static final String PLAYER_PORUNGA_ASSETS = """
{"id":"player_revival_porunga_assets","renderer_type":"default",
 "model":"dragonminez:geo/entity/dragon/porunga.geo.json",
 "texture":"dragonminez:textures/entity/dragon/porunga.png",
 "animation":"dragonminez:animations/entity/dragon/porunga.animation.json"}
""";

    /**
     * Template, never written directly: ensureInstalled replaces __DRAGON_ID__ with
     * player_revival_shenron and player_revival_porunga, giving two files with the same five
     * wishes.
     */
    private static final String PLAYER_REVIVAL_WISHES = """
{
  "dragon":"__DRAGON_ID__",
  "wishes":[
    {"type":"command","commands":["raga beginrevive %player%"],"description":"Revive any named living NPC or player waiting in Heaven or Otherworld.","name":"Revive NPC or Player"},
    {"type":"tps","amount":5000,"description":"Receive training points.","name":"Training Points"},
    {"type":"command","commands":["raga grantstats %player%"],"description":"Increase your core stats.","name":"Grant Stats"},
    {"type":"recustomize","description":"Change race without deleting current stats.","name":"Change Race"},
    {"type":"command","commands":["data modify entity %player% ForgeData.RagaFormWish set value 1b"],"description":"Unlock a selected form.","name":"Unlock Form"}
  ]
}
""";

    /**
     * One-wish template filled with "shenron" and "porunga", ids that no definition in this class
     * declares, so these files add a wish list for dragons named only here.
     */
    private static final String BUILTIN_REVIVAL_WISHES = """
{
  "dragon":"__DRAGON_ID__",
  "wishes":[
    {"type":"command","commands":["raga beginrevive %player%"],"description":"Type a name to revive one living soul, or Everyone to return every living NPC and player from Heaven or Otherworld.","name":"Revive One or Everyone"}
  ]
}
""";

    /**
     * Paths.get("") is the empty relative path, so toAbsolutePath resolves it against the JVM
     * working directory; with working directory D the root is D/dragonballs/raga_balls. Calls are
     * repeatable: each run rewrites the same managed content and leaves an existing README alone.
     */
    public static void ensureInstalled() {
        Path root = Paths.get("").toAbsolutePath().normalize()
            .resolve("dragonballs").resolve("raga_balls");
        // Definitions and assets live in sibling folders; every write creates its own parent, so
        // the order of calls below carries no dependency.
        writeManaged(root.resolve("definitions").resolve("ballset.json"), BALLSET);
        writeManaged(root.resolve("definitions").resolve("dragon.json"), DRAGON);
        writeManaged(root.resolve("definitions").resolve("wishes.json"), WISHES);
        writeManaged(root.resolve("assets").resolve("dragon.json"), DRAGON_ASSETS);
        writeManaged(root.resolve("assets").resolve("ballset.json"), ASSETS);
        writeManaged(root.resolve("definitions").resolve("white_dragon.json"), WHITE_DRAGON);
        writeManaged(root.resolve("definitions").resolve("white_wishes.json"), WHITE_WISHES);
        writeManaged(root.resolve("assets").resolve("white_dragon.json"), WHITE_ASSETS);
        writeManaged(root.resolve("definitions").resolve("player_revival_shenron.json"), PLAYER_SHENRON);
        writeManaged(root.resolve("definitions").resolve("player_revival_porunga.json"), PLAYER_PORUNGA);
        // String.replace swaps every occurrence, and the template has one, so this yields
        // "dragon":"player_revival_shenron" while the constant itself stays unchanged for the next
        // call.
        writeManaged(root.resolve("definitions").resolve("player_revival_shenron_wishes.json"),
            PLAYER_REVIVAL_WISHES.replace("__DRAGON_ID__", "player_revival_shenron"));
        writeManaged(root.resolve("definitions").resolve("player_revival_porunga_wishes.json"),
            PLAYER_REVIVAL_WISHES.replace("__DRAGON_ID__", "player_revival_porunga"));
        // Fills the same placeholder in the one-wish template, giving "dragon":"shenron"; the
        // porunga file below is built the same way.
        writeManaged(root.resolve("definitions").resolve("shenron_custom_wishes.json"),
            BUILTIN_REVIVAL_WISHES.replace("__DRAGON_ID__", "shenron"));
        writeManaged(root.resolve("definitions").resolve("porunga_custom_wishes.json"),
            BUILTIN_REVIVAL_WISHES.replace("__DRAGON_ID__", "porunga"));
        writeManaged(root.resolve("assets").resolve("player_revival_shenron.json"), PLAYER_SHENRON_ASSETS);
        writeManaged(root.resolve("assets").resolve("player_revival_porunga.json"), PLAYER_PORUNGA_ASSETS);
        // Last write, through writeIfMissing, so an edited README survives while every JSON file
        // above is restored.
        writeIfMissing(root.resolve("README.txt"), README);
    }

    // Writes only when the file does not exist yet; I/O errors are ignored.
    private static void writeIfMissing(Path file, String content) {
        // Catching IOException around both steps means the caller cannot tell whether the file was
        // written; a missing README is simply retried on the next call.
        try {
            // writeString does not create missing parent folders, so this must come first; it
            // returns normally when the folders already exist.
            Files.createDirectories(file.getParent());
            // Only absence is checked; an existing file, even empty or edited, is left untouched.
            if (Files.notExists(file)) {
                Files.writeString(file, content, StandardCharsets.UTF_8);
            }
        } catch (IOException ignored) {
        }
    }

    // Overwrites the file on every call; I/O errors are ignored.
    private static void writeManaged(Path file, String content) {
        // Same silent handling as writeIfMissing: a failed directory creation or write leaves the
        // old file, or no file, and ensureInstalled goes on to the next path.
        try {
            Files.createDirectories(file.getParent());
            // With no open options, writeString creates the file or truncates an existing one, so
            // shorter new content never leaves old bytes behind.
            Files.writeString(file, content, StandardCharsets.UTF_8);
        } catch (IOException ignored) {}
    }

    /**
     * Private constructor so the class is used only through ensureInstalled.
     */
    private RagaBallPackInstaller() {
    }
}
