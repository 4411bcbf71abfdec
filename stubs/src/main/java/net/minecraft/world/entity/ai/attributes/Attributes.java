// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.ai.attributes.Attributes): the vanilla attributes used here.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    /** MAX_HEALTH */
    public static final Attribute f_22276_ = new Attribute("generic.max_health", 20.0D, 1.0D, 1024.0D);
    public static final Attribute MOVEMENT_SPEED = new Attribute("generic.movement_speed", 0.5D, 0.0D, 1024.0D);

    private Attributes() {
    }
}
