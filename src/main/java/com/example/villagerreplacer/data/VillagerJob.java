/*
 * Village ranks; the shown getJob returns only LEADER, JUDGE, ROYAL_GUARD or null.
 */
package com.example.villagerreplacer.data;

public enum VillagerJob {
    KING, LEADER, JUDGE, ROYAL_GUARD
}
