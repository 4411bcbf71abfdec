// Stand-in for Minecraft 1.20.1 (net.minecraft.world.effect.MobEffectInstance): an effect with a duration and level.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private final boolean ambient;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true, true);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.ambient = ambient;
    }

    /** getEffect */
    public MobEffect m_19544_() {
        return effect;
    }

    /** isAmbient */
    public boolean m_19571_() {
        return ambient;
    }

    /** tick: counts the duration down; false once it has run out. */
    public boolean tick() {
        return --duration > 0;
    }
}
