/*
 * Covers the villager side of the mod on a shared host with dmzplus loaded: stats rolled or
 * migrated when a villager joins, village roles and officials assigned on periodic ticks, court
 * structures placed from a template and found again, the otherworld and heaven afterlife for
 * villagers and players, config files written with defaults and re-read when changed, and the
 * skill catalog's text matching. Periodic work is reached with tickUntilMultipleOf, which advances
 * the overworld to the next tick count divisible by the given period.
 */
package com.example.villagerreplacer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.villagerreplacer.data.CourtSavedData;
import com.example.villagerreplacer.data.DimensionTemperatureConfig;
import com.example.villagerreplacer.data.NpcGameplayConfig;
import com.example.villagerreplacer.data.NpcRaceConfig;
import com.example.villagerreplacer.data.NpcSkillCatalog;
import com.example.villagerreplacer.data.VillagerStatsData;
import com.example.villagerreplacer.event.CourtStructureEvents;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.Comparator;
import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Host;

class VillageTest {
    private static Host host;
    private static ServerLevel overworld;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start("dmzplus");
        overworld = host.server().m_129783_();
    }

    private static void tickUntilMultipleOf(int period) {
        // The do-while always ticks at least once, so if m_46467_ is already 400 with period 200,
        // it runs on to 600 rather than returning at once.
        do {
            host.tick(1);
        } while (overworld.m_46467_() % period != 0);
    }

    private static List<Villager> villagersIn(ServerLevel level) {
        // Filters the level's entity snapshot down to villagers.
        return level.entitySnapshot().stream().filter(Villager.class::isInstance).map(Villager.class::cast).toList();
    }

    @Test
    void villagerStatsAreRolledOnJoinOrMigratedFromOldKeys() {
        Villager rolled = TestHost.villager(overworld, 5000, 0);
        VillagerStatsData.Values stats = VillagerStatsData.get(rolled);
        // Joining the level rolls random stats and marks the villager RANDOMIZED.
        assertTrue(rolled.getPersistentData().m_128471_(VillagerStatsData.RANDOMIZED));
        assertTrue(stats.strength() >= 1 && stats.strength() <= 5);
        // The expected m_21233_ is 20 plus twice vitality.
        assertEquals(20 + 2 * stats.vitality(), rolled.m_21233_());
        assertEquals(stats.total(), VillagerStatsData.battlePower(stats));
        // Two calls with the same villager and stats give equal results, so spawn scaling is
        // repeatable per villager.
        assertEquals(VillagerStatsData.scaleForSpawn(rolled, stats), VillagerStatsData.scaleForSpawn(rolled, stats));

        Villager old = EntityType.f_20492_.m_20615_(overworld);
        // Old dmz_ keys are migrated on join: strength 40 and dexterity 30 carry over, the eighth
        // value also reads 30, and the rest take 5.
        old.getPersistentData().m_128405_("dmz_strength", 40);
        old.getPersistentData().m_128405_("dmz_dexterity", 30);
        old.m_6034_(5010, 65, 0);
        overworld.m_7967_(old);
        assertEquals(new VillagerStatsData.Values(40, 30, 5, 5, 5, 5, 5, 30, 5, 5, 5, 5, 5, 5, 5, 5, 5), VillagerStatsData.get(old));
        // With vitality 5, 20 + 2 × 5 gives 30.
        assertEquals(30.0F, old.m_21233_());
    }

    @Test
    void villageRolesStatsSkillsAndOfficialsFollowingTheLeader() {
        overworld.addVillage(new BlockPos(200, 65, 200));
        // Sorting by UUID fixes the order the roles are expected in: the lowest becomes leader,
        // then judge, then guard.
        List<Villager> group = IntStream.range(0, 5).mapToObj(i -> TestHost.villager(overworld, 200 + i, 200)).sorted(
                Comparator.comparing(Entity::m_20148_)).toList();
        // Village roles are assigned on a tick count divisible by 200.
        tickUntilMultipleOf(200);
        Villager leader = group.get(0);
        Villager judge = group.get(1);
        CompoundTag judgeData = judge.getPersistentData();
        assertTrue(leader.getPersistentData().m_128471_("dmz_village_leader"));
        assertTrue(judgeData.m_128471_("dmz_village_judge"));
        assertTrue(group.get(2).getPersistentData().m_128471_("dmz_village_guard"));
        // The fifth villager gets no dmz_village_leader_id.
        assertFalse(group.get(4).getPersistentData().m_128441_("dmz_village_leader_id"));
        assertEquals("WARRIOR", judgeData.m_128461_("dmz_combat_type"));
        // The judge's god form entry is empty, yet its total stats pass 900.
        assertEquals("", judgeData.m_128469_("dmz_forms").m_128461_("god"));
        assertTrue(judgeData.m_128469_("dmz_skills").m_128441_("spirit_bomb"));
        // The judge is healed to its new maximum.
        assertEquals(judge.m_21233_(), judge.m_21223_());
        assertTrue(VillagerStatsData.get(judge).total() > 900);
        assertEquals("GUARD", group.get(3).getPersistentData().m_128461_("dmz_combat_type"));
        assertTrue(group.get(3).getPersistentData().m_128469_("dmz_skills").m_128441_("super_god_fist"));

        Villager guard = group.get(2);
        // The guard is moved 40 blocks east; after 40 ticks, m_21573_().m_26567_() is expected to
        // equal the leader's position.
        guard.m_6034_(240, 65, 200);
        host.tick(40);
        assertEquals(leader.m_20183_(), guard.m_21573_().m_26567_());
    }

    @Test
    void courtIsPlacedFromTheTemplateNearAVillageAndFoundByNearest() {
        ServerPlayer dev = TestHost.player("Dev", 4);
        BlockPos centre = new BlockPos(-3000, 65, 3000);
        dev.m_6034_(centre.m_123341_(), 65, centre.m_123343_());
        overworld.addVillage(centre);
        // A 5×2×5 court template with one stone block and three markers; marker names mix case and
        // a namespace ("ns:Prison"), and the court is expected to store them under lower-case keys
        // such as "prison".
        host.server().getStructureManager().put(new ResourceLocation("villager_replacer", "court"), new StructureTemplate(new BlockPos(5, 2, 5), List.of(
                new StructureTemplate.StructureBlockInfo(new BlockPos(0, 0, 0), Blocks.STONE.m_49966_(), null),
                marker(new BlockPos(2, 0, 2), "Court_Anchor"), marker(new BlockPos(1, 0, 1), "judge"), marker(new BlockPos(3, 0, 3), "ns:Prison"))));
        TestHost.villager(overworld, centre.m_123341_(), centre.m_123343_());
        // Courts are placed on a tick count divisible by 400, near the village at centre.
        tickUntilMultipleOf(400);
        // Courts are stored by region key, so the lookup goes through CourtSavedData.region of the
        // centre.
        CourtSavedData.Court court = CourtSavedData.get(overworld).get(CourtSavedData.region(centre));
        assertNotNull(court);
        // The template has no player marker, yet the court's player marker equals the prison one.
        assertEquals(court.markers().get("prison"), court.markers().get("player"));
        assertTrue(overworld.m_8055_(court.markers().get("judge")).m_60795_());
        // nearest finds this court from the centre but nothing 2000 blocks to the east.
        assertSame(court, CourtStructureEvents.nearest(overworld, centre));
        assertNull(CourtStructureEvents.nearest(overworld, centre.m_7918_(2000, 0, 0)));
    }

    private static StructureTemplate.StructureBlockInfo marker(BlockPos pos, String name) {
        CompoundTag nbt = new CompoundTag();
        // Marker blocks carry their name in the metadata tag.
        nbt.m_128359_("metadata", name);
        return new StructureTemplate.StructureBlockInfo(pos, Blocks.f_50677_.m_49966_(), nbt);
    }

    @Test
    void afterlifeTakesVillagersToTheOtherworldThenHeavenAndKeepsThemPeaceful() {
        Villager villager = TestHost.villager(overworld, 7000, 0);
        // 1000 generic damage kills the villager outside the afterlife.
        villager.m_6469_(villager.m_269291_().source(DamageTypes.GENERIC, null), 1000);
        ServerLevel otherworld = host.level("dragonminez:otherworld");
        host.tick(10);
        // The villager reappears in the otherworld with the same UUID and records its return x of
        // 7000.
        Villager ghost = villagersIn(otherworld).stream().filter(v -> v.m_20148_().equals(villager.m_20148_())).findFirst().orElseThrow();
        assertTrue(ghost.getPersistentData().m_128471_("dmz_otherworld_halo"));
        assertEquals(7000.0, ghost.getPersistentData().m_128459_("dmz_otherworld_return_x"));
        assertEquals(41.3625, ghost.m_20186_());

        ServerPlayer victim = TestHost.player("Victim", 0);
        ghost.m_6710_(victim);
        float health = victim.m_21223_();
        // Attacks by an otherworld villager on a player are refused and leave health unchanged,
        // and one tick later its target is cleared.
        assertFalse(victim.m_6469_(victim.m_269291_().source(DamageTypes.MOB_ATTACK, ghost), 5));
        assertEquals(health, victim.m_21223_());
        host.tick(1);
        assertNull(ghost.m_5448_());

        // A villager dying inside the otherworld is not made revive-eligible and does not reappear
        // there.
        ghost.m_6469_(ghost.m_269291_().source(DamageTypes.GENERIC, null), 1000);
        assertFalse(ghost.getPersistentData().m_128471_("dmz_otherworld_revive_eligible"));

        assertTrue(villagersIn(otherworld).isEmpty());
        Villager soul = TestHost.villager(otherworld, 0, 0);
        // An otherworld age just below 6000 sends the villager on to heaven after one tick.
        soul.getPersistentData().m_128405_("dmz_otherworld_age", 5999);
        host.tick(1);
        assertTrue(soul.m_213877_());
        assertEquals(1, villagersIn(host.level("dmzplus:heaven")).size());
    }

    @Test
    void playersDyingOutsideTheAfterlifeKeepTheirReturnPointOnRespawn() {
        ServerPlayer player = TestHost.player("Tien", 0);
        player.m_6034_(-40.5, 65, 12.5);
        // The player object changes on death, so the respawned one is fetched by name before its
        // data is read; the death spot, dimension and revive eligibility are kept.
        player.m_6074_();
        CompoundTag data = host.player("Tien").getPersistentData();
        assertEquals("minecraft:overworld", data.m_128461_("dmz_otherworld_return_dimension"));
        assertEquals(-40.5, data.m_128459_("dmz_otherworld_return_x"));
        assertTrue(data.m_128471_("dmz_otherworld_revive_eligible"));
    }

    @Test
    void configFilesAreCreatedWithDefaultsAndReadBack() throws Exception {
        Path root = Path.of("config", "villager_replacer");
        // The first read writes defaults to disk, including notorietyDurationTicks 36000.
        assertTrue(NpcGameplayConfig.get().enableVillagerExpansionDragonBalls);
        assertTrue(Files.readString(root.resolve("npc_gameplay.json")).contains("\"notorietyDurationTicks\": 36000"));

        // A padded, mixed-case id with a backslash still resolves to HOT, and "other:namek_moon"
        // from another namespace reads HOT as well.
        assertEquals("HOT", DimensionTemperatureConfig.temperature(" DragonMineZ\\Namek"));
        assertEquals("HOT", DimensionTemperatureConfig.temperature("other:namek_moon"));
        assertNull(DimensionTemperatureConfig.temperature("minecraft:overworld"));
        Path temperatures = root.resolve("dimension_temperatures.json");
        FileTime before = Files.getLastModifiedTime(temperatures);
        // Mixed-case keys, a padded " cool " value and a stray 5 entry; the read keeps the valid
        // entry and maps cool to COLD.
        Files.writeString(temperatures, "{\"dimensions\": [{\"DIMENSION\": \"minecraft:overworld\", \"temp\": \" cool \"}, 5]}");
        // The timestamp is pushed 5 seconds ahead so the file counts as newer than the one already
        // read.
        Files.setLastModifiedTime(temperatures, FileTime.fromMillis(before.toMillis() + 5000));
        assertEquals("COLD", DimensionTemperatureConfig.temperature("minecraft:overworld"));

        // Defaults ship with the first custom race planet disabled and an example race file whose
        // placeholder id yields no profile.
        assertFalse(NpcRaceConfig.get().customRacePlanets.get(0).enabled);
        Path races = root.resolve("dragonminez_CUSTOM_races");
        assertTrue(Files.exists(races.resolve("example_custom_race.json")));
        assertNull(NpcRaceConfig.profile("your_dmz_race_id"));
        Files.writeString(races.resolve("arcosian.json"),
                "{\"Race\": \"arcosian\", \"Enabled\": true, \"Gender\": \"Female\", \"Forms\": [{\"Group\": \"g\", \"Form\": \"f\", \"Enabled\": false}]}");
        // Lookups ignore case for the race and for form group and name; a form that is not listed
        // is refused too.
        NpcRaceConfig.Profile profile = NpcRaceConfig.profile("ARCOSIAN");
        assertFalse(profile.allowsForm("G", "F"));
        assertFalse(profile.allowsForm("x", "y"));
        // Gender is lower-cased, and races without a profile get "both".
        assertEquals("female", NpcRaceConfig.playerGenderRule("arcosian"));
        assertEquals("both", NpcRaceConfig.playerGenderRule("your_dmz_race_id"));
    }

    @Test
    void skillCatalogMatchesMessagesAndMergesDragonMineZSkills() {
        // Mentions are matched across case, hyphens and a phrase like "KI ATTACK", while plain
        // chat matches nothing.
        assertEquals("special_beam_cannon", NpcSkillCatalog.mentioned("Teach me the Special-Beam-Cannon?").id());
        assertEquals("ki_blast", NpcSkillCatalog.mentioned("show me a KI ATTACK").id());
        assertNull(NpcSkillCatalog.mentioned("hello there"));
        List<NpcSkillCatalog.Entry> all = NpcSkillCatalog.all();
        // Merging in the DragonMineZ skills leaves a single kamehameha entry.
        assertEquals(1, all.stream().filter(entry -> entry.id().equals("kamehameha")).count());
        NpcSkillCatalog.Entry fist = all.stream().filter(entry -> entry.id().equals("dragon_fist")).findFirst().orElseThrow();
        assertEquals("Dragon Fist", fist.name());
        assertEquals(32, fist.power());
        assertEquals(40, all.stream().filter(entry -> entry.id().equals("kicontrol")).findFirst().orElseThrow().power());
        // "TEACH YOU" reads as an offer to teach; "teach me" does not.
        assertTrue(NpcSkillCatalog.isTeachingOffer("I could TEACH YOU something"));
        assertFalse(NpcSkillCatalog.isTeachingOffer("teach me"));
    }
}
