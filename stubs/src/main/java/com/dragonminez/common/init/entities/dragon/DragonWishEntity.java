// Stand-in for DragonMineZ (com.dragonminez.common.init.entities.dragon.DragonWishEntity): a wish-granting dragon and the definition it shows.
package com.dragonminez.common.init.entities.dragon;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class DragonWishEntity extends Mob {
    private String dragonDefinitionId = "";

    public DragonWishEntity(EntityType<? extends DragonWishEntity> type, Level level) {
        super(type, level);
    }

    public void setDragonDefinitionId(String id) {
        dragonDefinitionId = id;
    }
}
