// Stand-in for DragonMineZ (com.dragonminez.common.network.S2C.StatsSyncS2C): a player's stats sent to clients.
package com.dragonminez.common.network.S2C;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public record StatsSyncS2C(UUID player) {
    public StatsSyncS2C(Player player) {
        this(player.m_20148_());
    }
}
