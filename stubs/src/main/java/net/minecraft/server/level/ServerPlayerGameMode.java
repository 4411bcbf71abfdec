// Stand-in for Minecraft 1.20.1 (net.minecraft.server.level.ServerPlayerGameMode): a player breaking and placing blocks, with Forge's events.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /** destroyBlock: posts BlockEvent.BreakEvent; a canceled break leaves the block. */
    public boolean m_9280_(BlockPos pos) {
        ServerLevel level = player.m_284548_();
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_() || MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player))) {
            return false;
        }
        return level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /** Places a block as the player, then posts BlockEvent.EntityPlaceEvent; a canceled placement is undone. */
    public boolean placeBlock(BlockPos pos, BlockState state) {
        ServerLevel level = player.m_284548_();
        BlockState old = level.m_8055_(pos);
        if (!old.m_247087_() || !level.m_7731_(pos, state, 3)) {
            return false;
        }
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, state, player))) {
            level.m_7731_(pos, old, 3);
            return false;
        }
        return true;
    }
}
