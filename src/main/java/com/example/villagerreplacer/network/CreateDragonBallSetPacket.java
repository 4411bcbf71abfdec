/*
 * Handles a client request to create a personal Dragon Ball set and builds it on the server. The
 * record carries the raw settings, encode and decode move them in one fixed field order, and
 * handle queues create on the server thread. create checks race or granted power, ki skills,
 * god-tier rules, existing ownership and the current world, then resolves one dimension per ball
 * and checks that dimension's saved slot. It finds every spawn position before it takes any energy
 * or training points, so a failed search leaves the player unchanged. Only then does it charge the
 * cost, store the cleaned config, place and tag the blocks, and send scale packets.
 */
package com.example.villagerreplacer.network;

import com.dragonminez.common.network.S2C.ProgressionSyncS2C;
import com.dragonminez.common.quest.PlayerQuestData;
import com.dragonminez.common.quest.Quest;
import com.dragonminez.common.quest.QuestRegistry;
import com.dragonminez.common.quest.Saga;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.character.Stats;
import com.example.villagerreplacer.data.DmzFormCatalog;
import com.example.villagerreplacer.data.NamekDragonBallDimensionData;
import com.example.villagerreplacer.data.NpcGameplayConfig;
import com.example.villagerreplacer.data.PlayerDragonBallPackWriter;
import com.example.villagerreplacer.data.VillagerCharacterData;
import com.example.villagerreplacer.registry.ModBlocks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.advancements.Advancement;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Every component is taken from the client unchanged; create clamps the numbers and strips the
 * strings before storing them, so these values are never used as they arrive.
 */
public record CreateDragonBallSetPacket(int count, int scale, String ballType, int wishes, String wishList,
                                        String starColor, String dragonColor, String setName,
                                        String drainEffect, String effect,
                                        String dragonType, String dimensionPlan) {
    /**
     * Field order and string caps must match decode exactly; changing one side alone shifts every
     * later field when the packet is read.
     */
    public static void encode(CreateDragonBallSetPacket packet, FriendlyByteBuf buf) {
        buf.m_130130_(packet.count); buf.m_130130_(packet.scale); buf.m_130072_(packet.ballType, 24);
        buf.m_130130_(packet.wishes); buf.m_130072_(packet.wishList, 512); buf.m_130072_(packet.starColor, 8);
        buf.m_130072_(packet.dragonColor, 160); buf.m_130072_(packet.setName, 40);
        buf.m_130072_(packet.drainEffect, 24); buf.m_130072_(packet.effect, 24);
        buf.m_130072_(packet.dragonType, 32);
        buf.m_130072_(packet.dimensionPlan, 1024);
    }

    /**
     * Reads the same twelve fields in encode's order, with the same per-string caps (24, 512, 8,
     * 160, 40, 24, 24, 32, 1024).
     */
    public static CreateDragonBallSetPacket decode(FriendlyByteBuf buf) {
        return new CreateDragonBallSetPacket(buf.m_130242_(), buf.m_130242_(), buf.m_130136_(24), buf.m_130242_(), buf.m_130136_(512), buf.m_130136_(8), buf.m_130136_(160), buf.m_130136_(40), buf.m_130136_(24), buf.m_130136_(24), buf.m_130136_(32), buf.m_130136_(1024));
    }

    /**
     * create runs inside enqueueWork because it edits levels, block entities and player data,
     * which belong to the main server thread rather than the network thread.
     */
    public static void handle(CreateDragonBallSetPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> create(context.getSender(), packet));
        context.setPacketHandled(true);
    }

    /**
     * Each check sends a message to the player and returns before any state changes. Nothing is
     * spent or placed until all spawn positions have been found further down.
     */
    private static void create(ServerPlayer player, CreateDragonBallSetPacket packet) {
        if (!NpcGameplayConfig.get().enableVillagerExpansionDragonBalls && !player.m_20310_(2)) {
            player.m_5661_(Component.m_237113_("Villager Expansion Dragon Balls are disabled by the server."), true); return;
        }
        if (player == null) return;
        player.getCapability(StatsCapability.INSTANCE).ifPresent(data -> {
            String race = VillagerCharacterData.normalizeRace(data.getCharacter().getRaceName());
            boolean naturalNamek = race.contains("namek");
            boolean granted = player.getPersistentData().m_128471_("GrantedNamekianDragonBallPower") || player.getPersistentData().m_128471_("GrantedNamekianBlood");
            if (!naturalNamek && !granted) {
                player.m_5661_(Component.m_237113_("Only Namekians, players with Namekian blood, or players granted Namekian power can create Dragon Balls."), true); return;
            }
            // A granted non-Namekian always gets stable balls, whatever ballType says; a natural
            // Namekian who asks for "stable" is turned away just below. For example, a granted
            // creator sending "god" still gets stableBalls true, and the stored BallType becomes
            // "Stable".
            boolean stableBalls = !naturalNamek && granted || "stable".equalsIgnoreCase(packet.ballType);
            if (naturalNamek && stableBalls) {
                player.m_5661_(Component.m_237113_("White Shenron is stable only for granted non-Namekian creators."), true); return;
            }
            // Uses the raw packet scale, so any request of 11 or more counts as divine before the
            // value is clamped to 1..12 further down.
            boolean divineStable = stableBalls && packet.scale >= 11;
            if (divineStable && (!spaceExpansionInstalled() || !isSpaceWorld(player))) {
                player.m_5661_(Component.m_237113_("Divine Balls can only be created in an installed space dimension."), true); return;
            }
            if (!hasRequiredKiSkills(data)) {
                player.m_5661_(Component.m_237113_("Dragon Ball creation requires Ki Control, Ki Manipulation, Ki Infusion, and Ki Protection."), true); return;
            }
            boolean godBalls = "god".equalsIgnoreCase(packet.ballType);
            // Also uses the unclamped scale, so a request of 50 has to meet the godlike
            // requirements too.
            boolean godlike = packet.scale >= 12;
            if (godlike && !hasGodlikeRequirements(player, data, naturalNamek)) return;
            if (godBalls && !completedEntireSaga(data)) {
                player.m_5661_(Component.m_237113_("God Balls require every quest in the entire DragonMineZ saga to be completed."), true); return;
            }
            // The NamekDragonBallSet compound is filled further down once a set is made, so an
            // existing non-empty entry stops a second set.
            if (!player.getPersistentData().m_128469_("NamekDragonBallSet").m_128456_()) {
                player.m_5661_(Component.m_237113_("You already own a Dragon Ball set. A Namekian may only create one personal set."), true); return;
            }
            // Both checks match substrings, so any dimension id or stored planet name that
            // contains "earth" or "namek" is refused, not just exact ids.
            String world = player.m_9236_().m_46472_().m_135782_().toString().toLowerCase();
            String planet = player.getPersistentData().m_128461_("NoeaDeepSpacePlanetName").toLowerCase();
            if (world.equals("minecraft:overworld") || world.contains("earth") || world.contains("namek") ||
                    planet.contains("earth") || planet.contains("namek")) {
                player.m_5661_(Component.m_237113_("Dragon Balls cannot be created on Earth or Namek."), true); return;
            }
            // Clamps to 1..7: a request of 0 becomes 1 and 9 becomes 7. count also sets how many
            // target dimensions are resolved.
            int count = Math.max(1, Math.min(7, packet.count));
            List<ServerLevel> targetLevels = parseTargetLevels(player, count, packet.dimensionPlan);
            // A null list means parseTargetLevels has already told the player which ball's
            // dimension failed.
            if (targetLevels == null) return;
            String dataKey = NamekDragonBallDimensionData.keyFor(player);
            // The LinkedHashSet visits each distinct level once, even when several balls share it,
            // and each level's retired blocks are purged in the same pass as its occupancy check.
            for (ServerLevel target : new LinkedHashSet<>(targetLevels)) {
                NamekDragonBallDimensionData targetData = target.m_8895_().m_164861_(NamekDragonBallDimensionData::load, NamekDragonBallDimensionData::new, dataKey);
                if (targetData.occupied()) {
                    player.m_5661_(Component.m_237113_("Your Dragon Ball slot is already occupied in " + target.m_46472_().m_135782_() + "."), true); return;
                }
                targetData.purgeRetiredBlocks(target);
            }
            // Snapshot of energy and TP; the cost further down is worked out from these values,
            // not re-read.
            int energy = data.getStats().getEnergy(); float tp = data.getResources().getTrainingPoints();
            if (energy < 100 || tp < 1000.0F) {
                player.m_5661_(Component.m_237113_("Dragon Ball creation requires at least 100 ENE and 1,000 TP."), true);
                return;
            }
            CompoundTag config = new CompoundTag();
            config.m_128362_("Creator", player.m_20148_());
            config.m_128405_("Count", count);
            // God balls always get scale 11; otherwise the scale is clamped to 1..12.
            config.m_128405_("Scale", godBalls ? 11 : Math.max(1, Math.min(12, packet.scale)));
            config.m_128359_("BallType", stableBalls ? "Stable" : godBalls ? "God" : "Namekian");
            config.m_128379_("GodBalls", godBalls);
            config.m_128405_("WishCount", Math.max(1, Math.min(7, packet.wishes)));
            config.m_128359_("Wishes", clean(packet.wishList, 512));
            // Only an exact #RRGGBB string is kept; anything else falls back to yellow.
            config.m_128359_("StarColor", packet.starColor.matches("#[0-9A-Fa-f]{6}") ? packet.starColor : "#FFFF00");
            // Truncated to 160 characters and reduced to letters, digits, '#', '=' and ';'. Input
            // "SCALES=#00ff00;EYES=red" stores DragonColorSCALES=#00ff00 and skips EYES because
            // "red" is not a hex colour.
            String dragonPalette = packet.dragonColor.substring(0, Math.min(160, packet.dragonColor.length())).replaceAll("[^A-Za-z0-9#=;]", "");
            config.m_128359_("DragonPalette", dragonPalette);
            for (String entry : dragonPalette.split(";")) {
                String[] pair = entry.split("=", 2);
                if (pair.length == 2 && pair[1].matches("#[0-9A-Fa-f]{6}")) config.m_128359_("DragonColor" + pair[0], pair[1]);
            }
            // The SCALES entry from the palette becomes the primary dragon colour, with white used
            // when it is missing or malformed.
            String primary = config.m_128461_("DragonColorSCALES");
            config.m_128359_("DragonColor", primary.matches("#[0-9A-Fa-f]{6}") ? primary : "#FFFFFF");
            String setName = clean(packet.setName, 40).trim();
            // Cleaning can leave an empty name (for example "!!!"), in which case the player's
            // name is used instead.
            if (setName.isEmpty()) setName = player.m_36316_().getName() + "'s Dragon Balls";
            config.m_128359_("SetName", setName);
            config.m_128359_("DrainEffect", clean(packet.drainEffect, 24));
            config.m_128359_("Effect", clean(packet.effect, 24));
            // Stable balls always summon white_shenron, whatever dragon type the client sent.
            config.m_128359_("DragonType", stableBalls ? "white_shenron" : clean(packet.dragonType, 32));
            config.m_128359_("Dimension", player.m_9236_().m_46472_().m_135782_().toString());
            config.m_128359_("DimensionPlan", clean(packet.dimensionPlan, 1024));
            config.m_128359_("DataKey", dataKey);

            // Validate all locations before mutating the player, preventing partially-scattered sets.
            ArrayList<BlockPos> spawnPositions = new ArrayList<>();
            Map<ServerLevel, List<BlockPos>> occupiedByLevel = new HashMap<>();
            // Ball numbers run from 1, and ball i is placed in targetLevels.get(i - 1). Positions
            // are only collected here, and any failure returns before the cost section.
            for (int i = 1; i <= count; i++) {
                Block block = ballBlock(i);
                if (block == Blocks.f_50016_) {
                    player.m_5661_(Component.m_237113_("DMZ Namekian Dragon Balls are unavailable."), true); return;
                }
                ServerLevel target = targetLevels.get(i - 1);
                // In the player's own level, balls scatter around the player. In any other level
                // they scatter around the position that target.m_220360_() returns.
                BlockPos anchor = target == player.m_284548_() ? player.m_20183_() : target.m_220360_();
                List<BlockPos> occupied = occupiedByLevel.computeIfAbsent(target, k -> new ArrayList<>());
                // Spreads the balls evenly around a circle with random jitter of up to 0.35 rad.
                // With count 7, ball 1 sits at about 0.898 rad plus that jitter.
                double angle = (Math.PI * 2.0D * i / count) + target.f_46441_.m_188500_() * 0.35D;
                // Normal sets use 24 + 12i, which gives 36 blocks for ball 1 and 108 for ball 7.
                // Divine sets use 400 + 250i, from 650 up to 2150.
                int distance = divineStable ? 400 + i * 250 : 24 + i * 12;
                int x = anchor.m_123341_() + (int) (Math.cos(angle) * distance);
                int z = anchor.m_123343_() + (int) (Math.sin(angle) * distance);
                // The minimum gap between balls is 160 blocks for divine sets, 60 for god sets and
                // 10 otherwise. Divine is tested first, so a divine set that is also god uses 160.
                BlockPos safe = findClosestSurface(target, x, z, anchor, occupied, divineStable ? 160 : godBalls ? 60 : 10);
                if (safe == null) {
                    player.m_5661_(Component.m_237113_("Could not find enough safe terrain with 10-block spacing for every Dragon Ball."), true); return;
                }
                spawnPositions.add(safe);
                // The occupied list is kept per level, so spacing is only checked against balls
                // already chosen in the same dimension.
                occupied.add(safe);
            }

            // Consume before placing.
            int selectedScale = config.m_128451_("Scale");
            // Non-god cost is 10% per scale point, capped at 100. At scale 4 it is 40%, so 250
            // energy becomes floor(250 × 0.6) = 150; at scale 10 or more, energy and TP drop to 0.
            int costPercent = godBalls ? 90 : Math.min(100, selectedScale * 10);
            // God balls reduce every listed stat to a tenth (never below 1) and TP to a tenth, and
            // report a flat 90%.
            if (godBalls) {
                Stats stats = data.getStats();
                stats.setStrength(remaining(stats.getStrength())); stats.setStrikePower(remaining(stats.getStrikePower()));
                stats.setResistance(remaining(stats.getResistance())); stats.setVitality(remaining(stats.getVitality()));
                stats.setKiPower(remaining(stats.getKiPower())); stats.setEnergy(remaining(stats.getEnergy()));
                data.getResources().setTrainingPoints(Math.max(0.0F, tp * 0.1F));
            } else {
                data.getStats().setEnergy(Math.max(0, (int) Math.floor(energy * ((100 - costPercent) / 100.0))));
                data.getResources().setTrainingPoints(Math.max(0.0F, tp * ((100 - costPercent) / 100.0F)));
            }
            // Stable sets of scale 6 or more also apply a 100-tick effect whose amplifier is scale
            // − 6, so scale 12 gives amplifier 6.
            if (stableBalls && selectedScale >= 6) player.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 100, Math.max(0, selectedScale - 6)));
            // Storing the config here is what makes the ownership check near the top refuse a
            // later second set; the revoked flag is cleared at the same time.
            player.getPersistentData().m_128365_("NamekDragonBallSet", config);
            player.getPersistentData().m_128473_("NamekDragonBallsRevoked");
            PlayerDragonBallPackWriter.write(player, setName, count, selectedScale, config.m_128461_("Dimension"));

            // begin runs once on each distinct level, before any ball position is recorded into
            // that level's data.
            for (ServerLevel target : new LinkedHashSet<>(targetLevels))
                target.m_8895_().m_164861_(NamekDragonBallDimensionData::load, NamekDragonBallDimensionData::new, dataKey).begin(player.m_20148_());
            // Zero-based loop, so ball number i + 1 matches the numbering used in the position
            // search.
            for (int i = 0; i < count; i++) {
                ServerLevel target = targetLevels.get(i); BlockPos pos = spawnPositions.get(i); Block block = ballBlock(i + 1);
                target.m_46597_(pos, block.m_49966_());
                target.m_8895_().m_164861_(NamekDragonBallDimensionData::load, NamekDragonBallDimensionData::new, dataKey).record(pos, selectedScale);
                BlockEntity blockEntity = target.m_7702_(pos);
                if (blockEntity != null) {
                    blockEntity.getPersistentData().m_128405_("VillagerReplacerBallScale", selectedScale);
                    blockEntity.getPersistentData().m_128359_("VillagerReplacerBallName", setName);
                    blockEntity.getPersistentData().m_128405_("VillagerReplacerBallNumber", i + 1);
                    blockEntity.getPersistentData().m_128379_("VillagerReplacerStableWhite", stableBalls);
                    blockEntity.getPersistentData().m_128362_("VillagerReplacerBallOwner", player.m_20148_());
                    blockEntity.getPersistentData().m_128359_("VillagerReplacerHomeDimension", target.m_46472_().m_135782_().toString());
                    // Each block entity gets the result of config.m_6426_() plus its own number,
                    // home dimension and owner, all in its persistent data.
                    blockEntity.getPersistentData().m_128365_("VillagerReplacerSetConfig", config.m_6426_());
                    blockEntity.getPersistentData().m_128359_("VillagerReplacerBallDataKey", dataKey);
                    blockEntity.m_6596_();
                    // Sent after tagging, with flag 3 and the same old and new state, so listeners
                    // see the block together with its new data.
                    target.m_7260_(pos, block.m_49966_(), block.m_49966_(), 3);
                }
                DragonBallScalePacket scalePacket = new DragonBallScalePacket(pos, selectedScale, setName);
                // Sent both to players tracking the chunk and to the creator, because the creator
                // may be in a different dimension and not tracking that chunk.
                NetworkHandler.CHANNEL.send(PacketDistributor.TRACKING_CHUNK.with(() -> target.m_46745_(pos)), scalePacket);
                NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), scalePacket);
            }
            com.dragonminez.common.network.NetworkHandler.sendToTrackingEntityAndSelf(new ProgressionSyncS2C(player), player);
            // A missing advancement is skipped rather than treated as a failure.
            Advancement madeBalls = player.f_8924_.m_129889_().m_136041_(ResourceLocation.fromNamespaceAndPath("villager_replacer", "namekians_wrath"));
            if (madeBalls != null) player.m_8960_().m_135988_(madeBalls, "created_dragon_balls");
            // The dimension count uses distinct levels, so seven balls in one level report 1.
            player.m_5661_(Component.m_237113_("Created and scattered " + count + " balls from '" + setName + "' across " + new LinkedHashSet<>(targetLevels).size() + " dimension(s). " + costPercent + "% ENE and TP consumed."), true);
        });
    }

    /**
     * Splits the plan on ',' or ';'. A token like "3=mod:dim" pins ball 3; the other tokens fill
     * balls by their own position in the list. "3=minecraft:the_nether,foo:bar" sends ball 1 to
     * foo:bar, ball 3 to the nether and ball 2 to the player's level.
     */
    private static List<ServerLevel> parseTargetLevels(ServerPlayer player, int count, String raw) {
        List<ServerLevel> result = new ArrayList<>(); Map<Integer, String> explicit = new HashMap<>(); List<String> ordered = new ArrayList<>();
        if (raw != null && !raw.isBlank()) {
            for (String token : raw.split("[,;]")) {
                String value = token.trim(); if (value.isEmpty()) continue; int eq = value.indexOf('=');
                if (eq > 0) {
                    // A non-numeric prefix such as "a=b" keeps the whole token as a positional
                    // entry, which then has to parse as a dimension id.
                    try { explicit.put(Integer.parseInt(value.substring(0, eq).trim()), value.substring(eq + 1).trim()); }
                    catch (NumberFormatException ignored) { ordered.add(value); }
                } else ordered.add(value);
            }
        }
        for (int i = 1; i <= count; i++) {
            // An explicit index wins over a positional entry for the same ball, and a blank or
            // missing entry falls back to the player's current level.
            String id = explicit.get(i); if (id == null && i <= ordered.size()) id = ordered.get(i - 1);
            if (id == null || id.isBlank()) { result.add(player.m_284548_()); continue; }
            ResourceLocation location = ResourceLocation.m_135820_(id);
            // An id that does not parse (null location) and a dimension the server returns no
            // level for get the same message.
            ServerLevel target = location == null ? null : player.f_8924_.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, location));
            if (target == null) {
                // The first bad id stops the whole plan with a null result, so no ball is placed
                // anywhere.
                player.m_5661_(Component.m_237113_("Unknown or unloaded Dragon Ball dimension for ball " + i + ": " + id), true); return null;
            }
            result.add(target);
        }
        return result;
    }

    /**
     * floorMod maps numbers onto the seven registered entries, so number 8 wraps to index 0 and
     * number 0 to index 6.
     */
    private static Item ball(int number) { return ModBlocks.PLAYER_DRAGON_BALL_ITEMS.get(Math.floorMod(number - 1, 7)).get(); }
    private static Block ballBlock(int number) { return ModBlocks.PLAYER_DRAGON_BALLS.get(Math.floorMod(number - 1, 7)).get(); }

    /**
     * Searches in two passes and returns the first position that passes isSafeInterior. The first
     * pass uses rings around the target point at radius 0 to 128 in steps of 8 (one sample at the
     * centre, then 16 per ring). The second uses rings of 24 samples around the anchor at radius
     * 10 to 128 in steps of 10. Returns null when nothing qualifies.
     */
    private static BlockPos findClosestSurface(ServerLevel level, int centerX, int centerZ, BlockPos anchor,
            List<BlockPos> occupied, int spacing) {
        for (int radius = 0; radius <= 128; radius += 8) {
            int samples = radius == 0 ? 1 : 16;
            for (int sample = 0; sample < samples; sample++) {
                double angle = samples == 1 ? 0.0D : (Math.PI * 2.0D * sample / samples);
                int x = centerX + (int) Math.round(Math.cos(angle) * radius);
                int z = centerZ + (int) Math.round(Math.sin(angle) * radius);
                BlockPos column = surface(level, x, z);
                if (column != null && isSafeInterior(level, column, occupied, spacing)) return column;
            }
        }
        for (int radius = 10; radius <= 128; radius += 10) {
            int samples = 24;
            for (int sample = 0; sample < samples; sample++) {
                double angle = Math.PI * 2.0D * sample / samples;
                BlockPos column = surface(level, anchor.m_123341_() + (int) Math.round(Math.cos(angle) * radius),
                        anchor.m_123343_() + (int) Math.round(Math.sin(angle) * radius));
                if (column != null && isSafeInterior(level, column, occupied, spacing)) return column;
            }
        }
        return null;
    }

    private static BlockPos surface(ServerLevel level, int x, int z) {
        // The chunk is requested by chunk coordinates (x >> 4 gives -1 for x = -1) before the
        // heightmap is read for that column.
        level.m_6325_(x >> 4, z >> 4);
        // Leaves are left out of the heightmap, so a ball is not set on top of a tree canopy.
        return new BlockPos(x, level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z);
    }

    /** Requires a 10-block interior around each ball's single block and neighbouring columns. */
    private static boolean isSafeInterior(ServerLevel level, BlockPos center, List<BlockPos> occupied, int spacing) {
        // The centre must pass the level's m_6857_() bounds check and validLand before any
        // distances or edges are tested.
        if (!level.m_6857_().m_61937_(center) || !validLand(level, center)) return false;
        // Compares squared distances against spacing squared, so a spacing of 10 rejects any ball
        // closer than 100 squared blocks.
        for (BlockPos other : occupied) if (other.m_123331_(center) < (double) spacing * spacing) return false;
        int baseY = center.m_123342_();
        // Eight probes roughly 10 blocks out. The diagonals at (7, 7) sit about 9.9 blocks away,
        // so the ring is close to a circle.
        int[][] checks = {{10,0},{-10,0},{0,10},{0,-10},{7,7},{7,-7},{-7,7},{-7,-7}};
        for (int[] offset : checks) {
            BlockPos edge = surface(level, center.m_123341_() + offset[0], center.m_123343_() + offset[1]);
            // Each probe must also be valid land in bounds, with a surface height within 8 blocks
            // of the centre, so cliffs and deep drops are rejected.
            if (edge == null || !level.m_6857_().m_61937_(edge) || !validLand(level, edge) || Math.abs(edge.m_123342_() - baseY) > 8) return false;
        }
        return true;
    }

    private static boolean validLand(ServerLevel level, BlockPos air) {
        BlockPos floor = air.m_7495_();
        // Checks the fluid state of both the air block and the block under it, then the floor
        // block's upward face.
        return level.m_6425_(air).m_76178_() && level.m_6425_(floor).m_76178_()
                && level.m_8055_(floor).m_60783_(level, floor, Direction.UP);
    }

    private static boolean hasRequiredKiSkills(StatsData data) {
        // Each of the four skills may be stored under either spelling, but all four are required.
        return hasAny(data, "kicontrol", "ki_control") && hasAny(data, "kimanipulation", "ki_manipulation")
                && hasAny(data, "ki_infusion", "kiinfusion") && hasAny(data, "ki_protection", "kiprotection");
    }

    /**
     * The checks run in this order and stop at the first failure, so the player sees only one
     * message at a time.
     */
    private static boolean hasGodlikeRequirements(ServerPlayer player, StatsData data, boolean naturalNamek) {
        if (!player.getPersistentData().m_128471_("DivineNamekianPower")) {
            player.m_5661_(Component.m_237113_("Godlike size requires Divine Namekian Power granted by Raga."), true); return false;
        }
        if (!naturalNamek && !player.getPersistentData().m_128471_("GrantedNamekianBlood")) {
            player.m_5661_(Component.m_237113_("A non-Namekian must drink a Bottle of Namekian Blood first."), true); return false;
        }
        if (!completedEntireSaga(data)) {
            player.m_5661_(Component.m_237113_("Godlike size requires the entire saga to be completed."), true); return false;
        }
        String race = VillagerCharacterData.normalizeRace(data.getCharacter().getRaceName());
        List<DmzFormCatalog.Entry> godForms = DmzFormCatalog.forRace(race).stream().filter(CreateDragonBallSetPacket::isGodForm).toList();
        // A form counts when the skill level of its group reaches its unlock level, and at least
        // 1, so a form with unlock level 0 still needs level 1.
        boolean hasOneGodForm = godForms.stream().anyMatch(form -> data.getSkills().getSkillLevel(form.group()) >= Math.max(1, form.unlockLevel()));
        if (!hasOneGodForm) {
            player.m_5661_(Component.m_237113_("Godlike size requires at least one unlocked god form for your race."), true); return false;
        }
        return true;
    }

    private static boolean isGodForm(DmzFormCatalog.Entry form) {
        // Joins group and id, lowercases them and turns underscores into spaces, so an id like
        // "ultra_instinct" matches "ultra instinct".
        String key = (form.group() + " " + form.id()).toLowerCase(Locale.ROOT).replace('_', ' ');
        return key.contains("god") || key.contains("divine") || key.contains("deity") || key.contains("ultra instinct") || key.contains("ultra ego");
    }

    /** Detects whether a supported space addon is loaded. */
    private static boolean spaceExpansionInstalled() {
        return ModList.get().isLoaded("noeabosses") || ModList.get().isLoaded("dmzplus") || ModList.get().isLoaded("unofficialdmzaddon");
    }

    private static boolean isSpaceWorld(ServerPlayer player) {
        String id = player.m_9236_().m_46472_().m_135782_().toString().toLowerCase();
        // && binds tighter than ||, so the dmzplus test is one alternative. Any id containing
        // "space", or a nonzero stored planet id under either key, also passes.
        return id.equals("dmzsuper:planet_surface") || id.startsWith("dmzplus:") && (id.contains("space") || id.contains("orbit"))
                || id.contains("space") || player.getPersistentData().m_128454_("NoeaDeepSpacePlanetId") != 0L
                || player.getPersistentData().m_128454_("noea_deep_space_planet_id") != 0L;
    }

    /**
     * Keeps a tenth, rounded down and never below 1: 55 becomes 5, and 5 becomes 1 instead of 0.
     */
    private static int remaining(int value) { return Math.max(1, (int) Math.floor(value * 0.1)); }

    private static boolean completedEntireSaga(StatsData data) {
        PlayerQuestData progress = data.getPlayerQuestData();
        Set<String> completed = progress.getCompletedQuestIds();
        Map<String, Quest> allQuests = QuestRegistry.getAllQuests();
        // Fast path: every registered quest id is in the completed set. An empty quest registry
        // never takes this path.
        if (!allQuests.isEmpty() && completed.containsAll(allQuests.keySet())) return true;
        Map<String, Saga> sagas = QuestRegistry.getAllSagas();
        // With no sagas to check, the saga is treated as not completed.
        if (sagas.isEmpty()) return false;
        for (Saga saga : sagas.values()) {
            for (Quest quest : saga.getQuests()) {
                // A quest counts as done under any of three ids: its effective id, its string id
                // or the saga-scoped key.
                boolean done = progress.isQuestCompleted(quest.getEffectiveId())
                        || progress.isQuestCompleted(quest.getStringId())
                        || progress.isQuestCompleted(PlayerQuestData.sagaQuestKey(saga.getId(), quest.getId()));
                if (!done) return false;
            }
        }
        return true;
    }

    private static boolean hasAny(StatsData data, String... ids) {
        for (String id : ids) if (data.getSkills().hasSkill(id)) return true;
        return false;
    }

    /**
     * Null becomes an empty string. The text is cut to max characters first and then filtered, so
     * "Hi! Ball#1" becomes "Hi Ball1" and the result can be shorter than max.
     */
    private static String clean(String s, int max) {
        if (s == null) return "";
        return s.substring(0, Math.min(max, s.length())).replaceAll("[^a-zA-Z0-9_ ,:+.-]", "");
    }
}
