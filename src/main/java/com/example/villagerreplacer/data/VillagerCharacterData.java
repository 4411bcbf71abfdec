package com.example.villagerreplacer.data;

import com.dragonminez.common.stats.StatsCapability;

import java.util.Locale;

import net.minecraft.server.level.ServerPlayer;

public final class VillagerCharacterData {
    /**
     * "DragonMineZ:Frost Demon" becomes "frost_demon": lower case, no namespace, spaces and hyphens as
     * underscores. Null becomes "".
     */
    public static String normalizeRace(String race) {
        if (race == null) {
            return "";
        }
        String value = race.trim().toLowerCase(Locale.ROOT);
        return value.substring(value.indexOf(':') + 1).trim().replace(' ', '_').replace('-', '_');
    }

    /**
     * The player's DragonMineZ race, normalized. A player without stats is human, as DragonMineZ
     * starts every player.
     */
    public static String playerRace(ServerPlayer player) {
        return player.getCapability(StatsCapability.INSTANCE)
                .map(stats -> normalizeRace(stats.getCharacter().getRaceName()))
                .orElse("human");
    }

    private VillagerCharacterData() {
    }
}
