// Stand-in for Minecraft 1.20.1 (net.minecraft.world.item.Item): an item type, with food, drink and tags.
package net.minecraft.world.item;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class Item {
    private final Properties properties;
    private final Set<TagKey<Item>> tags = new HashSet<>();

    public Item(Properties properties) {
        this.properties = properties;
    }

    public Set<TagKey<Item>> tags() {
        return tags;
    }

    /** getUseAnimation */
    public UseAnim m_6164_(ItemStack stack) {
        return properties.food != null ? UseAnim.EAT : properties.drink ? UseAnim.DRINK : UseAnim.NONE;
    }

    /** getUseDuration */
    public int m_8105_(ItemStack stack) {
        return properties.food != null || properties.drink ? 32 : 0;
    }

    /** finishUsingItem: eating feeds the player, drinking applies the potion; both use up one item. */
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (entity instanceof Player player) {
            if (properties.food != null) {
                player.m_36324_().m_38707_(properties.food.nutrition(), properties.food.saturationModifier());
            }
            if (properties.drink) {
                // Only players get potion effects here; Minecraft's potion affects any living
                // user.
                PotionUtils.m_43579_(stack).effects().forEach(entity::m_7292_);
            }
            if (player.m_7500_()) {
                return stack;
            }
        }
        // Items with neither food nor drink are used up too; Minecraft's Item.finishUsingItem
        // returns them unchanged.
        stack.m_41774_(1);
        if (properties.drink) {
            return stack.m_41619_() ? new ItemStack(Items.GLASS_BOTTLE) : stack;
        }
        return stack;
    }

    @Override
    public String toString() {
        return String.valueOf(ForgeRegistries.ITEMS.getKey(this));
    }

    public static class Properties {
        FoodProperties food;
        boolean drink;

        /** food */
        public Properties m_41489_(FoodProperties value) {
            food = value;
            return this;
        }

        public Properties drink() {
            drink = true;
            return this;
        }
    }
}
