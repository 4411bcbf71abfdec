// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.EntityType): entity types, their factories and loading from tags.
package net.minecraft.world.entity;

import java.util.function.Function;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    /** VILLAGER */
    public static final EntityType<Villager> f_20492_ = register("villager", "Villager", Villager::new);
    /** WANDERING_TRADER */
    public static final EntityType<WanderingTrader> f_20494_ = register("wandering_trader", "Wandering Trader", WanderingTrader::new);
    /** LIGHTNING_BOLT */
    public static final EntityType<LightningBolt> f_20465_ = register("lightning_bolt", "Lightning Bolt", LightningBolt::new);
    /**
     * No factory, so items can be neither made nor saved here, unlike the real type.
     */
    public static final EntityType<ItemEntity> ITEM = register("item", "Item", null);
    public static final EntityType<Player> PLAYER = register("player", "Player", null);

    private final EntityFactory<T> factory;
    private final String description;

    public EntityType(EntityFactory<T> factory, String description) {
        this.factory = factory;
        this.description = description;
    }

    private static <T extends Entity> EntityType<T> register(String name, String description, EntityFactory<T> factory) {
        EntityType<T> type = new EntityType<>(factory, description);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", name), type);
        return type;
    }

    /** getDescription: the type's display name. */
    public String description() {
        return description;
    }

    /** canSerialize: types made from a factory can be saved and loaded. */
    public boolean m_20584_() {
        // Tied to the factory here; the real flag is set by the type's builder.
        return factory != null;
    }

    /** create */
    public T m_20615_(Level level) {
        return factory == null ? null : factory.create(this, level);
    }

    /** loadEntityRecursive: makes the entity named by the tag's "id", loads it, then passes it through the function. */
    public static Entity m_20645_(CompoundTag tag, Level level, Function<Entity, Entity> onLoad) {
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("id"));
        EntityType<?> type = id == null ? null : ForgeRegistries.ENTITY_TYPES.getValue(id);
        Entity entity = type == null ? null : type.m_20615_(level);
        if (entity == null) {
            return null;
        }
        // Passengers are not loaded, unlike the real method.
        entity.m_20258_(tag);
        return onLoad.apply(entity);
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
