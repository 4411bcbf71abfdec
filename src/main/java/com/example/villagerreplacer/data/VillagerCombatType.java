/*
 * Combat roles, stored by constant name, so renaming one makes previously stored roles read back
 * as null.
 */
package com.example.villagerreplacer.data;

public enum VillagerCombatType {
    GUARD, WARRIOR, SUPPORT, THUG
}
