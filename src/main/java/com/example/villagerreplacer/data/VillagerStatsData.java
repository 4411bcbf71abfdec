/*
 * Keeps seventeen combat stats for a villager as int entries in its persistent NBT tag, each
 * bounded to 0..9999. initializeRandom fills them once per villager. It either converts four
 * legacy keys or rolls values from a UUID-based seed, with a range chosen by job and combat role,
 * then scales them through scaleForSpawn. It writes the RANDOMIZED marker so later calls stop
 * early. get reads stats back and converts legacy data on first access; set writes them, and both
 * pass through Values.clamp. battlePower turns a Values record into one scaled number.
 */
package com.example.villagerreplacer.data;

import java.util.Random;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.npc.Villager;

public final class VillagerStatsData {
    public static final String STRENGTH = "dmz_stat_strength";
    public static final String STRIKE_POWER = "dmz_stat_strike_power";
    public static final String RESISTANCE = "dmz_stat_resistance";
    public static final String VITALITY = "dmz_stat_vitality";
    public static final String KI_POWER = "dmz_stat_ki_power";
    public static final String ENERGY = "dmz_stat_energy";
    public static final String SPEED = "dmz_stat_speed";
    public static final String DEXTERITY = "dmz_stat_dexterity";
    public static final String ACCURACY = "dmz_stat_accuracy";
    public static final String EVASION = "dmz_stat_evasion";
    public static final String CRIT = "dmz_stat_crit";
    public static final String CRIT_DAMAGE = "dmz_stat_crit_damage";
    public static final String WILLPOWER = "dmz_stat_willpower";
    public static final String FLIGHT = "dmz_stat_flight";
    public static final String KI_CONTROL = "dmz_stat_ki_control";
    public static final String KI_DAMAGE = "dmz_stat_ki_damage";
    public static final String KI_DEFENSE = "dmz_stat_ki_defense";
    public static final String RANDOMIZED = "dmz_stats_randomized";

    /**
     * Used for every stat whose key is absent, and for the stats that have no legacy counterpart.
     */
    private static final int DEFAULT = 5;
    /**
     * Upper bound for every stored, read and scaled stat; the lower bound is always 0.
     */
    private static final int MAX = 9999;

    private VillagerStatsData() {}

    public record Values(int strength, int strikePower, int resistance, int vitality, int kiPower, int energy, int speed,
                         int dexterity, int accuracy, int evasion, int crit, int critDamage, int willpower, int flight,
                         int kiControl, int kiDamage, int kiDefense) {
        /**
         * Returns a new record with each field bounded to 0..MAX, for example -3 becomes 0 and
         * 12000 becomes 9999.
         */
        public Values clamp() {
            return new Values(clamp(strength), clamp(strikePower), clamp(resistance), clamp(vitality),
                    clamp(kiPower), clamp(energy), clamp(speed), clamp(dexterity), clamp(accuracy),
                    clamp(evasion), clamp(crit), clamp(critDamage), clamp(willpower), clamp(flight),
                    clamp(kiControl), clamp(kiDamage), clamp(kiDefense));
        }

        private static int clamp(int value) {
            return Math.max(0, Math.min(MAX, value));
        }

        /**
         * After clamp the sum is at most 17 * 9999 = 169983; a record of all defaults gives 85.
         */
        public int total() {
            return strength + strikePower + resistance + vitality + kiPower + energy + speed + dexterity
                    + accuracy + evasion + crit + critDamage + willpower + flight + kiControl + kiDamage + kiDefense;
        }
    }

    /**
     * Returns true only when it wrote stats on this call, and false for a null villager or one
     * already handled.
     */
    public static boolean initializeRandom(Villager villager) {
        if (villager == null) return false;
        CompoundTag tag = villager.getPersistentData();
        // Both the marker and the STRENGTH key block a second run, so stats stored by set or get
        // are not re-rolled.
        if (tag.m_128471_(RANDOMIZED) || tag.m_128441_(STRENGTH)) return false;
        // The legacy branch runs if any one of the four old keys is present; the missing ones fall
        // back to DEFAULT. These values skip scaleForSpawn and are only clamped by set.
        if (tag.m_128441_("dmz_strength") || tag.m_128441_("dmz_dexterity")
                || tag.m_128441_("dmz_willpower") || tag.m_128441_("dmz_mind")) {
            Values migrated = defaults(
                    tag.m_128441_("dmz_strength") ? tag.m_128451_("dmz_strength") : DEFAULT,
                    tag.m_128441_("dmz_dexterity") ? tag.m_128451_("dmz_dexterity") : DEFAULT,
                    tag.m_128441_("dmz_willpower") ? tag.m_128451_("dmz_willpower") : DEFAULT,
                    tag.m_128441_("dmz_mind") ? tag.m_128451_("dmz_mind") : DEFAULT);
            set(villager, migrated);
            // Sets the marker checked above so this villager is not migrated or rolled again.
            tag.m_128379_(RANDOMIZED, true);
            return true;
        }
        // The seed depends only on the halves of the villager's UUID, so the same villager rolls the
        // same stats whenever this branch runs.
        long seed = villager.m_20148_().getMostSignificantBits()
                ^ Long.rotateLeft(villager.m_20148_().getLeastSignificantBits(), 17);
        // One Random drives all seventeen rolls in field order, so reordering the roll calls
        // changes which stat gets which value for the same UUID.
        Random random = new Random(seed);
        VillagerCombatType role = VillagerCombatData.getType(villager);
        int min = 1;
        int max = 4;
        VillagerJob job = VillagerCivilizationData.getJob(villager);
        // Job is tested before combat role, so a KING whose role is GUARD still rolls 12..22. With
        // no matching job or role, including a null role, the range stays 1..4.
        if (job == VillagerJob.KING
                || job == VillagerJob.LEADER
                || job == VillagerJob.JUDGE) {
            min = 12; max = 22;
        } else if (job == VillagerJob.ROYAL_GUARD) {
            min = 10; max = 18;
        } else if (role == VillagerCombatType.GUARD) {
            min = 4; max = 8;
        } else if (role == VillagerCombatType.WARRIOR) {
            min = 6; max = 12;
        } else if (role == VillagerCombatType.SUPPORT) {
            min = 3; max = 7;
        } else if (role == VillagerCombatType.THUG) {
            min = 4; max = 10;
        }
        // Each argument is one roll in the inclusive range; with the WARRIOR range, each stat
        // lands in 6..12 before scaling.
        Values rolled = new Values(roll(random, min, max), roll(random, min, max), roll(random, min, max),
                roll(random, min, max), roll(random, min, max), roll(random, min, max), roll(random, min, max),
                roll(random, min, max), roll(random, min, max), roll(random, min, max), roll(random, min, max),
                roll(random, min, max), roll(random, min, max), roll(random, min, max), roll(random, min, max),
                roll(random, min, max), roll(random, min, max));
        set(villager, scaleForSpawn(villager, rolled));
        // Written only after set, so a failure while storing the stats leaves the villager
        // eligible for another attempt.
        tag.m_128379_(RANDOMIZED, true);
        return true;
    }

    /**
     * Inclusive on both ends: with min 4 and max 8, nextInt(5) yields 0..4 and the result is 4..8.
     */
    private static int roll(Random random, int min, int max) {
        return min + random.nextInt(max - min + 1);
    }

    /**
     * The total is multiplied by the configured power scale and rounded, with a floor of 1. A
     * total of 0 still reports 1, and a total of 85 with scale 1.0 reports 85.
     */
    public static int battlePower(Values v) {
        double scale = finitePositive(NpcGameplayConfig.get().npcPowerScale, 1.0D);
        return Math.max(1, (int) Math.round(v.total() * scale));
    }

    /**
     * One random factor per villager multiplies every stat, so the stats keep their proportions to
     * each other. Results are rounded and bounded to 0..MAX.
     */
    public static Values scaleForSpawn(Villager villager, Values base) {
        NpcGameplayConfig.Config config = NpcGameplayConfig.get();
        double statScale = finitePositive(config.npcStatScale, 1.0D);
        double low = finitePositive(config.npcRandomScaleMin, 0.8D);
        double high = finitePositive(config.npcRandomScaleMax, 1.2D);
        // A config with min 1.5 and max 0.5 is read as the range 0.5..1.5 instead of producing a
        // reversed range.
        if (high < low) { double swap = low; low = high; high = swap; }
        // Rotating by 29 instead of the 17 used for rolling gives this factor a seed that differs
        // from the roll seed.
        long seed = villager.m_20148_().getMostSignificantBits()
                ^ Long.rotateLeft(villager.m_20148_().getLeastSignificantBits(), 29);
        // With the fallback range and nextDouble 0.5, individual is 0.8 + 0.5 * 0.4 = 1.0. If low
        // equals high, the factor is exactly low.
        double individual = low + new Random(seed).nextDouble() * (high - low);
        double factor = statScale * individual;
        return new Values(
                scaled(base.strength(), factor),
                scaled(base.strikePower(), factor),
                scaled(base.resistance(), factor),
                scaled(base.vitality(), factor),
                scaled(base.kiPower(), factor),
                scaled(base.energy(), factor),
                scaled(base.speed(), factor),
                scaled(base.dexterity(), factor),
                scaled(base.accuracy(), factor),
                scaled(base.evasion(), factor),
                scaled(base.crit(), factor),
                scaled(base.critDamage(), factor),
                scaled(base.willpower(), factor),
                scaled(base.flight(), factor),
                scaled(base.kiControl(), factor),
                scaled(base.kiDamage(), factor),
                scaled(base.kiDefense(), factor));
    }

    /**
     * With factor 1.1, a value of 7 gives 7.7, which rounds to 8; a factor of 0 gives 0 for every
     * stat.
     */
    private static int scaled(int value, double factor) {
        return Math.max(0, Math.min(MAX, (int) Math.round(value * factor)));
    }

    /**
     * Replaces NaN, infinities and negative values with the fallback; zero passes through
     * unchanged.
     */
    private static double finitePositive(double value, double fallback) {
        return Double.isFinite(value) && value >= 0.0D ? value : fallback;
    }

    /**
     * Expects a non-null villager, unlike initializeRandom. The legacy conversion here does not
     * set RANDOMIZED, but it stores STRENGTH, and that alone makes initializeRandom return false
     * later.
     */
    public static Values get(Villager villager) {
        CompoundTag tag = villager.getPersistentData();
        if (!tag.m_128441_(STRENGTH)) {
            Values migrated = defaults(
                    tag.m_128441_("dmz_strength") ? tag.m_128451_("dmz_strength") : DEFAULT,
                    tag.m_128441_("dmz_dexterity") ? tag.m_128451_("dmz_dexterity") : DEFAULT,
                    tag.m_128441_("dmz_willpower") ? tag.m_128451_("dmz_willpower") : DEFAULT,
                    tag.m_128441_("dmz_mind") ? tag.m_128451_("dmz_mind") : DEFAULT);
            set(villager, migrated);
        }
        // Each key is read and bounded by read, and the final clamp bounds the record again.
        return new Values(read(tag, STRENGTH), read(tag, STRIKE_POWER), read(tag, RESISTANCE), read(tag, VITALITY),
                read(tag, KI_POWER), read(tag, ENERGY), read(tag, SPEED), read(tag, DEXTERITY), read(tag, ACCURACY),
                read(tag, EVASION), read(tag, CRIT), read(tag, CRIT_DAMAGE), read(tag, WILLPOWER), read(tag, FLIGHT),
                read(tag, KI_CONTROL), read(tag, KI_DAMAGE), read(tag, KI_DEFENSE)).clamp();
    }

    public static void set(Villager villager, Values values) {
        // Clamping before writing means out-of-range input is stored as its bounded value and
        // never rejected.
        Values v = values.clamp();
        CompoundTag tag = villager.getPersistentData();
        tag.m_128405_(STRENGTH, v.strength());
        tag.m_128405_(STRIKE_POWER, v.strikePower());
        tag.m_128405_(RESISTANCE, v.resistance());
        tag.m_128405_(VITALITY, v.vitality());
        tag.m_128405_(KI_POWER, v.kiPower());
        tag.m_128405_(ENERGY, v.energy());
        tag.m_128405_(SPEED, v.speed());
        tag.m_128405_(DEXTERITY, v.dexterity());
        tag.m_128405_(ACCURACY, v.accuracy());
        tag.m_128405_(EVASION, v.evasion());
        tag.m_128405_(CRIT, v.crit());
        tag.m_128405_(CRIT_DAMAGE, v.critDamage());
        tag.m_128405_(WILLPOWER, v.willpower());
        tag.m_128405_(FLIGHT, v.flight());
        tag.m_128405_(KI_CONTROL, v.kiControl());
        tag.m_128405_(KI_DAMAGE, v.kiDamage());
        tag.m_128405_(KI_DEFENSE, v.kiDefense());
    }

    /**
     * Spreads four legacy values over the new layout. Old dexterity fills both strikePower and
     * dexterity, old mind fills energy, and every other stat gets DEFAULT.
     */
    private static Values defaults(int strength, int dexterity, int willpower, int mind) {
        return new Values(strength, dexterity, DEFAULT, DEFAULT, DEFAULT, mind, DEFAULT, dexterity, DEFAULT,
                DEFAULT, DEFAULT, DEFAULT, willpower, DEFAULT, DEFAULT, DEFAULT, DEFAULT);
    }

    /**
     * Falls back to DEFAULT when m_128441_ reports false for the key, then bounds the result to
     * 0..MAX.
     */
    private static int read(CompoundTag tag, String key) {
        return Math.max(0, Math.min(MAX, tag.m_128441_(key) ? tag.m_128451_(key) : DEFAULT));
    }
}
