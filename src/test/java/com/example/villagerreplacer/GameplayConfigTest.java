/*
 * Checks how npc_gameplay.json, written with an older Dragon Ball switch key set to false and
 * several NPC scale values, changes behaviour: creation packets from non-operators are turned away
 * while operators go on to the normal rules, battle power follows npcPowerScale, and spawn scaling
 * stays in a bounded range despite an invalid stat scale and an inverted random range.
 */
package com.example.villagerreplacer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.villagerreplacer.data.VillagerStatsData;
import com.example.villagerreplacer.network.CreateDragonBallSetPacket;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Host;

/** npc_gameplay.json written by a server owner before the first read, with the old key for the Dragon Ball switch. */
class GameplayConfigTest {
    private static Host host;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start();
        Path file = Path.of("config", "villager_replacer", "npc_gameplay.json");
        // createDirectories succeeds whether or not the folder already exists, which depends on
        // what startup has written.
        Files.createDirectories(file.getParent());
        // npcStatScale -1, and a minimum of 1.5 above a maximum of 0.5, are the bad values the
        // spawn test expects to fall back.
        Files.writeString(file, "{\"enablePlayerCreatedNamekianDragonBalls\": false, \"npcPowerScale\": 2.0, "
                + "\"npcStatScale\": -1, \"npcRandomScaleMin\": 1.5, \"npcRandomScaleMax\": 0.5}");
    }

    private static String create(ServerPlayer player) {
        // The same creation request for every caller: scale 3, type Namekian, set name "Set".
        CreateDragonBallSetPacket.handle(new CreateDragonBallSetPacket(3, 3, "Namekian", 3, "", "#FFD54F", "", "Set", "", "", "shenron", ""),
                () -> new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, player));
        return TestHost.lastMessage(player).replace("[action bar] ", "");
    }

    @Test
    void disabledDragonBallsStillLetOperatorsCreate() {
        // Nail, a non-operator, is stopped by the disabled switch first.
        assertEquals("Villager Expansion Dragon Balls are disabled by the server.", create(TestHost.player("Nail", 0)));
        // Dev at permission 4 gets past the switch and is stopped by the next rule, the race
        // check.
        assertTrue(create(TestHost.player("Dev", 4)).startsWith("Only Namekians"));
    }

    @Test
    void powerAndSpawnScalesFollowTheConfigWithBadValuesFallingBack() {
        VillagerStatsData.Values fives = new VillagerStatsData.Values(5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5);
        // Seventeen values of 5 sum to 85; with npcPowerScale 2.0 the battle power is twice that,
        // 170.
        assertEquals(170, VillagerStatsData.battlePower(fives));
        Villager villager = TestHost.villager(host.server().m_129783_(), 0, 0);
        VillagerStatsData.Values scaled = VillagerStatsData.scaleForSpawn(villager, new VillagerStatsData.Values(
                100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100));
        // From a base of 100, the scaled strength must stay between 50 and 150.
        assertTrue(scaled.strength() >= 50 && scaled.strength() <= 150, String.valueOf(scaled.strength()));
    }
}
