// Stand-in for DragonMineZ (com.dragonminez.client.init.blocks.renderer.DragonBallBlockRenderer): the GeckoLib renderer of dragon balls.
package com.dragonminez.client.init.blocks.renderer;

import com.dragonminez.common.init.block.entity.DragonBallBlockEntity;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class DragonBallBlockRenderer extends GeoBlockRenderer<DragonBallBlockEntity> {
    public DragonBallBlockRenderer(BlockEntityRendererProvider.Context context) {
        super(new GeoModel<>(new ResourceLocation("dragonminez", "geo/block/dragon_ball.geo.json")));
    }
}
