// Stand-in for DragonMineZ (com.dragonminez.common.network.S2C.ProgressionSyncS2C): a player's progression sent to clients.
package com.dragonminez.common.network.S2C;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public record ProgressionSyncS2C(UUID player) {
    public ProgressionSyncS2C(Player player) {
        this(player.m_20148_());
    }
}
