/*
 * Draws wandering traders with a player-shaped model and the vanilla wandering trader texture. The
 * renderer adds a held-item layer, a 0.35F shadow size and a uniform 0.94 scale. The nested model
 * runs the parent animation first, then overrides the pose of the two arm parts when both
 * held-item checks pass.
 */
package com.example.villagerreplacer.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.npc.WanderingTrader;

public final class WanderingTraderReplacementRenderer
        extends MobRenderer<WanderingTrader, WanderingTraderReplacementRenderer.TraderModel> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "minecraft", "textures/entity/wandering_trader.png");

    public WanderingTraderReplacementRenderer(EntityRendererProvider.Context context) {
        super(context, new TraderModel(context), 0.35F);
        m_115326_(new ItemInHandLayer<>(this, context.m_234598_()));
    }

    @Override
    public ResourceLocation m_5478_(WanderingTrader entity) {
        return TEXTURE;
    }

    @Override
    protected void m_7546_(WanderingTrader entity, PoseStack poseStack, float partialTick) {
        // The scale is applied to the pose stack every frame with equal factors, so proportions
        // are kept.
        poseStack.m_85841_(0.94F, 0.94F, 0.94F);
    }

    static final class TraderModel extends PlayerModel<WanderingTrader> {
        TraderModel(EntityRendererProvider.Context context) {
            // The false flag is passed to the parent constructor along with the chosen model
            // layer.
            super(context.m_174023_(ModelLayers.f_171162_), false);
        }

        @Override
        public void m_6973_(WanderingTrader entity, float limbSwing, float limbSwingAmount,
                float ageInTicks, float netHeadYaw, float headPitch) {
            // The parent call runs first, so the fixed values below replace whatever it set for
            // the two parts.
            super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
            if (entity.m_21205_().m_41619_() && entity.m_21206_().m_41619_()) {
                // `breathe` is added to one part and subtracted from the other, so they move in
                // opposite directions. At `ageInTicks` 0, `breathe` is 0.025 times the `Mth`
                // result for 0.
                float breathe = Mth.m_14031_(ageInTicks * 0.08F) * 0.025F;
                // The values for the two parts mirror each other: the first angle shares -0.72,
                // and the second and third flip sign (-0.30/0.30, 0.04/-0.04).
                this.f_102811_.f_104203_ = -0.72F + breathe;
                this.f_102811_.f_104204_ = -0.30F;
                this.f_102811_.f_104205_ = 0.04F;
                this.f_102812_.f_104203_ = -0.72F - breathe;
                this.f_102812_.f_104204_ = 0.30F;
                this.f_102812_.f_104205_ = -0.04F;
            }
        }
    }
}
