// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings): mirror and rotation for placing a template.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;

/**
 * Holds only mirror and rotation; Minecraft's also carries pivot, processors and more.
 */
public class StructurePlaceSettings {
    private Mirror mirror = Mirror.NONE;
    private Rotation rotation = Rotation.NONE;

    /** setMirror */
    public StructurePlaceSettings m_74377_(Mirror value) {
        mirror = value;
        return this;
    }

    /** setRotation */
    public StructurePlaceSettings m_74379_(Rotation value) {
        rotation = value;
        return this;
    }

    /** getMirror / getRotation */
    public Mirror m_74401_() {
        return mirror;
    }

    public Rotation m_74404_() {
        return rotation;
    }
}
