// Stand-in for DragonMineZ's character data (com.dragonminez.common.stats): a player's race.
package com.dragonminez.common.stats;

public class CharacterInfo {
    private String raceName = "human";

    public String getRaceName() {
        return raceName;
    }

    public void setRaceName(String value) {
        raceName = value;
    }
}
