/*
 * Every 200 ticks on each server level, groups adult villagers into 96-block cells and assigns
 * roles by UUID order. The first villager is leader, the second is judge, or the leader when
 * alone, and the third and fourth are guards. Roles are stored as persistent boolean flags, and
 * each official also stores the leader's UUID. The per-villager follow handler reads that UUID to
 * walk toward the leader. Stat boosts happen once per villager, guarded by flags, while type, form
 * and skills are reapplied every cycle.
 */
package com.example.villagerreplacer.event;

import com.example.villagerreplacer.data.NpcSkillCatalog;
import com.example.villagerreplacer.data.VillagerCombatData;
import com.example.villagerreplacer.data.VillagerCombatType;
import com.example.villagerreplacer.data.VillagerStatsData;
import com.example.villagerreplacer.data.VillagerTrainingData;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "villager_replacer", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class VillageJudgeEvents {

    @SubscribeEvent
    public static void tick(TickEvent.LevelTickEvent e) {
        // Only at END phase, on a server level, when the level counter is a multiple of 200.
        if (e.phase != TickEvent.Phase.END || !(e.level instanceof ServerLevel level) || level.m_46467_() % 200 != 0) return;
        Map<Long, List<Villager>> villages = new HashMap<>();
        for (Entity entity : level.m_8583_()) {
            if (!(entity instanceof Villager v) || v.m_6162_() || !level.m_8802_(v.m_20183_())) continue;
            // Group adult villagers into 96x96 block cells, packed as one long key
            int x = Math.floorDiv(v.m_20183_().m_123341_(), 96), z = Math.floorDiv(v.m_20183_().m_123343_(), 96);
            // x fills the high 32 bits and z the low 32. z is masked so a negative z does not
            // sign-extend over x. For example, block x -5 gives cell -1 and block z 200 gives cell
            // 2.
            long key = ((long) x << 32) ^ ((long) z & 0xffffffffL);
            villages.computeIfAbsent(key, k -> new ArrayList<>()).add(v);
        }
        for (List<Villager> group : villages.values()) {
            // Sorting by UUID keeps the same villagers in the same roles for as long as the
            // group's members do not change.
            group.sort(Comparator.comparing(Entity::m_20148_));
            Villager leader = group.get(0);
            Villager judge = group.size() > 1 ? group.get(1) : leader;
            for (int i = 0; i < group.size(); i++) {
                Villager v = group.get(i);
                // Officials are the judge and the guards at indexes 2 and 3. The leader counts
                // only when it is also the judge. Everyone else loses the stored leader id, so a
                // villager that drops out of a role stops following.
                boolean official = v == judge || i == 2 || i == 3;
                v.getPersistentData().m_128379_("dmz_village_leader", v == leader);
                v.getPersistentData().m_128379_("dmz_village_judge", v == judge);
                v.getPersistentData().m_128379_("dmz_village_guard", i == 2 || i == 3);
                if (official) v.getPersistentData().m_128362_("dmz_village_leader_id", leader.m_20148_()); else v.getPersistentData().m_128473_("dmz_village_leader_id");
            }
            leader.m_20340_(true); judge.m_20340_(true);
            // The form, combat type and guard skills are reapplied every cycle. Stats change only
            // once because of the flags checked inside the make and balance methods.
            VillagerTrainingData.addForm(judge, "", "god");
            judge.getPersistentData().m_128359_("dmz_judge_form", "god");
            VillagerCombatData.setType(judge, VillagerCombatType.WARRIOR);
            makeJudgeStrong(judge);
            if (leader != judge) makeLeaderStrong(leader);
            // Guards exist only in groups of three or more, and at most two are assigned.
            for (int i = 2; i < Math.min(4, group.size()); i++) {
                Villager guard = group.get(i);
                VillagerCombatData.setType(guard, VillagerCombatType.GUARD);
                balanceGuard(guard);
                teach(guard, "super_god_fist");
            }
        }
    }

    @SubscribeEvent
    public static void follow(LivingEvent.LivingTickEvent e) {
        if (!(e.getEntity() instanceof Villager follower) || follower.m_9236_().f_46443_) return;
        // Throttled to once per 40 ticks, with the phase taken from the entity id so villagers do
        // not all run on the same tick. Villagers without a leader id, and the leader itself, are
        // skipped.
        if (follower.f_19797_ % 40 != Math.floorMod(follower.m_19879_(), 40)
                || !follower.getPersistentData().m_128403_("dmz_village_leader_id")
                || follower.getPersistentData().m_128471_("dmz_village_leader")) return;
        if (!(follower.m_9236_() instanceof ServerLevel level)
                || !(level.m_8791_(follower.getPersistentData().m_128342_("dmz_village_leader_id")) instanceof Villager leader)) return;
        double distance = follower.m_20280_(leader);
        boolean leaderMoving = leader.m_20184_().m_165925_() > 0.0025d;
        // Beyond 144 the follower moves when the leader is moving, and beyond 400 it moves
        // regardless, at the faster 1.2 speed. Within 64, with no m_5448_ target and a blank
        // current task, navigation is stopped. Between 64 and 144, or when a target is set,
        // nothing happens.
        if (follower.m_5448_() == null && distance > 144d && (leaderMoving || distance > 400d)) {
            follower.m_21573_().m_5624_(leader, distance > 400d ? 1.2d : 0.9d);
        } else if (distance < 64d && follower.m_5448_() == null && follower.getPersistentData().m_128461_("dmz_current_task").isBlank()) {
            follower.m_21573_().m_26573_();
        }
    }

    /**
     * The flag is set last, so the judge's stats are scaled and its skills taught once per
     * villager, and later cycles return immediately.
     */
    private static void makeJudgeStrong(Villager judge) {
        if (judge.getPersistentData().m_128471_("dmz_role_stats_v2_judge")) return;
        VillagerStatsData.set(judge, VillagerStatsData.scaleForSpawn(judge, new VillagerStatsData.Values(78,76,82,88,84,90,55,72,75,68,32,70,80,58,82,86,84)));
        teach(judge, "kamehameha");
        teach(judge, "spirit_bomb");
        teach(judge, "ki_boost");
        teach(judge, "ki_protection");
        refresh(judge);
        judge.getPersistentData().m_128379_("dmz_role_stats_v2_judge", true);
    }

    private static void makeLeaderStrong(Villager leader) {
        if (leader.getPersistentData().m_128471_("dmz_role_stats_v2_leader")) return;
        VillagerStatsData.set(leader, VillagerStatsData.scaleForSpawn(leader, new VillagerStatsData.Values(52,50,58,62,55,64,42,48,52,45,22,48,60,40,55,58,56)));
        teach(leader, "super_god_fist");
        teach(leader, "ki_wave");
        teach(leader, "ki_sense");
        refresh(leader);
        leader.getPersistentData().m_128379_("dmz_role_stats_v2_leader", true);
    }

    /**
     * Guards receive much lower base values than the judge or leader and learn no skills here;
     * their fist skill is taught in tick.
     */
    private static void balanceGuard(Villager guard) {
        if (guard.getPersistentData().m_128471_("dmz_role_stats_v2_guard")) return;
        VillagerStatsData.set(guard, VillagerStatsData.scaleForSpawn(guard, new VillagerStatsData.Values(13,12,14,15,6,8,10,11,10,8,5,8,11,6,7,7,9)));
        refresh(guard);
        guard.getPersistentData().m_128379_("dmz_role_stats_v2_guard", true);
    }

    /**
     * Runs VillagerStatEvents.refresh and then passes m_21233_ into m_21153_ on the same villager.
     */
    private static void refresh(Villager v) { VillagerStatEvents.refresh(v); v.m_21153_(v.m_21233_()); }

    /**
     * Does a linear search of the catalog and copies the matching entry into a Skill. An unknown
     * id teaches nothing.
     */
    private static void teach(Villager v, String id) {
        for (NpcSkillCatalog.Entry entry : NpcSkillCatalog.all()) {
            if (entry.id().equals(id)) {
                VillagerTrainingData.addSkill(v, new VillagerTrainingData.Skill(entry.id(), entry.name(), entry.description(), entry.power(), entry.ki(), entry.cooldown()));
                return;
            }
        }
    }

    private VillageJudgeEvents() {}
}
