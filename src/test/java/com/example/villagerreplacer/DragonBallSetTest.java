/*
 * Exercises player-created Dragon Ball sets on one shared host: opening the creation screen by key
 * and submitting it, rendering balls at a synced or stored scale, the gather, erase and grant
 * admin commands, and the order in which creation rules refuse a request. Tests build creators
 * with creator(), send the creation packet with create() as the server would receive it, and read
 * placements back with placed() from the per-player record in the Nether. Players persist by name
 * across tests, so a later creator() call resets the same player's skills and resources rather
 * than making a new one.
 */
package com.example.villagerreplacer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dragonminez.common.init.MainBlockEntities;
import com.dragonminez.common.init.block.entity.DragonBallBlockEntity;
import com.dragonminez.common.quest.QuestRegistry;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.skills.Skill;
import com.example.villagerreplacer.client.ClientSetupEvents;
import com.example.villagerreplacer.client.gui.DragonBallCreationScreen;
import com.example.villagerreplacer.data.NamekDragonBallDimensionData;
import com.example.villagerreplacer.network.CreateDragonBallSetPacket;
import com.example.villagerreplacer.network.DragonBallScalePacket;
import com.example.villagerreplacer.network.NetworkHandler;
import com.example.villagerreplacer.registry.ModBlocks;
import com.mojang.blaze3d.vertex.PoseStack;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Host;

class DragonBallSetTest {
    /**
     * Shared by every test; TestHost.start hands back the same Host on each call, so every test
     * class in the JVM works in one world.
     */
    private static Host host;
    /**
     * The Nether level that every creation and placement check in this class uses.
     */
    private static ServerLevel nether;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start();
        nether = host.level("minecraft:the_nether");
        // Dev joins first at permission level 4; later lookups of "Dev" return this same player,
        // so it stays level 4 even when creator passes 0.
        TestHost.player("Dev", 4);
    }

    /** A Namekian (or the given race) with the four ki skills, 100 ENE and 1,000 TP, in the Nether at x. */
    private static ServerPlayer creator(String name, String race, int x) {
        // Returns an existing player of that name if there is one, so calling creator twice with
        // one name reuses and resets that player.
        ServerPlayer player = TestHost.player(name, 0);
        StatsData stats = TestHost.stats(player);
        stats.getCharacter().setRaceName(race);
        // All four ki skills at level 1; removing any one of them trips the "requires Ki Control"
        // refusal checked further down.
        for (String skill : new String[] {"kicontrol", "kimanipulation", "ki_infusion", "ki_protection"}) {
            stats.getSkills().getAllSkills().put(skill, new Skill(skill, 1, true, 10));
        }
        // Exactly the minimum: 100 ENE and 1,000 TP pass, while 99 ENE is refused.
        stats.getStats().setEnergy(100);
        stats.getResources().setTrainingPoints(1000);
        player.m_8999_(nether, x, 65, 0, 0, 0);
        return player;
    }

    /** The creation packet as the server handles it from this player's client. */
    private static String create(ServerPlayer player, int scale, String type) {
        // Only scale and type vary per call; the string "Set" here is the name that gathered balls
        // later read back.
        CreateDragonBallSetPacket.handle(new CreateDragonBallSetPacket(3, scale, type, 3, "", "#FFD54F", "SCALES=#7AC943",
                "Set", "No Drain", "Lightning", "shenron", ""), () -> new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, player));
        // Replies arrive as action-bar messages, so the prefix is dropped and callers compare
        // plain text.
        return TestHost.lastMessage(player).replace("[action bar] ", "");
    }

    private static List<BlockPos> placed(ServerPlayer player) {
        // Reads the positions recorded for this player in the Nether's
        // NamekDragonBallDimensionData, so it reflects what the server tracked rather than a scan
        // of blocks.
        return NamekDragonBallDimensionData.forPlayer(nether, player).positions().stream().map(BlockPos::m_122022_).toList();
    }

    @Test
    void keyOpensScreenWhoseChoicesCreateTheSet() throws Exception {
        ServerPlayer dev = creator("Dev", "namekian", 0);
        // The key press is handled on the next tick, after which the creation screen is expected
        // to be open.
        ClientSetupEvents.CREATE_DRAGON_BALLS.press();
        host.tick(1);
        DragonBallCreationScreen screen = (DragonBallCreationScreen) host.client().f_91080_;
        // Rendered once before any input, so the widgets are in place for the lookup and click
        // that follow.
        screen.m_88315_(new GuiGraphics(), 0, 0, 0.0F);
        ((EditBox) screen.m_6702_().stream().filter(EditBox.class::isInstance).findFirst().orElseThrow()).m_94144_("Piccolo Set");
        // A click at (500, 630) acts as the submit: afterwards the screen is closed and the set
        // exists.
        screen.m_6375_(500, 630, 0);

        assertNull(host.client().f_91080_);
        List<BlockPos> balls = placed(dev);
        // Three balls, each placed as the PLAYER_DRAGON_BALLS block at its index and tagged with
        // scale 3, the typed name, its 1-based number and Dev's UUID.
        assertEquals(3, balls.size());
        for (int i = 0; i < 3; i++) {
            assertTrue(nether.m_8055_(balls.get(i)).m_60713_(ModBlocks.PLAYER_DRAGON_BALLS.get(i).get()));
            CompoundTag data = nether.m_7702_(balls.get(i)).getPersistentData();
            assertEquals(3, data.m_128451_("VillagerReplacerBallScale"));
            assertEquals("Piccolo Set", data.m_128461_("VillagerReplacerBallName"));
            assertEquals(i + 1, data.m_128451_("VillagerReplacerBallNumber"));
            assertEquals(dev.m_20148_(), data.m_128342_("VillagerReplacerBallOwner"));
        }
        // Scale 3 costs 30%: 100 ENE drops to 70 and 1,000 TP to 700, matching the message checked
        // below.
        assertEquals(70, TestHost.stats(dev).getStats().getEnergy());
        assertEquals(700.0F, TestHost.stats(dev).getResources().getTrainingPoints());
        CompoundTag set = dev.getPersistentData().m_128469_("NamekDragonBallSet");
        // The screen's colours are stored split by part: #7AC943 as DragonColor and #FFD54F as
        // DragonColorBELLY.
        assertEquals("#7AC943", set.m_128461_("DragonColor"));
        assertEquals("#FFD54F", set.m_128461_("DragonColorBELLY"));
        // Six scale-sync packets carrying the set name reach Dev for the three balls.
        assertEquals(6, TestHost.sent(dev, DragonBallScalePacket.class).stream().filter(packet -> packet.name().equals("Piccolo Set")).count());
        // The set is also written out as a pack under dragonballs/dev_balls, with the typed name
        // as display_name.
        assertTrue(Files.readString(Path.of("dragonballs/dev_balls/definitions/ballset.json")).contains("\"display_name\": \"Piccolo Set\""));
        // Creating a set awards the namekians_wrath advancement.
        assertTrue(dev.m_8960_().m_135996_(host.server().m_129889_().m_136041_(new ResourceLocation("villager_replacer", "namekians_wrath"))).m_8193_());
        assertEquals("Created and scattered 3 balls from 'Piccolo Set' across 1 dimension(s). 30% ENE and TP consumed.",
                TestHost.lastMessage(dev).replace("[action bar] ", ""));
    }

    @Test
    void renderedBallsTakeTheirScaleFromThePacketElseTheBlockEntity() {
        ServerPlayer dev = TestHost.player("Dev", 4);
        BlockEntityRenderer<DragonBallBlockEntity> renderer = host.renderers()
                .blockEntityRenderer(MainBlockEntities.DRAGON_BALL_BLOCK_ENTITY.get()).m_173570_(new BlockEntityRendererProvider.Context());
        List<Float> scales = new ArrayList<>();
        PoseStack pose = TestHost.recordingScales(scales);
        // Three balls two blocks apart: one gets a scale packet and stored data, one only stored
        // data, one neither.
        BlockPos synced = new BlockPos(500, 65, 0);
        BlockPos stored = new BlockPos(502, 65, 0);
        BlockPos plain = new BlockPos(504, 65, 0);
        for (BlockPos pos : List.of(synced, stored, plain)) {
            nether.m_46597_(pos, ModBlocks.PLAYER_DRAGON_BALLS.get(0).get().m_49966_());
        }
        // Both synced and stored hold stored scale 2, so the synced ball's result shows the packet
        // value winning over the block entity's data.
        nether.m_7702_(stored).getPersistentData().m_128405_("VillagerReplacerBallScale", 2);
        nether.m_7702_(synced).getPersistentData().m_128405_("VillagerReplacerBallScale", 2);
        NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> dev), new DragonBallScalePacket(synced, 6, "Set"));
        for (BlockPos pos : List.of(synced, stored, plain)) {
            renderer.m_6922_((DragonBallBlockEntity) nether.m_7702_(pos), 0.0F, pose, null, 0, 0);
        }
        // One recorded x factor per render, in placement order: 3.0 from packet scale 6, 0.16 from
        // stored scale 2, and 1.0 when neither source gives a scale.
        assertEquals(List.of(3.0F, 0.16F, 1.0F), scales);
        assertEquals(4096, renderer.m_142163_());
        assertTrue(renderer.m_5932_((DragonBallBlockEntity) nether.m_7702_(plain)));
    }

    @Test
    void gatherMovesBallsNearThePlayerOnlyWhenEnoughExist() {
        // The gatherer's set is created around x = 1000 in the Nether.
        ServerPlayer gatherer = creator("Gatherer", "namekian", 1000);
        ServerPlayer dev = TestHost.player("Dev", 4);
        create(gatherer, 3, "Namekian");
        // Asking for more balls than the three placed is refused with a failure message naming the
        // count.
        host.command(dev, "/dmzdb gather Gatherer 4");
        assertEquals("[failure] Gatherer only has 3 active Dragon Balls in this world; cannot gather 4.", TestHost.lastMessage(dev));
        BlockPos first = placed(gatherer).get(0);
        // Gathering two rewrites the recorded positions: the old first spot is checked with
        // m_60795_, and exactly two new positions must be within 26 of (1000, 65, 0) by m_123331_.
        host.command(dev, "/dmzdb gather Gatherer 2");
        List<BlockPos> now = placed(gatherer);
        assertTrue(nether.m_8055_(first).m_60795_());
        assertEquals(2, now.stream().filter(pos -> pos.m_123331_(new BlockPos(1000, 65, 0)) <= 26).count());
        // A gathered ball lands at (1005, 65, 0) and keeps the set name "Set" that create() sent.
        assertEquals("Set", nether.m_7702_(new BlockPos(1005, 65, 0)).getPersistentData().m_128461_("VillagerReplacerBallName"));
    }

    @Test
    void eraseRemovesThePlacedSetSoANewOneCanBeMade() {
        ServerPlayer eraser = creator("Eraser", "namekian", 2000);
        create(eraser, 3, "Namekian");
        List<BlockPos> balls = placed(eraser);
        // The erase command is run by the level-4 Dev against the owner's name.
        host.command(TestHost.player("Dev", 4), "/dmzdb erase Eraser");
        balls.forEach(pos -> assertTrue(nether.m_8055_(pos).m_60795_()));
        // Erasing also empties the owner's NamekDragonBallSet tag, which lets creation pass the
        // one-set rule again.
        assertTrue(eraser.getPersistentData().m_128469_("NamekDragonBallSet").m_128456_());
        // The first creation spent 30%, so ENE and TP are put back to the minimums before trying
        // again.
        TestHost.stats(eraser).getStats().setEnergy(100);
        TestHost.stats(eraser).getResources().setTrainingPoints(1000);
        assertTrue(create(eraser, 3, "Namekian").startsWith("Created and scattered 3 balls"));
    }

    @Test
    void grantCommandsSetFlagsAndAwardAdvancementsInBothSpellings() {
        ServerPlayer dev = TestHost.player("Dev", 4);
        ServerPlayer goku = TestHost.player("Goku", 0);
        // A namespaced, capitalised race id; the blood grant stores it as the bare lower-case
        // "saiyan".
        TestHost.stats(goku).getCharacter().setRaceName("dragonminez:Saiyan");
        // Both argument spellings are accepted: "Namekian Power" and "namekian blood" differ in
        // case.
        host.command(dev, "/dmzdb grant Goku Namekian Power");
        host.command(dev, "/dmzdb grant Goku namekian blood");
        assertTrue(goku.getPersistentData().m_128471_("GrantedNamekianDragonBallPower"));
        assertEquals("saiyan", goku.getPersistentData().m_128461_("GrantedNamekianBloodBaseRace"));
        // The reply reports a 50/50 split between Namekian and the stored base race.
        assertEquals("Granted Namekian blood to Goku. Their offspring will inherit 50% Namekian and 50% saiyan genetics.", TestHost.lastMessage(dev));
        // Each grant awards its own advancement: power_of_a_namekian for the power and unmerciful
        // for the blood.
        for (String id : new String[] {"power_of_a_namekian", "unmerciful"}) {
            assertTrue(goku.m_8960_().m_135996_(host.server().m_129889_().m_136041_(new ResourceLocation("villager_replacer", id))).m_8193_());
        }
    }

    @Test
    void creationRulesRefuseBeforeAnythingIsTaken() {
        // Each refusal below comes before any cost is taken; the TP check after the ENE refusal
        // shows nothing was consumed.
        ServerPlayer human = creator("Yamcha", "human", 3000);
        assertTrue(create(human, 3, "Namekian").startsWith("Only Namekians, players with Namekian blood"));
        // The GrantedNamekianDragonBallPower flag lets a non-Namekian pass the race rule.
        human.getPersistentData().m_128379_("GrantedNamekianDragonBallPower", true);
        // Scale 11 with type Stable asks for Divine Balls, which need a space dimension, and the
        // Nether is not one.
        assertEquals("Divine Balls can only be created in an installed space dimension.", create(human, 11, "Stable"));
        assertTrue(create(human, 3, "Namekian").startsWith("Created"));
        // A granted non-Namekian's set gets the white_shenron dragon.
        assertEquals("white_shenron", human.getPersistentData().m_128469_("NamekDragonBallSet").m_128461_("DragonType"));

        ServerPlayer nail = creator("Nail", "namekian", 4000);
        // The Stable type is refused for a Namekian creator.
        assertEquals("White Shenron is stable only for granted non-Namekian creators.", create(nail, 3, "Stable"));
        TestHost.stats(nail).getSkills().getAllSkills().remove("ki_infusion");
        assertTrue(create(nail, 3, "Namekian").startsWith("Dragon Ball creation requires Ki Control"));
        // creator returns the same Nail with skills and resources reset, and Nail is then sent to
        // dragonminez:namek, where creation is refused.
        creator("Nail", "namekian", 4000).m_8999_(host.level("dragonminez:namek"), 0, 65, 0, 0, 0);
        assertEquals("Dragon Balls cannot be created on Earth or Namek.", create(nail, 3, "Namekian"));
        nail.m_8999_(nether, 4000, 65, 0, 0, 0);
        // Back in the Nether with one ENE below the minimum; the following TP check shows the
        // 1,000 TP were left untouched.
        TestHost.stats(nail).getStats().setEnergy(99);
        assertEquals("Dragon Ball creation requires at least 100 ENE and 1,000 TP.", create(nail, 3, "Namekian"));
        assertEquals(1000.0F, TestHost.stats(nail).getResources().getTrainingPoints());

        // creator resets ENE to 100, so only the God type's saga rule can refuse here.
        assertEquals("God Balls require every quest in the entire DragonMineZ saga to be completed.", create(creator("Nail", "namekian", 4000), 3, "God"));
        // Scales 12 and 13 both count as Godlike and first need the DivineNamekianPower flag.
        assertEquals("Godlike size requires Divine Namekian Power granted by Raga.", create(nail, 12, "Namekian"));
        assertEquals("Godlike size requires Divine Namekian Power granted by Raga.", create(nail, 13, "Namekian"));
        nail.getPersistentData().m_128379_("DivineNamekianPower", true);
        // The Godlike rules are checked in order: divine flag, then every quest completed, then a
        // godforms level.
        assertEquals("Godlike size requires the entire saga to be completed.", create(nail, 12, "Namekian"));
        QuestRegistry.getAllQuests().keySet().forEach(TestHost.stats(nail).getPlayerQuestData()::completeQuest);
        assertEquals("Godlike size requires at least one unlocked god form for your race.", create(nail, 12, "Namekian"));
        TestHost.stats(nail).getSkills().setSkillLevel("godforms", 1);
        // Godlike scale 12 succeeds and costs 100% of ENE and TP, against 30% at scale 3.
        assertTrue(create(nail, 12, "Namekian").endsWith("100% ENE and TP consumed."));
        // A second set is refused while the player tag records one.
        assertEquals("You already own a Dragon Ball set. A Namekian may only create one personal set.", create(creator("Nail", "namekian", 4000), 3, "Namekian"));
        // Removing the player's set tag alone does not free the slot: the Nether still holds
        // Nail's placed set, and the refusal names that dimension.
        nail.getPersistentData().m_128473_("NamekDragonBallSet");
        assertEquals("Your Dragon Ball slot is already occupied in minecraft:the_nether.", create(nail, 3, "Namekian"));
    }
}
