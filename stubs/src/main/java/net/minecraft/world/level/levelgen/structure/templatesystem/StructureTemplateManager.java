// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager): the templates the host was given, by id.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class StructureTemplateManager {
    private final Map<ResourceLocation, StructureTemplate> templates = new HashMap<>();

    /** get */
    public Optional<StructureTemplate> m_230407_(ResourceLocation id) {
        return Optional.ofNullable(templates.get(id));
    }

    /** Hands the host a template under an id. */
    public void put(ResourceLocation id, StructureTemplate template) {
        templates.put(id, template);
    }
}
