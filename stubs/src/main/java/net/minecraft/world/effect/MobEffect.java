// Stand-in for Minecraft 1.20.1 (net.minecraft.world.effect.MobEffect): a status effect type.
package net.minecraft.world.effect;

public class MobEffect {
    private final String name;

    public MobEffect(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
