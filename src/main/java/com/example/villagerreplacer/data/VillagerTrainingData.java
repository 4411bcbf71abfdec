package com.example.villagerreplacer.data;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.npc.Villager;

/**
 * Forms and skills a villager has learned, kept in its persistent data by id, so learning one twice
 * stores it once.
 */
public final class VillagerTrainingData {
    public static final String FORMS = "dmz_forms";
    public static final String SKILLS = "dmz_skills";

    public record Skill(String id, String name, String description, int power, int ki, int cooldown) {
    }

    /** Stored as form id to group. */
    public static void addForm(Villager villager, String group, String form) {
        CompoundTag forms = villager.getPersistentData().m_128469_(FORMS);
        forms.m_128359_(form, group);
        villager.getPersistentData().m_128365_(FORMS, forms);
    }

    public static void addSkill(Villager villager, Skill skill) {
        CompoundTag entry = new CompoundTag();
        entry.m_128359_("Name", skill.name());
        entry.m_128359_("Description", skill.description());
        entry.m_128405_("Power", skill.power());
        entry.m_128405_("Ki", skill.ki());
        entry.m_128405_("Cooldown", skill.cooldown());
        CompoundTag skills = villager.getPersistentData().m_128469_(SKILLS);
        skills.m_128365_(skill.id(), entry);
        villager.getPersistentData().m_128365_(SKILLS, skills);
    }

    private VillagerTrainingData() {
    }
}
