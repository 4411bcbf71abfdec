// Stand-in for Minecraft 1.20.1 (net.minecraft.world.item.Items): the vanilla items the project and its tests use.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraftforge.registries.ForgeRegistries;

public final class Items {
    /**
     * Only five items exist here, all plain Item objects; the game gives air and potion their own
     * item classes.
     */
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    /** POTION */
    public static final Item f_42589_ = register("potion", new Item(new Item.Properties().drink()));
    public static final Item GLASS_BOTTLE = register("glass_bottle", new Item(new Item.Properties()));
    public static final Item BREAD = register("bread", new Item(new Item.Properties().m_41489_(new FoodProperties(5, 0.6F))));
    public static final Item STICK = register("stick", new Item(new Item.Properties()));

    private static Item register(String name, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), item);
        return item;
    }

    private Items() {
    }
}
