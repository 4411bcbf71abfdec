/*
 * Draws dragon ball block entities at a size looked up per block position, and registers itself as
 * the renderer for that block entity type when the client's renderers are registered. `setScale`
 * fills a static client map keyed by a position-derived long. `preRender` reads that map, or falls
 * back to a value in the ball's persistent data, maps the level to a multiplier and applies it
 * before the parent renderer draws. The maps are concurrent and static, so entries are shared by
 * every renderer instance and stay until overwritten.
 */
package com.example.villagerreplacer.client;

import com.dragonminez.client.init.blocks.renderer.DragonBallBlockRenderer;
import com.dragonminez.common.init.MainBlockEntities;
import com.dragonminez.common.init.block.entity.DragonBallBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import software.bernie.geckolib.cache.object.BakedGeoModel;

@Mod.EventBusSubscriber(modid = "villager_replacer", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ScaledDragonBallRenderer extends DragonBallBlockRenderer {
    /**
     * Levels kept here are already clamped to 1..12 by `setScale`, and take priority over the
     * persistent-data value for the same key.
     */
    private static final Map<Long, Integer> CLIENT_SCALES = new ConcurrentHashMap<>();
    private static final Map<Long, String> CLIENT_NAMES = new ConcurrentHashMap<>();

    /**
     * Indexed by clamped level, so level 3 gives 0.40F and level 12 gives 500F.
     */
    private static final float[] SCALES = {
            1.0F, 0.08F, 0.16F, 0.40F, 0.75F, 1.00F, 3.00F, 4.00F, 6.00F, 9.00F, 15.00F, 100.00F, 500.00F
    };

    public ScaledDragonBallRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void preRender(PoseStack poseStack, DragonBallBlockEntity ball, BakedGeoModel model,
                          MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender,
                          float partialTick, int packedLight, int packedOverlay, float red, float green,
                          float blue, float alpha) {
        // This key is derived the same way as in `setScale`, so a level stored there is found here
        // for the same block.
        long key = ball.m_58899_().m_121878_();
        // A ball with neither a map entry nor the persistent tag is drawn at 1.0F, rather than at
        // whatever multiplier the fallback read would select.
        boolean present = CLIENT_SCALES.containsKey(key)
                || ball.getPersistentData().m_128441_("VillagerReplacerBallScale");
        int raw = CLIENT_SCALES.getOrDefault(key, ball.getPersistentData().m_128451_("VillagerReplacerBallScale"));
        // The persistent-data value is not clamped elsewhere, so it is bounded here: a stored 20
        // becomes 12 (500F) and 0 or a negative becomes 1 (0.08F).
        int safe = Math.max(1, Math.min(12, raw));
        float scale = present ? SCALES[safe] : 1.0F;
        // The offsets are applied before and after scaling, so the scale is taken about the point
        // half a block in on both horizontal axes at the base, and the model grows around that
        // point.
        poseStack.m_85837_(0.5D, 0.0D, 0.5D);
        poseStack.m_85841_(scale, scale, scale);
        poseStack.m_85837_(-0.5D, 0.0D, -0.5D);
        super.preRender(poseStack, ball, model, bufferSource, buffer, isReRender, partialTick,
                packedLight, packedOverlay, red, green, blue, alpha);
    }

    public boolean shouldRenderOffScreen(DragonBallBlockEntity blockEntity) {
        return true;
    }

    @Override
    public int m_142163_() {
        return 4096;
    }

    /**
     * The level is clamped before storing. A null or blank name leaves any earlier name for that
     * position in place.
     */
    public static void setScale(BlockPos pos, int scale, String name) {
        CLIENT_SCALES.put(pos.m_121878_(), Math.max(1, Math.min(12, scale)));
        if (name != null && !name.isBlank()) {
            CLIENT_NAMES.put(pos.m_121878_(), name);
        }
    }

    /**
     * This handler is on the MOD bus, so it runs at renderer registration and replaces the dragon
     * ball block entity's renderer with this subclass.
     */
    @SubscribeEvent
    public static void register(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(MainBlockEntities.DRAGON_BALL_BLOCK_ENTITY.get(),
                ScaledDragonBallRenderer::new);
    }

    // Scaled balls can extend far past their block, so they are always rendered off-screen.
    @Override
    public boolean m_5932_(DragonBallBlockEntity blockEntity) {
        return shouldRenderOffScreen(blockEntity);
    }
}
