package com.example.villagerreplacer.network;

import com.example.villagerreplacer.data.VillagerCharacterData;

import net.minecraft.server.level.ServerPlayer;

public final class CreateNamekianEggPacket {
    /**
     * True when the player's DragonMineZ race is a Namekian one. A player without stats counts as human.
     */
    public static boolean isNamekian(ServerPlayer player) {
        return VillagerCharacterData.playerRace(player).contains("namek");
    }

    private CreateNamekianEggPacket() {
    }
}
