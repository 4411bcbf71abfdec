// Stand-in for GeckoLib 4 (software.bernie.geckolib.renderer.GeoBlockRenderer): renders a block entity: pushes the pose, runs preRender, draws nothing, pops.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.world.level.block.entity.BlockEntity;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.model.GeoModel;

public class GeoBlockRenderer<T extends BlockEntity> implements BlockEntityRenderer<T> {
    private final BakedGeoModel baked = new BakedGeoModel();

    /**
     * The model is ignored, whereas GeckoLib's renderer uses it to find and draw the baked model.
     */
    public GeoBlockRenderer(GeoModel<T> model) {
    }

    @Override
    public void m_6922_(T animatable, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        poseStack.m_85836_();
        preRender(poseStack, animatable, baked, bufferSource, null, false, partialTick, packedLight, packedOverlay, 1.0F, 1.0F, 1.0F, 1.0F);
        poseStack.m_85849_();
    }

    public void preRender(PoseStack poseStack, T animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer,
                          boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
    }
}
