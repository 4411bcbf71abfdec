// Stand-in for Minecraft 1.20.1 (net.minecraft.server.PlayerAdvancements): a player's advancement progress; a finished one is announced.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<Advancement, AdvancementProgress> progress = new HashMap<>();

    public PlayerAdvancements(ServerPlayer player) {
        this.player = player;
    }

    /** getOrStartProgress */
    public AdvancementProgress m_135996_(Advancement advancement) {
        return progress.computeIfAbsent(advancement, key -> new AdvancementProgress(key.criteria()));
    }

    /** award: meets the criterion; true when that changed anything. */
    public boolean m_135988_(Advancement advancement, String criterion) {
        AdvancementProgress state = m_135996_(advancement);
        boolean wasDone = state.m_8193_();
        if (!state.m_8196_(criterion)) {
            return false;
        }
        if (!wasDone && state.m_8193_()) {
            // Every finished advancement is announced here; Minecraft announces only those whose
            // display asks for it and the gamerule allows, and grants rewards.
            player.f_8924_.m_6846_().m_240416_(Component.m_237113_(player.m_36316_().getName()
                    + " has made the advancement [" + advancement.title() + "]"), false);
        }
        return true;
    }
}
