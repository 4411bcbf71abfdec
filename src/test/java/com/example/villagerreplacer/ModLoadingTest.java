/*
 * Confirms what the mod sets up once the host has started: its three command roots, seven numbered
 * player Dragon Ball blocks with matching items, the ki temperature status reply, the
 * operator-only HTC exit command with its saved HtcExitData, and the raga_balls pack files written
 * under dragonballs at start.
 */
package com.example.villagerreplacer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.villagerreplacer.data.HtcExitData;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Host;

class ModLoadingTest {
    private static Host host;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start();
    }

    @Test
    void modRegistersItsCommandsBlocksAndSubscribers() {
        for (String command : new String[] {"raga", "dmzdb", "kitemperature"}) {
            // Each name must be a direct child of the server's command dispatcher root.
            assertNotNull(host.server().m_129892_().m_82094_().getRoot().getChild(command), command);
        }
        // Ids run from player_dragon_ball_1 to player_dragon_ball_7, and each must exist as both a
        // block and an item.
        for (int number = 1; number <= 7; number++) {
            ResourceLocation id = new ResourceLocation("villager_replacer", "player_dragon_ball_" + number);
            assertNotNull(ForgeRegistries.BLOCKS.getValue(id));
            assertNotNull(ForgeRegistries.ITEMS.getValue(id));
        }
        ServerPlayer dev = TestHost.player("Dev", 4);
        host.command(dev, "/kitemperature status");
        // A fresh player starts at resistance level 0 of 20, turned off.
        assertTrue(TestHost.lastMessage(dev).startsWith("Ki Temperature Resistance: level 0/20 (OFF)"));
    }

    @Test
    void htcExitIsSetByOperatorsOnly() {
        ServerPlayer dev = TestHost.player("Dev", 4);
        ServerPlayer alex = TestHost.player("Alex", 0);
        // Alex, at permission 0, is refused, and the overworld's HtcExitData stays unset.
        host.command(alex, "/dmzdb htc set 9 9 9");
        assertTrue(TestHost.lastMessage(alex).startsWith("[failure]"));
        assertFalse(HtcExitData.get(host.server().m_129783_()).isSet());
        host.command(dev, "/dmzdb htc set 1 64 2");
        // Coordinates come back as doubles, and the exit is recorded for the Overworld.
        assertEquals("Hyperbolic Time Chamber exit set to 1.0 64.0 2.0 in the Overworld.", TestHost.lastMessage(dev));
    }

    @Test
    void ragaBallPackIsWrittenAtStart() throws Exception {
        // Relative to the working folder, which TestHost.start clears before the first start, so
        // these files come from this run.
        Path root = Path.of("dragonballs", "raga_balls");
        assertTrue(Files.readString(root.resolve("definitions/ballset.json")).contains("\"id\": \"raga\""));
        assertTrue(Files.readString(root.resolve("definitions/shenron_custom_wishes.json")).contains("\"dragon\":\"shenron\""));
        assertTrue(Files.exists(root.resolve("README.txt")));
    }
}
