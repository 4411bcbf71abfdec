/*
 * Drives the villager_replacer features through one test host that is started once with the listed
 * mod ids loaded. Each test runs commands or acts on players, villagers and levels, moves the
 * server on with host.tick, and asserts on chat messages, saved data, client state or the loaded
 * mods' APIs. The host, the overworld and Dev are static and shared by every test, so whatever one
 * test leaves behind stays for the others. That includes Dev's position, saved celestial data and
 * the event bus listeners added inside tests, so each test that depends on Dev's position sets it
 * first.
 */
package com.example.villagerreplacer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dragonminez.client.systems.kisense.KiSenseScan;
import com.dragonminez.client.systems.kisense.KiSenseState;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.skills.Skill;
import com.example.villagerreplacer.data.CelestialBodyData;
import com.example.villagerreplacer.data.HtcExitData;
import com.example.villagerreplacer.data.KaioGravityZoneData;
import com.example.villagerreplacer.data.VillagerStatsData;
import com.example.villagerreplacer.event.KaioGravityCompatEvents;
import com.example.villagerreplacer.event.SeaOfChaosEvents;
import com.example.villagerreplacer.network.CelestialBodySyncPacket;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.nonamecrackers2.simpleclouds.api.SimpleCloudsAPI;
import gravitychanger.api.GravityChangerAPI;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundChunksBiomesPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Host;
import toughasnails.api.potion.TANEffects;
import toughasnails.api.temperature.TemperatureHelper;
import toughasnails.api.temperature.TemperatureLevel;
import toughasnails.api.thirst.ThirstHelper;

class WorldTest {
    /**
     * Started once in start and kept for the whole class; no test stops or restarts it.
     */
    private static Host host;
    private static ServerLevel overworld;
    /**
     * Dev issues the admin commands in several tests and is moved by the Sea of Chaos and ki sense
     * tests.
     */
    private static ServerPlayer dev;

    @BeforeAll
    static void start() throws Exception {
        // These mod ids are loaded for every test; the temperature, cloud and gravity checks below
        // call their APIs directly.
        host = TestHost.start("toughasnails", "simpleclouds", "gravitychanger", "dmzplus",
                "corpse", "corpsecurioscompat", "cosmeticarmorreworked", "cosmeticcorpsecompat");
        overworld = host.server().m_129783_();
        dev = TestHost.player("Dev", 4);
        // Hands the plan-te-kaio template to the host so the place template commands in the Kaio
        // test can find it. The -missing name used there is never handed over, and placing it
        // registers no field.
        host.handTemplate(new ResourceLocation("villager_replacer", "plan-te-kaio"));
    }

    private static String biome(ServerLevel level, int x, int z) {
        // Reads the biome at y 65 and returns its registry id as text, such as minecraft:plains;
        // orElseThrow fails the test if the biome has no key.
        return level.m_204166_(new BlockPos(x, 65, z)).m_203543_().orElseThrow().m_135782_().toString();
    }

    /** Replaces the plains square the player stands in with the Sea of Chaos and waits until it is done. */
    private static void seaOfChaosUnder(ServerPlayer player) {
        host.command(player, "/dmzdb biome replace_here sea_of_chaos");
        // Twenty ticks is enough for the replacement to finish, since the biome test checks that
        // the completion message has arrived by then.
        host.tick(20);
    }

    @Test
    void htcExitLandsPlayersLeavingTheChamberAndReadsTheOldPosLayout() {
        ServerPlayer player = TestHost.player("Trunks", 0);
        // The exit keeps the coordinates as given. The block the player lands in is their floor,
        // (100, 70, -21), because -20.5 floors to -21.
        host.command(dev, "/dmzdb htc set 100.5 70 -20.5");
        player.m_8999_(host.level("dragonminez:time_chamber"), 0, 65, 0, 0, 0);
        player.m_8999_(overworld, 0, 65, 0, 0, 0);
        // The value checked stays 0.0 for four ticks, and the position changes only on the fifth,
        // so the landing is delayed rather than immediate.
        host.tick(4);
        assertEquals(0.0, player.m_20185_());
        host.tick(1);
        assertEquals(new BlockPos(100, 70, -21), player.m_20183_());

        DimensionDataStorage storage = overworld.m_8895_();
        storage.m_78151_();
        // Builds the older save layout by hand: a Set flag and Pos as one long value computed from
        // the BlockPos, wrapped under data. clearCache then forces get to read this file instead
        // of the live object.
        CompoundTag old = new CompoundTag();
        old.m_128379_("Set", true);
        old.m_128356_("Pos", new BlockPos(7, 80, -9).m_121878_());
        CompoundTag file = new CompoundTag();
        file.m_128365_("data", old);
        storage.files().put("villager_replacer_htc_exit", file);
        storage.clearCache();
        HtcExitData data = HtcExitData.get(overworld);
        // The old layout gives exactly the block coordinates 7, 80 and -9, with no half-block
        // offset, unlike the set command above.
        assertEquals(List.of(7.0, 80.0, -9.0), List.of(data.x(), data.y(), data.z()));
    }

    @Test
    void celestialCommandsAreSavedAndSyncedToTheClient() {
        // Each config command changes the client sky packet at once, with no ticks in between.
        host.command(dev, "/dmzdb config celestial_bodys sun size 3");
        assertEquals(3.0F, CelestialBodySyncPacket.clientSky().sunSize());
        host.command(dev, "/dmzdb celestial_bodys sun add 2");
        // Adding 2 suns to the one the dimension starts with gives 3 in total, while extraSuns
        // stores only the 2 that were added.
        assertEquals("This dimension now has 3 suns total.", TestHost.lastMessage(dev));
        host.command(dev, "/dmzdb config celestial_bodys add ring 4 2");
        assertEquals(2, CelestialBodySyncPacket.clientSky().ringAmount());
        host.command(dev, "/dmzdb config celestial_bodys moon size 200");
        // Sizes above 100 are rejected by the argument check, and the reply starts with the
        // failure prefix.
        assertTrue(TestHost.lastMessage(dev).startsWith("[failure] Float must not be more than 100"));
        // The storage call and clearCache make the get below load the data anew, so the extra suns
        // must have been kept in storage.
        overworld.m_8895_().m_78151_();
        overworld.m_8895_().clearCache();
        assertEquals(2, CelestialBodyData.get(overworld).extraSuns);
        host.command(dev, "/dmzdb restore celestial_bodys");
        // Restoring resets the sky to what a freshly constructed CelestialBodyData holds, and the
        // client receives exactly that.
        assertEquals(CelestialBodySyncPacket.of(new CelestialBodyData()), CelestialBodySyncPacket.clientSky());
    }

    @Test
    void biomeReplacementChangesOnlyTheConnectedArea() {
        ServerPlayer player = TestHost.player("Piccolo", 4);
        player.m_6034_(100.5, 65, 100.5);
        host.command(player, "/dmzdb biome replace_here sea_of_chaos");
        // A second request before any tick has passed is refused because the first is still
        // running; the work only advances during the ticks below.
        host.command(player, "/dmzdb biome replace_here sea_of_chaos");
        assertEquals("[failure] Your connected-biome replacement is already running.", TestHost.lastMessage(player));
        host.tick(20);
        assertEquals("Replaced only the connected minecraft:plains biome with Sea Of Chaos (4096 cells).", TestHost.lastMessage(player));
        // (10, 250) lies in the replaced plains area. (300, 10) is desert and stays. (1030, 10) is
        // plains that are not joined to the area, so it stays too.
        assertEquals("villager_replacer:sea_of_chaos", biome(overworld, 10, 250));
        assertEquals("minecraft:desert", biome(overworld, 300, 10));
        assertEquals("minecraft:plains", biome(overworld, 1030, 10));
        // Dev, a different player, still receives biome packets for the changed chunks.
        assertFalse(TestHost.sent(dev, ClientboundChunksBiomesPacket.class).isEmpty());
    }

    @Test
    void seaOfChaosBringsDarknessLightningCloudsAndClientStorms() {
        List<LightningBolt> bolts = new ArrayList<>();
        // This listener stays on the global event bus after the test ends and keeps collecting
        // bolts for the rest of the run.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, EntityJoinLevelEvent.class, event -> {
            if (event.getEntity() instanceof LightningBolt bolt) {
                bolts.add(bolt);
            }
        });
        dev.m_6034_(100.5, 65, 600.5);
        // Removing the saved cloud key lets a cloud be started over this spot even if one was
        // recorded before.
        dev.getPersistentData().m_128473_("VillagerReplacerSeaOfChaosCloudAt");
        seaOfChaosUnder(dev);
        assertTrue(SeaOfChaosEvents.inside(overworld, dev.m_20183_()));
        assertTrue(dev.m_21023_(MobEffects.f_216964_));
        assertEquals(1.0F, host.client().f_91073_.m_46722_(1.0F));
        assertEquals(1.0F, host.client().f_91073_.m_46661_(1.0F));
        // After 2400 ticks exactly one cloud sits at x 100, z 600, the player's spot.
        host.tick(2400);
        assertEquals(1, SimpleCloudsAPI.getApi().getCloudManager(overworld).getCloudGenerator().clouds().stream()
                .filter(cloud -> cloud.x() == 100 && cloud.z() == 600).count());
        // The bolts counted are visual only and fall inside the Sea of Chaos, so the storms there
        // deal no damage.
        assertTrue(bolts.stream().anyMatch(bolt -> bolt.isVisualOnly() && SeaOfChaosEvents.inside(overworld, bolt.m_20183_())));
        // A glowstone block set at the player's position plus an offset removes the effect within
        // one tick.
        overworld.m_46597_(dev.m_20183_().m_6630_(2), Blocks.GLOWSTONE.m_49966_());
        host.tick(1);
        assertFalse(dev.m_21023_(MobEffects.f_216964_));
        // Moving 200 blocks to x 300.5 leaves the replaced area, and the client value drops back
        // to 0 on the next tick.
        dev.m_6034_(300.5, 65, 600.5);
        host.tick(1);
        assertEquals(0.0F, host.client().f_91073_.m_46722_(1.0F));
    }

    @Test
    void kiTemperatureTrainingCostsTrainingPointsPerLevel() {
        ServerPlayer player = TestHost.player("Trainer", 0);
        StatsData stats = TestHost.stats(player);
        host.command(player, "/kitemperature toggle");
        assertEquals("Learn at least one level before activating Ki Temperature Resistance.", TestHost.lastMessage(player));
        // 800 TP buys two levels for 750 in total. The 50 left is short of a third level, so train
        // 3 stops at level 2.
        stats.getResources().setTrainingPoints(800);
        host.command(player, "/kitemperature train 3");
        assertEquals("Trained Ki Temperature Resistance to level 2/20. Protection: 10%.", TestHost.lastMessage(player));
        assertEquals(50.0F, stats.getResources().getTrainingPoints());
        host.command(player, "/kitemperature train");
        assertEquals("Not enough TP for the next level.", TestHost.lastMessage(player));
        // Training left the skill on, so this toggle turns it off.
        host.command(player, "/kitemperature toggle");
        assertEquals("Ki Temperature Resistance is now OFF.", TestHost.lastMessage(player));
        // A stored level above the maximum of 20 counts as mastered and is shown as 20/20.
        stats.getSkills().getSkill("temperature_resistance").setLevel(25);
        host.command(player, "/kitemperature train");
        assertEquals("Ki Temperature Resistance is already mastered.", TestHost.lastMessage(player));
        host.command(player, "/kitemperature status");
        assertTrue(TestHost.lastMessage(player).startsWith("Ki Temperature Resistance: level 20/20 (OFF)"));
    }

    @Test
    void toughAsNailsTemperatureDamageIsResistedAndFlightModeKept() {
        ServerPlayer player = TestHost.player("Frieza", 0);
        StatsData stats = TestHost.stats(player);
        stats.getSkills().getAllSkills().put("temperature_resistance", new Skill("Ki Temperature Resistance", 5, true, 20));
        stats.getStatus().setFlightMode(2);
        // This listener sets flight mode to 0 on every hurt event and stays registered afterwards.
        // The check below finds mode 2 again after the hit, so the mod keeps the flight mode
        // despite it.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, LivingHurtEvent.class, event -> stats.getStatus().setFlightMode(0));
        player.m_6469_(player.m_269291_().source(DamageTypes.f_268444_, null), 8);
        // The training test gives 10% at level 2, so 5% a level gives 25% at level 5. The 8 damage
        // becomes 6, and the player drops from 20 to 14.
        assertEquals(14.0F, player.m_21223_());
        assertEquals(2, stats.getStatus().getFlightMode());
        stats.getSkills().getSkill("temperature_resistance").setLevel(20);
        player.m_6469_(player.m_269291_().source(DamageTypes.f_268444_, null), 8);
        // At level 20 the protection is full, so the second hit leaves health at 14.
        assertEquals(14.0F, player.m_21223_());
        host.tick(20);
        // With the skill active, twenty ticks bring the temperature to neutral.
        assertEquals(TemperatureLevel.NEUTRAL, TemperatureHelper.getTemperatureData(player).getLevel());
        stats.getSkills().getSkill("temperature_resistance").setActive(false);
        player.m_8999_(host.level("dragonminez:namek"), 0, 65, 0, 0, 0);
        host.tick(20);
        // Once the skill is off, Namek targets HOT while Heaven settles at WARM, so each level
        // sets its own temperature.
        assertEquals(TemperatureLevel.HOT, TemperatureHelper.getTemperatureData(player).getTargetLevel());
        player.m_8999_(host.level("dmzplus:heaven"), 0, 65, 0, 0, 0);
        host.tick(20);
        assertEquals(TemperatureLevel.WARM, TemperatureHelper.getTemperatureData(player).getLevel());
    }

    @Test
    void namekiansLiveOnWaterAlone() {
        ServerPlayer player = TestHost.player("Nail", 0);
        TestHost.stats(player).getCharacter().setRaceName("namekian");
        player.m_8999_(host.level("dragonminez:namek"), 0, 65, 0, 0, 0);
        player.m_7292_(new MobEffectInstance(TANEffects.THIRST, 600, 0));
        player.getPersistentData().m_128405_("VillagerReplacerNamekFoodTimer", 59);
        host.tick(20);
        // On Namek the thirst effect is gone within 20 ticks.
        assertFalse(player.m_21023_(TANEffects.THIRST));
        assertEquals(19, player.m_36324_().m_38702_());

        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.BREAD));
        player.m_6672_(InteractionHand.MAIN_HAND);
        // Using bread for 32 ticks leaves food at 19, so solid food gives a Namekian nothing.
        host.tick(32);
        assertEquals(19, player.m_36324_().m_38702_());

        ThirstHelper.getThirst(player).setThirst(10);
        player.m_21008_(InteractionHand.MAIN_HAND, PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43599_));
        player.m_6672_(InteractionHand.MAIN_HAND);
        host.tick(32);
        // The accepted potion raises food by one, from 19 to 20, and thirst by six, from 10 to 16.
        assertEquals(20, player.m_36324_().m_38702_());
        assertEquals(16, ThirstHelper.getThirst(player).getThirst());

        player.m_21008_(InteractionHand.MAIN_HAND, PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.AWKWARD));
        player.m_6672_(InteractionHand.MAIN_HAND);
        // A potion other than water is refused before use starts, and the player gets an action
        // bar message.
        assertFalse(player.m_6117_());
        assertEquals("[action bar] Namekians can only drink water.", TestHost.lastMessage(player));

        player.getPersistentData().m_128405_("VillagerReplacerNamekFoodTimer", 29);
        player.m_6034_(8, 65, 0);
        host.tick(20);
        assertEquals(19, player.m_36324_().m_38702_());
    }

    @Test
    void brokenAndExplodedBlocksComeBackAfterTheDelayAtSixtyFourATick() {
        ServerLevel nether = host.level("minecraft:the_nether");
        ServerPlayer builder = TestHost.player("Builder", 0);
        builder.m_8999_(nether, 50, 65, 50, 0, 0);
        BlockPos natural = new BlockPos(50, 64, 50);
        BlockPos built = new BlockPos(52, 65, 50);
        BlockPos refilled = new BlockPos(54, 64, 50);
        // natural is broken as it was found. refilled is broken and then set back to stone by
        // hand. built is placed by the player first and then broken.
        builder.f_8941_.m_9280_(natural);
        builder.f_8941_.m_9280_(refilled);
        nether.m_46597_(refilled, Blocks.STONE.m_49966_());
        builder.f_8941_.placeBlock(built, Blocks.STONE.m_49966_());
        builder.f_8941_.m_9280_(built);
        // One tick passes before the explosion, so the broken blocks are one tick older than the
        // exploded ones.
        host.tick(1);
        Explosion explosion = nether.explode(null, 80, 60, 80, 5);
        // Counting the earlier tick, the broken blocks have waited 6000 ticks at this point and
        // the explosion 5999.
        host.tick(5999);
        // After 6000 ticks the natural block is back as grass, while the block the player placed
        // stays air. The stone put back by hand is not overwritten.
        assertTrue(nether.m_8055_(natural).m_60713_(Blocks.GRASS_BLOCK));
        assertTrue(nether.m_8055_(built).m_60795_());
        assertTrue(nether.m_8055_(refilled).m_60713_(Blocks.STONE));
        // None of the exploded blocks are back after 5999 ticks. The next tick restores 64 and the
        // one after brings the total to 128.
        assertEquals(0, explosion.m_46081_().stream().filter(pos -> !nether.m_8055_(pos).m_60795_()).count());
        host.tick(1);
        assertEquals(64, explosion.m_46081_().stream().filter(pos -> !nether.m_8055_(pos).m_60795_()).count());
        host.tick(1);
        assertEquals(128, explosion.m_46081_().stream().filter(pos -> !nether.m_8055_(pos).m_60795_()).count());
    }

    @Test
    void corpseCompatRecordsTheDeathPlaceOutsideTheAfterlife() {
        ServerPlayer player = TestHost.player("Raditz", 0);
        player.m_6034_(5.5, 65, -7.5);
        // Dying in the overworld records the dimension and the exact position, here z -7.5 with
        // its half block kept.
        player.m_6074_();
        CompoundTag data = host.player("Raditz").getPersistentData();
        assertEquals("minecraft:overworld", data.m_128461_("villager_replacer_corpse_dimension"));
        assertEquals(-7.5, data.m_128459_("villager_replacer_corpse_z"));
        ServerPlayer ghost = TestHost.player("Nappa", 0);
        ghost.m_8999_(host.level("dragonminez:otherworld"), 0, 65, 0, 0, 0);
        // A death in the otherworld records nothing, so the compat key is absent.
        ghost.m_6074_();
        assertFalse(host.player("Nappa").getPersistentData().m_128441_("villager_replacer_corpse_compat"));
    }

    @Test
    void planTeKaioZoneTurnsGravityTowardItsCentreUntilUndone() {
        ServerLevel end = host.level("minecraft:the_end");
        ServerPlayer kaio = TestHost.player("Kaio", 4);
        kaio.m_8999_(end, 0, 60, 0, 0, 0);
        ServerPlayer guest = TestHost.player("Guest", 0);
        guest.m_8999_(end, 0, 60, 0, 0, 0);
        // Guest, made with 0 where Kaio has 4, places the template, and Kaio places a name the
        // host was never given; neither registers a centre in the End.
        host.command(guest, "/place template villager_replacer:plan-te-kaio 0 60 0");
        host.command(kaio, "/place template villager_replacer:plan-te-kaio-missing 0 60 0");
        assertTrue(KaioGravityZoneData.get(end).centers().isEmpty());
        host.command(kaio, "/place template villager_replacer:plan-te-kaio 0 60 0");
        assertTrue(kaio.messages().contains("Plan-te-Kaio gravity field registered. GravityChanger will activate near this structure."));
        kaio.m_6034_(129.5, 130.5, 51.5);
        Villager villager = TestHost.villager(end, 9.5, 51.5);
        villager.m_6034_(9.5, 130.5, 51.5);
        // Kaio at x 129.5 is pulled west and the villager at x 9.5 east, both at y 130.5 and z
        // 51.5. The centre lies between them on x, and each one's gravity points toward it.
        host.tick(40);
        assertEquals(Direction.WEST, GravityChangerAPI.getGravityData(kaio).getGravityDirection());
        assertEquals(Direction.EAST, GravityChangerAPI.getGravityData(villager).getGravityDirection());
        assertTrue(KaioGravityCompatEvents.controls(kaio));
        assertEquals("They are currently walking on the planet structure under its local gravity. ", KaioGravityCompatEvents.environmentDescription(kaio));
        // Undo removes the saved field, ends gravity control and gives the normal down direction
        // back.
        host.command(kaio, "/dmzdb undo plan-te-kaio");
        assertTrue(TestHost.lastMessage(kaio).startsWith("Removed 1 saved Plan-te-Kaio gravity field(s) from minecraft:the_end."));
        assertEquals(Direction.DOWN, GravityChangerAPI.getGravityData(kaio).getGravityDirection());
        assertFalse(KaioGravityCompatEvents.controls(kaio));
    }

    @Test
    void planTeKaioFaceChangesOnlyPastTheHysteresis() {
        ServerPlayer kai = TestHost.player("Kai", 4);
        kai.m_8999_(host.level("dragonminez:namek"), 5000, 60, 0, 0, 0);
        // This time the structure is placed with the place structure command on Namek at x 5000,
        // not as a template.
        host.command(kai, "/place structure villager_replacer:plan-te-kaio 5000 60 0");
        kai.m_6034_(5109.5, 130.5, 51.5);
        host.tick(20);
        assertEquals(Direction.WEST, GravityChangerAPI.getGravityData(kai).getGravityDirection());
        kai.m_6034_(5109.5, 180.5, 51.5);
        host.tick(20);
        assertEquals(Direction.WEST, GravityChangerAPI.getGravityData(kai).getGravityDirection());
        // At x 5109.5 the face stays WEST from y 130.5 through 180.5 and turns DOWN only by 195.5,
        // so small moves do not flip it.
        kai.m_6034_(5109.5, 195.5, 51.5);
        host.tick(20);
        assertEquals(Direction.DOWN, GravityChangerAPI.getGravityData(kai).getGravityDirection());
    }

    @Test
    void kiSenseCountsVillagersBattlePower() {
        dev.m_6034_(3000.5, 65, 3000.5);
        Villager near = TestHost.villager(overworld, 3010.5, 3000.5);
        Villager far = TestHost.villager(overworld, 3100.5, 3000.5);
        // Switching ki sense on in the client state and running one tick fills the scan sets and
        // the cached battle power.
        KiSenseState.setActive(true);
        host.tick(1);
        // The cached battle power is the villager's own stats value cast to float.
        assertEquals((float) VillagerStatsData.battlePower(VillagerStatsData.get(near)), KiSenseScan.battlePower(near.m_19879_()));
        // The villager 100 blocks away is in the search set only, while the one 10 blocks away is
        // in the combat set.
        assertTrue(KiSenseScan.getSearchEntities().contains(far.m_19879_()));
        assertTrue(KiSenseScan.getCombatEntities().contains(near.m_19879_()));
        assertFalse(KiSenseScan.getCombatEntities().contains(far.m_19879_()));
    }

    @Test
    void wanderingTraderIsDrawnPlayerShapedWithItsIdleArms() {
        @SuppressWarnings("unchecked")
        LivingEntityRenderer<WanderingTrader, HumanoidModel<WanderingTrader>> renderer = (LivingEntityRenderer<WanderingTrader, HumanoidModel<WanderingTrader>>)
                host.renderers().entityRenderer(EntityType.f_20494_).m_174009_(new EntityRendererProvider.Context());
        WanderingTrader trader = EntityType.f_20494_.m_20615_(overworld);
        List<Float> scales = new ArrayList<>();
        // The returned pose stack records into scales every scale applied while rendering.
        PoseStack pose = TestHost.recordingScales(scales);
        renderer.m_7392_(trader, 0.0F, 0.0F, pose, null, 0);
        assertTrue(scales.contains(0.94F));
        // With empty hands the model's arm parts hold fixed idle angles, -0.72 and 0.30.
        assertEquals(-0.72F, renderer.m_7200_().f_102811_.f_104203_);
        assertEquals(0.30F, renderer.m_7200_().f_102812_.f_104204_);
        assertEquals("minecraft:textures/entity/wandering_trader.png", renderer.m_5478_(trader).toString());
        trader.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.STICK));
        renderer.m_7392_(trader, 0.0F, 0.0F, pose, null, 0);
        // Once the trader holds a stick, the second angle is back to 0, so the idle value is not
        // used while it holds an item.
        assertEquals(0.0F, renderer.m_7200_().f_102812_.f_104204_);
    }
}
