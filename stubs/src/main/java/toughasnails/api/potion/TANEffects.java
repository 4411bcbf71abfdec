// Stand-in for Tough As Nails (toughasnails.api.potion.TANEffects): the thirst effect of contaminated water.
package toughasnails.api.potion;

import net.minecraft.world.effect.MobEffect;

public final class TANEffects {
    public static MobEffect THIRST = new MobEffect("toughasnails:thirst");

    private TANEffects() {
    }
}
