// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.ai.attributes.AttributeInstance): an entity's value of one attribute.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    private final Attribute attribute;
    private double baseValue;

    public AttributeInstance(Attribute attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.defaultValue();
    }

    /** setBaseValue */
    public void m_22100_(double value) {
        baseValue = value;
    }

    /** getBaseValue */
    public double m_22115_() {
        return baseValue;
    }

    /** getValue: the base value within the attribute's range. */
    public double m_22135_() {
        return Math.max(attribute.min(), Math.min(attribute.max(), baseValue));
    }
}
