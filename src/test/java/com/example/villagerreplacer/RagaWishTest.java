/*
 * Drives the /raga wish commands the way the wish system issues them, mostly through serverCommand
 * with the wisher's name, and checks their flags, chat follow-ups, advancements and sync packets.
 * Several wishes are armed by a ForgeData flag such as RagaReviveWish, RagaKillWish or
 * RagaFormWish and spend it when they succeed. Two of them take the wisher's next chat line as a
 * player name and keep that line out of other players' chat. The host runs with the dmzplus mod,
 * so the heaven level exists.
 */
package com.example.villagerreplacer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dragonminez.common.network.S2C.ProgressionSyncS2C;
import com.dragonminez.common.network.S2C.SyncWishesS2C;
import com.dragonminez.common.wish.DragonWishRegistry;
import com.dragonminez.common.wish.Wish;
import com.dragonminez.common.wish.wishes.CommandWish;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.npc.Villager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Host;

/** The /raga commands, run as the wish system runs them: by the server, with the wisher's name. */
class RagaWishTest {
    private static Host host;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start("dmzplus");
    }

    private static boolean done(ServerPlayer player, String advancement) {
        // True once the player has completed the villager_replacer advancement with that id.
        return player.m_8960_().m_135996_(host.server().m_129889_().m_136041_(new ResourceLocation("villager_replacer", advancement))).m_8193_();
    }

    /** Sends the player to the level at a spot, recording its return point as a death there would. */
    private static void sendToAfterlife(ServerPlayer player, ServerLevel afterlife) {
        player.m_6034_(10.5, 65, -3.5);
        // Dying replaces the player object, so the respawned player is looked up by name before
        // being moved; the spot set just before dying is where revives send it back.
        player.m_6074_();
        ServerPlayer respawned = host.player(player.m_36316_().getName());
        respawned.m_8999_(afterlife, 0, 65, 0, 0, 0);
    }

    @Test
    void grantStatsAddsHundredToSixStatsAndSyncs() {
        ServerPlayer dev = TestHost.player("Dev", 4);
        int strength = TestHost.stats(dev).getStats().getStrength();
        host.serverCommand("raga grantstats Dev");
        // Stats rise by exactly 100: ENE at its starting 5 becomes 105.
        assertEquals(strength + 100, TestHost.stats(dev).getStats().getStrength());
        assertEquals(105, TestHost.stats(dev).getStats().getEnergy());
        assertEquals("Raga granted +100 to every core stat.", TestHost.lastMessage(dev));
        // A progression sync packet must have been sent so the client sees the new stats.
        assertFalse(TestHost.sent(dev, ProgressionSyncS2C.class).isEmpty());
        ServerPlayer alex = TestHost.player("Alex", 0);
        // Run by a permission-0 player instead of the server, the command changes nothing and
        // strength stays at 5.
        host.command(alex, "/raga grantstats Alex");
        assertEquals(5, TestHost.stats(alex).getStats().getStrength());
    }

    @Test
    void beginReviveTakesTheNextChatLineAsTargetAndMisspellingCostsNothing() {
        ServerPlayer wisher = TestHost.player("Wisher", 0);
        sendToAfterlife(TestHost.player("Bob", 0), host.level("dragonminez:otherworld"));
        host.serverCommand("raga beginrevive Wisher");
        // "Bobb" matches nobody in the afterlife, and the wish flag stays set so the wisher can
        // try again.
        host.chat(wisher, "Bobb");
        assertEquals("Nobody alive named 'Bobb' is in the afterlife.", TestHost.lastMessage(wisher));
        assertTrue(wisher.getPersistentData().m_128471_("RagaReviveWish"));
        host.serverCommand("raga beginrevive Wisher");
        // Lower-case "bob" finds Bob, so names match regardless of case.
        host.chat(wisher, "bob");
        ServerPlayer bob = host.player("Bob");
        // Bob is returned to the overworld at the x and z recorded when he died, 10.5 and -3.5.
        assertEquals("minecraft:overworld", bob.m_9236_().m_46472_().m_135782_().toString());
        assertEquals(10.5, bob.m_20185_());
        assertEquals(-3.5, bob.m_20189_());
        // Reviving clears both Bob's revive eligibility and the wisher's flag.
        assertFalse(bob.getPersistentData().m_128471_("dmz_otherworld_revive_eligible"));
        assertFalse(wisher.getPersistentData().m_128471_("RagaReviveWish"));
        // The chat line used as input is not delivered to other players.
        assertTrue(bob.messages().stream().noneMatch(line -> line.contains("<Wisher> bob")));
    }

    @Test
    void reviveEveryoneReturnsHeavenAndOtherworldAndSpendsOneWish() {
        ServerPlayer wisher = TestHost.player("Mass", 0);
        sendToAfterlife(TestHost.player("Carl", 0), host.level("dragonminez:otherworld"));
        Villager villager = TestHost.villager(host.level("dmzplus:heaven"), 3, 3);
        // The villager's return dimension is the Nether, so reviving it should add exactly one
        // villager there.
        villager.getPersistentData().m_128359_("dmz_otherworld_return_dimension", "minecraft:the_nether");
        // Arms the wish directly through /data as byte 1, which the boolean flag reads back as
        // true.
        host.serverCommand("data modify entity Mass ForgeData.RagaReviveWish set value 1b");
        host.command(wisher, "/raga revive everyone");
        assertEquals("minecraft:overworld", host.player("Carl").m_9236_().m_46472_().m_135782_().toString());
        assertTrue(villager.m_213877_());
        assertEquals(1, host.level("minecraft:the_nether").entitySnapshot().stream().filter(Villager.class::isInstance).count());
        // The count 2 covers Carl and the villager.
        assertTrue(TestHost.lastMessage(wisher).startsWith("Everyone has been revived: 2"));
        assertFalse(wisher.getPersistentData().m_128441_("RagaReviveWish"));
    }

    @Test
    void killAndFormNeedAndSpendTheirWishFlags() {
        ServerPlayer dev = TestHost.player("Dev", 4);
        ServerPlayer victim = TestHost.player("Victim", 0);
        host.command(dev, "/raga kill Victim");
        // Even an operator is refused without the RagaKillWish flag.
        assertEquals("Choose the matching Raga wish first.", TestHost.lastMessage(dev));
        host.serverCommand("data modify entity Dev ForgeData.RagaKillWish set value 1b");
        host.command(dev, "/raga kill Victim");
        // After the kill the host hands back a different Victim object, the respawned player.
        assertNotSame(victim, host.player("Victim"));
        assertFalse(dev.getPersistentData().m_128441_("RagaKillWish"));

        host.serverCommand("data modify entity Dev ForgeData.RagaFormWish set value 1b");
        host.command(dev, "/raga form saiyanforms");
        // The form wish sets saiyanforms to level 1 and spends RagaFormWish.
        assertEquals(1, TestHost.stats(dev).getSkills().getSkillLevel("saiyanforms"));
        assertEquals("Raga unlocked form skill: saiyanforms", TestHost.lastMessage(dev));
        // With the flag spent and not re-armed, the next form command leaves godforms at 0.
        host.command(dev, "/raga form godforms");
        assertEquals(0, TestHost.stats(dev).getSkills().getSkillLevel("godforms"));
    }

    @Test
    void grantNamekPowerIsForNamekiansAndTheNextChatLineNamesTheReceiver() {
        ServerPlayer nail = TestHost.player("Nail", 0);
        ServerPlayer gohan = TestHost.player("Gohan", 0);
        host.serverCommand("raga grantnamekpower Nail");
        // Nail is not Namekian at this point, so the grant is refused.
        assertEquals("Only a Namekian may grant Namekian Dragon Ball creation power.", TestHost.lastMessage(nail));
        // A race name with a capital letter still counts as Namekian.
        TestHost.stats(nail).getCharacter().setRaceName("Namekian");
        host.serverCommand("raga grantnamekpower Nail");
        // An unknown name is reported back, and the wish is begun again below before the real
        // receiver is named.
        host.chat(nail, "Nobody");
        assertEquals("No online player is named 'Nobody'.", TestHost.lastMessage(nail));
        host.serverCommand("raga grantnamekpower Nail");
        host.chat(nail, "Gohan");
        // Gohan receives the creation flag and the power_of_a_namekian advancement.
        assertTrue(gohan.getPersistentData().m_128471_("GrantedNamekianDragonBallPower"));
        assertTrue(done(gohan, "power_of_a_namekian"));
        assertEquals("Granted Namekian Dragon Ball creation power to Gohan.", TestHost.lastMessage(nail));
        assertTrue(gohan.messages().stream().noneMatch(line -> line.contains("<Nail>")));
    }

    @Test
    void grantBloodGivesTheBottleAndDrinkingItGrantsNamekianBlood() {
        ServerPlayer krillin = TestHost.player("Krillin", 0);
        host.serverCommand("raga grantblood Krillin");
        assertEquals("Your wish produced a Bottle of Namekian Blood.", TestHost.lastMessage(krillin));
        // The wish puts the bottle in Krillin's main hand.
        assertEquals("Bottle of Namekian Blood", krillin.m_21205_().m_41786_().getString());
        krillin.m_6672_(InteractionHand.MAIN_HAND);
        // Ticking 32 times lets the use of the bottle finish before its effects are checked.
        host.tick(32);
        CompoundTag data = krillin.getPersistentData();
        assertTrue(data.m_128471_("GrantedNamekianBlood"));
        // Krillin's own race is stored as the base race, in lower case.
        assertEquals("human", data.m_128461_("GrantedNamekianBloodBaseRace"));
        assertTrue(done(krillin, "unmerciful"));
    }

    @Test
    void grantDivinePowerSetsTheFlag() {
        ServerPlayer dende = TestHost.player("Dende", 0);
        host.serverCommand("raga grantdivinepower Dende");
        assertTrue(dende.getPersistentData().m_128471_("DivineNamekianPower"));
        assertEquals("Raga granted you Divine Namekian Power.", TestHost.lastMessage(dende));
    }

    @Test
    void reviveWishIsInstalledFirstForBothDragonsAndSentOnJoin() {
        for (String dragon : new String[] {"shenron", "porunga"}) {
            // Each dragon's server wish list holds exactly one entry, this revive wish, whose
            // command runs raga beginrevive for the wishing player.
            List<Wish> wishes = DragonWishRegistry.getServerWishes().get(dragon);
            assertEquals(1, wishes.size());
            assertEquals("Revive One or Everyone", wishes.get(0).getName());
            assertEquals(List.of("raga beginrevive %player%"), ((CommandWish) wishes.get(0)).getCommands());
        }
        ServerPlayer yamcha = TestHost.player("Yamcha", 0);
        // The first SyncWishesS2C sent to a newly joined player already lists the revive wish for
        // porunga.
        SyncWishesS2C sync = TestHost.sent(yamcha, SyncWishesS2C.class).get(0);
        assertEquals("Revive One or Everyone", sync.wishes().get("porunga").get(0).getName());
        // Joining does not install the wish a second time.
        assertEquals(1, DragonWishRegistry.getServerWishes().get("shenron").size());
    }
}
