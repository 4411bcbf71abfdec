/*
 * Registers a command tree under dmzdb, gated by the requires check at level 2, and implements
 * each handler behind it. The handlers erase or gather a player's personal Dragon Ball set, set
 * the Hyperbolic Time Chamber exit, grant Namekian blood or power, change celestial body settings,
 * and clear Plan-te-Kaio gravity fields. Every celestial handler works the same way: fetch
 * CelestialBodyData for the source's level, change fields, call m_77762_, then
 * CelestialBodyEvents.syncAll. Dragon Ball handlers coordinate NamekDragonBallDimensionData,
 * placed block entities, item entities and the player's persistent tags. Error paths return 0,
 * gather returns how many balls moved and undoKaio returns a count.
 */
package com.example.villagerreplacer.event;

import com.example.villagerreplacer.data.CelestialBodyData;
import com.example.villagerreplacer.data.HtcExitData;
import com.example.villagerreplacer.data.KaioGravityZoneData;
import com.example.villagerreplacer.data.NamekDragonBallDimensionData;
import com.example.villagerreplacer.data.VillagerCharacterData;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;

import net.minecraft.advancements.Advancement;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "villager_replacer")
public final class DmzDragonBallAdminCommands {
    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
    // Brigadier enforces each argument range before a handler runs, for example gather amount 1 to
    // 20, sizes 0.1 to 100, sun variant 1 to 10 and extra suns 0 to 5. Both lowercase and
    // capitalized grant spellings, and both plan-te-kaio and plan_te_kaio, reach the same
    // handlers. "config celestial_bodys moon add" goes to moonVariant, and "celestial_bodys sun
    // add" sits outside config.
    event.getDispatcher().register(Commands.m_82127_("dmzdb").requires(source -> source.m_6761_(2))
            .then(Commands.m_82127_("erase").then(Commands.m_82129_("player", EntityArgument.m_91466_())
                .executes(c -> erase(c.getSource(), EntityArgument.m_91474_(c, "player")))))
            .then(Commands.m_82127_("htc").then(Commands.m_82127_("set")
                .then(Commands.m_82129_("x", DoubleArgumentType.doubleArg()).then(Commands.m_82129_("y", DoubleArgumentType.doubleArg())
                    .then(Commands.m_82129_("z", DoubleArgumentType.doubleArg()).executes(c -> setHtc(c.getSource(),
                        DoubleArgumentType.getDouble(c, "x"), DoubleArgumentType.getDouble(c, "y"),
                        DoubleArgumentType.getDouble(c, "z"))))))))
            .then(Commands.m_82127_("gather").then(Commands.m_82129_("player", EntityArgument.m_91466_())
                .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1, 20)).executes(c -> gather(c.getSource(),
                    EntityArgument.m_91474_(c, "player"), IntegerArgumentType.getInteger(c, "amount"))))))
            .then(Commands.m_82127_("grant").then(Commands.m_82129_("player", EntityArgument.m_91466_())
                .then(Commands.m_82127_("namekian").then(Commands.m_82127_("power").executes(c -> grant(c.getSource(), EntityArgument.m_91474_(c, "player"), false)))
                    .then(Commands.m_82127_("blood").executes(c -> grant(c.getSource(), EntityArgument.m_91474_(c, "player"), true))))
                .then(Commands.m_82127_("Namekian").then(Commands.m_82127_("Power").executes(c -> grant(c.getSource(), EntityArgument.m_91474_(c, "player"), false)))
                    .then(Commands.m_82127_("Blood").executes(c -> grant(c.getSource(), EntityArgument.m_91474_(c, "player"), true))))))
            .then(Commands.m_82127_("config").then(Commands.m_82127_("celestial_bodys")
                .then(Commands.m_82127_("sun").then(Commands.m_82127_("size").then(Commands.m_82129_("amount", FloatArgumentType.floatArg(0.1F, 100.0F)).executes(c -> celestialSize(c.getSource(), true, FloatArgumentType.getFloat(c, "amount")))))
                    .then(Commands.m_82127_("variant").then(Commands.m_82129_("amount", IntegerArgumentType.integer(1, 10)).executes(c -> sunVariant(c.getSource(), IntegerArgumentType.getInteger(c, "amount"))))))
                .then(Commands.m_82127_("moon").then(Commands.m_82127_("size").then(Commands.m_82129_("amount", FloatArgumentType.floatArg(0.1F, 100.0F)).executes(c -> celestialSize(c.getSource(), false, FloatArgumentType.getFloat(c, "amount")))))
                    .then(Commands.m_82127_("add").then(Commands.m_82129_("amount", IntegerArgumentType.integer(0, 64)).executes(c -> moonVariant(c.getSource(), IntegerArgumentType.getInteger(c, "amount"))))))
                .then(Commands.m_82127_("add").then(Commands.m_82127_("ring").then(Commands.m_82129_("variant", IntegerArgumentType.integer(1, 64))
                    .then(Commands.m_82129_("amount", IntegerArgumentType.integer(0, 32))
                    .executes(c -> rings(c.getSource(), IntegerArgumentType.getInteger(c, "variant"), IntegerArgumentType.getInteger(c, "amount")))))))))
            .then(Commands.m_82127_("celestial_bodys").then(Commands.m_82127_("sun").then(Commands.m_82127_("add")
                .then(Commands.m_82129_("amount", IntegerArgumentType.integer(0, 5))
                .executes(c -> extraSuns(c.getSource(), IntegerArgumentType.getInteger(c, "amount")))))))
            .then(Commands.m_82127_("undo").then(Commands.m_82127_("plan-te-kaio").executes(c -> undoKaio(c.getSource())))
                .then(Commands.m_82127_("plan_te_kaio").executes(c -> undoKaio(c.getSource()))))
            .then(Commands.m_82127_("restore").then(Commands.m_82127_("celestial_bodys")
                .executes(c -> restoreCelestial(c.getSource())))));
    }
    private static int setHtc(CommandSourceStack source, double x, double y, double z) {
        // The exit is always stored in the Overworld's data, whichever dimension the command is
        // run from, because HtcExitEvents reads it from there.
        ServerLevel overworld = source.m_81377_().m_129880_(Level.f_46428_);
        if (overworld == null) { source.m_81352_(Component.m_237113_("The Overworld is unavailable.")); return 0; }
        HtcExitData.get(overworld).set(x, y, z);
        source.m_288197_(() -> Component.m_237113_("Hyperbolic Time Chamber exit set to " + x + " " + y + " " + z + " in the Overworld."), true);
        return 1;
    }

    private static int celestialSize(CommandSourceStack source, boolean sun, float amount) throws CommandSyntaxException {
        ServerLevel level = source.m_81372_(); CelestialBodyData data = CelestialBodyData.get(level);
        // Only one of the two size fields changes per call, and the sun flag picks which one.
        if (sun) data.sunSize = amount; else data.moonSize = amount;
        data.m_77762_(); CelestialBodyEvents.syncAll(level);
        source.m_288197_(() -> Component.m_237113_((sun ? "Sun" : "Moon") + " size set to " + amount + " in " + level.m_46472_().m_135782_()), true);
        return 1;
    }

    private static int moonVariant(CommandSourceStack source, int variant) {
        ServerLevel level = source.m_81372_(); CelestialBodyData data = CelestialBodyData.get(level);
        // The new value replaces any earlier variant; 0 is accepted because the command range
        // starts at 0.
        data.moonVariant = variant; data.m_77762_(); CelestialBodyEvents.syncAll(level);
        source.m_288197_(() -> Component.m_237113_("Moon replacement variant set to " + variant + " in " + level.m_46472_().m_135782_()), true);
        return 1;
    }

    private static int sunVariant(CommandSourceStack source, int variant) {
        ServerLevel level = source.m_81372_(); CelestialBodyData data = CelestialBodyData.get(level);
        data.sunVariant = variant; data.m_77762_(); CelestialBodyEvents.syncAll(level);
        // The message's legend maps pairs of values to colours and uses odd or even for the shape,
        // so for example 6 is a red square.
        source.m_288197_(() -> Component.m_237113_("Sun variant set to " + variant + " in "
                + level.m_46472_().m_135782_() + " (1/2 normal, 3/4 green, 5/6 red, 7/8 blue, 9/10 purple; odd=circle, even=square)"), true);
        return 1;
    }

    private static int rings(CommandSourceStack source, int variant, int amount) {
        ServerLevel level = source.m_81372_(); CelestialBodyData data = CelestialBodyData.get(level);
        // Both ring fields are overwritten rather than accumulated, so running it twice with
        // amount 3 leaves ringAmount at 3.
        data.ringVariant = variant; data.ringAmount = amount; data.m_77762_(); CelestialBodyEvents.syncAll(level);
        source.m_288197_(() -> Component.m_237113_("Added " + amount + " celestial ring(s), variant " + variant + ", in " + level.m_46472_().m_135782_()), true);
        return 1;
    }

    private static int extraSuns(CommandSourceStack source, int amount) {
        ServerLevel level = source.m_81372_(); CelestialBodyData data = CelestialBodyData.get(level);
        // The amount counts suns beyond the default one, so amount 2 reports 3 suns total and 0
        // leaves a single sun.
        data.extraSuns = amount; data.m_77762_(); CelestialBodyEvents.syncAll(level);
        source.m_288197_(() -> Component.m_237113_("This dimension now has " + (amount + 1) + " suns total."), true);
        return 1;
    }

    private static int restoreCelestial(CommandSourceStack source) {
        // restore is followed by syncAll just like the setters, so clients drop the replacements
        // without reconnecting.
        ServerLevel level = source.m_81372_(); CelestialBodyData.get(level).restore(); CelestialBodyEvents.syncAll(level);
        source.m_288197_(() -> Component.m_237113_("Restored the sun, moon, rings, and celestial replacements in " + level.m_46472_().m_135782_()), true);
        return 1;
    }

    private static int undoKaio(CommandSourceStack source) {
        // clear returns the number of saved fields it dropped, and gravity is then reset in this
        // level only.
        ServerLevel level = source.m_81372_(); int removed = KaioGravityZoneData.get(level).clear();
        KaioGravityCompatEvents.restoreNormalGravity(level);
        source.m_288197_(() -> Component.m_237113_("Removed " + removed + " saved Plan-te-Kaio gravity field(s) from "
            + level.m_46472_().m_135782_() + ". This remains undone after reconnecting."), true);
        // With nothing removed the result is still 1, so the command counts as having succeeded.
        return removed > 0 ? removed : 1;
    }

    /**
     * Blood stores the player's current race before awarding, so later breeding code can read the
     * base race even if the race changes afterwards. Power only sets a flag. Both paths tell the
     * operator and the target.
     */
    static int grant(CommandSourceStack source, ServerPlayer target, boolean blood) {
        if (blood) {
            target.getPersistentData().m_128379_("GrantedNamekianBlood", true);
            target.getPersistentData().m_128359_("GrantedNamekianBloodBaseRace", VillagerCharacterData.playerRace(target));
            award(target, "unmerciful", "obtained_namekian_blood");
            // Underscores become spaces for display, so a race id a_b is shown as "a b".
            String race = VillagerCharacterData.playerRace(target).replace('_', ' ');
            source.m_288197_(() -> Component.m_237113_("Granted Namekian blood to " + target.m_36316_().getName()
                + ". Their offspring will inherit 50% Namekian and 50% " + race + " genetics."), true);
            target.m_5661_(Component.m_237113_("You were granted Namekian blood. Your offspring will be half Namekian and half "
                + race + "."), false);
        } else {
            target.getPersistentData().m_128379_("GrantedNamekianDragonBallPower", true);
            award(target, "power_of_a_namekian", "granted_namekian_power");
            source.m_288197_(() -> Component.m_237113_("Granted Namekian Dragon Ball creation power to " + target.m_36316_().getName() + "."), true);
            target.m_5661_(Component.m_237113_("You were granted Namekian Power and may create Stable White Dragon Balls."), false);
        }
        return 1;
    }

    private static void award(ServerPlayer player, String id, String criterion) {
        // The advancement is looked up in the villager_replacer namespace; if it is absent,
        // nothing is awarded and no error is raised.
        Advancement advancement = player.f_8924_.m_129889_().m_136041_(ResourceLocation.fromNamespaceAndPath("villager_replacer", id));
        if (advancement != null) player.m_8960_().m_135988_(advancement, criterion);
    }
    /**
     * Removes a player's Dragon Ball set everywhere it can be found: placed balls in every level
     * that store owns, matching items in the player's two containers, and the four set tags.
     */
    private static int erase(CommandSourceStack source, ServerPlayer target) {
    CompoundTag active = target.getPersistentData().m_128469_("NamekDragonBallSet");
    CompoundTag retired = target.getPersistentData().m_128469_("RetiredNamekDragonBallSet");
    String key = active.m_128461_("DataKey");
    // The active set's key wins, and the retired set's key is used only when the active one is
    // blank.
    if (key.isBlank()) key = retired.m_128461_("DataKey");
    int removed = 0;
    for (ServerLevel level : source.m_81377_().m_129785_()) {
        // A blank key in both tags falls back to DEFAULT_NAME, so players whose set never stored a
        // key still have their balls found.
        String dataKey = key.isBlank() ? NamekDragonBallDimensionData.DEFAULT_NAME : key;
        NamekDragonBallDimensionData data = level.m_8895_().m_164861_(NamekDragonBallDimensionData::load,
                NamekDragonBallDimensionData::new, dataKey);
        // A level's data is only touched when it is owned by this player, so data under the same
        // key owned by someone else is left alone.
        if (data.ownedBy(target.m_20148_())) removed += data.erasePlacedBalls(level);
    }
    // Inventory is cleared before the tags are removed, and the removal of all four tags is what
    // lets the player create a new set.
    clearInventory(target);
    target.getPersistentData().m_128473_("NamekDragonBallSet");
    target.getPersistentData().m_128473_("RetiredNamekDragonBallSet");
    target.getPersistentData().m_128473_("NamekDragonBallRespawnAt");
    target.getPersistentData().m_128473_("NamekDragonBallsRevoked");
    // The lambda needs an effectively final copy of the running total.
    int removedCount = removed;
    source.m_288197_(() -> Component.m_237113_("Erased " + target.m_36316_().getName() + "'s Dragon Ball set ("
        + removedCount + " placed balls removed). They may create a new set."), true);
    target.m_5661_(Component.m_237113_("An operator erased your personal Dragon Ball set. You may create a new one."), false);
    return 1;
    }

    /**
     * Works in the target's current level only, moving placed ball blocks first and then dropped
     * ball items owned by the target, into a ring of slots around the player.
     */
    private static int gather(CommandSourceStack source, ServerPlayer target, int amount) {
    ServerLevel level = target.m_284548_();
    NamekDragonBallDimensionData data = NamekDragonBallDimensionData.forPlayer(level, target);
    ArrayList<BlockPos> placed = new ArrayList<>();
    for (long packed : data.positions()) {
        BlockPos pos = BlockPos.m_122022_(packed);
        // A chunk is loaded before the block is read so the registry check sees the real block;
        // chunk coordinates are block coordinates shifted by 4, e.g. x -17 gives chunk -2.
        if (!level.m_46805_(pos)) level.m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(level.m_8055_(pos).m_60734_());
        // Saved positions whose block is no longer a player Dragon Ball are skipped and never
        // moved.
        if (id != null && id.m_135827_().equals("villager_replacer") && id.m_135815_().matches("player_dragon_ball_[1-7]")) placed.add(pos);
    }

    ArrayList<ItemEntity> moving = new ArrayList<>();
    for (Entity raw : level.m_8583_()) {
        if (raw instanceof ItemEntity item) {
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(item.m_32055_().m_41720_());
            // An item counts only if its id matches and its owner UUID tag equals the target's
            // UUID; items without the tag are ignored.
            if (id != null && id.m_135827_().equals("villager_replacer")
                    && id.m_135815_().matches("player_dragon_ball_[1-7]")
                    && item.getPersistentData().m_128403_("VillagerReplacerBallOwner")
                    && item.getPersistentData().m_128342_("VillagerReplacerBallOwner").equals(target.m_20148_())) {
                moving.add(item);
            }
        }
    }

    int available = placed.size() + moving.size();
    // The whole request fails before anything moves, e.g. 3 placed balls plus 1 item cannot
    // satisfy amount 5.
    if (amount > available) {
        source.m_81352_(Component.m_237113_(target.m_36316_().getName() + " only has " + available
            + " active Dragon Ball" + (available == 1 ? "" : "s") + " in this world; cannot gather " + amount + "."));
        return 0;
    }

    int gathered = 0;
    // Blocks and items share the gathered counter, so items take the ring slots after the blocks.
    for (BlockPos oldPos : placed) {
        if (gathered >= amount) break;
        BlockPos destination = gatherPosition(level, target, gathered);
        BlockState state = level.m_8055_(oldPos);
        BlockEntity oldBe = level.m_7702_(oldPos);
        // Block entity data is copied before removal because removing the old block discards it;
        // without a block entity an empty tag is used.
        CompoundTag saved = oldBe == null ? new CompoundTag() : oldBe.getPersistentData().m_6426_();
        level.m_7471_(oldPos, false);
        level.m_46597_(destination, state);
        BlockEntity newBe = level.m_7702_(destination);
        if (newBe != null) {
            newBe.getPersistentData().m_128391_(saved);
            newBe.m_6596_();
            // The tag merge and the update call happen only when the destination produced a block
            // entity.
            level.m_7260_(destination, state, state, 3);
        }
        // The saved position list is kept in step so later gathers and erases find the ball at its
        // new spot.
        data.move(oldPos, destination);
        gathered++;
    }

    for (ItemEntity item : moving) {
        if (gathered >= amount) break;
        BlockPos destination = gatherPosition(level, target, gathered);
        // Items are centred in the slot's block and their velocity is zeroed.
        item.m_6034_(destination.m_123341_() + 0.5, destination.m_123342_() + 0.5, destination.m_123343_() + 0.5);
        item.m_20334_(0.0, 0.0, 0.0);
        item.f_19864_ = true;
        gathered++;
    }

    int count = gathered;
    source.m_288197_(() -> Component.m_237113_("Gathered " + count + " of " + target.m_36316_().getName()
        + "'s Dragon Balls; the remaining " + (available - count) + " were left in place."), true);
    target.m_5661_(Component.m_237113_(count + " of your Dragon Balls were gathered nearby by an operator."), false);
    return count;
    }

    private static BlockPos gatherPosition(ServerLevel level, ServerPlayer target, int index) {
    // Indices 0 to 5 sit 60 degrees apart at radius 5; from index 6 on, the divisor is index+1 and
    // the radius grows by 4 every six. For example, index 1 gives angle pi/3 and offset (3, 4),
    // and index 6 gives about 309 degrees at radius 9.
    double angle = 2.0D * Math.PI * index / Math.max(6, index + 1);
    int radius = 5 + (index / 6) * 4;
    int x = target.m_20183_().m_123341_() + (int) Math.round(Math.cos(angle) * radius);
    int z = target.m_20183_().m_123343_() + (int) Math.round(Math.sin(angle) * radius);
    BlockPos candidate = new BlockPos(x, target.m_20183_().m_123342_(), z);
    // Scans up to eight blocks upward from the player's height for the first state passing
    // m_247087_, and falls back to eight above when none does.
    for (int dy = 0; dy < 8; dy++) {
        if (level.m_8055_(candidate.m_6630_(dy)).m_247087_()) return candidate.m_6630_(dy);
    }
    return candidate.m_6630_(8);
    }

    /**
     * Both containers are scanned slot by slot, and every matching stack is replaced with the
     * empty stack.
     */
    private static void clearInventory(ServerPlayer player) {
    for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
        if (isNamekBall(player.m_150109_().m_8020_(i))) player.m_150109_().m_6836_(i, ItemStack.f_41583_);
    }
    for (int i = 0; i < player.m_36327_().m_6643_(); i++) {
        if (isNamekBall(player.m_36327_().m_8020_(i))) player.m_36327_().m_6836_(i, ItemStack.f_41583_);
    }
    }
    private static boolean isNamekBall(ItemStack stack) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        // Unlike the player ball checks, this matches any namespace, requiring only the
        // dball[1-7]_namek path.
        return id != null && id.m_135815_().matches("dball[1-7]_namek");
    }
}
