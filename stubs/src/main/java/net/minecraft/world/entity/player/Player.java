// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.player.Player): a player's profile, inventory, food and game mode; posts PlayerTickEvent.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public abstract class Player extends LivingEntity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory();
    private final SimpleContainer enderChest = new SimpleContainer(27);
    private final FoodData foodData = new FoodData();
    protected GameType gameType = GameType.SURVIVAL;

    protected Player(Level level, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.profile = profile;
        m_20084_(profile.getId());
    }

    /** tick: PlayerTickEvent START, the living tick, then PlayerTickEvent END. */
    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    /** getGameProfile */
    public GameProfile m_36316_() {
        return profile;
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(profile.getName());
    }

    /** getInventory / getEnderChestInventory / getFoodData */
    public Inventory m_150109_() {
        return inventory;
    }

    public SimpleContainer m_36327_() {
        return enderChest;
    }

    public FoodData m_36324_() {
        return foodData;
    }

    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.m_36056_() : inventory.m_8020_(Inventory.OFFHAND_SLOT);
    }

    @Override
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        inventory.m_6836_(hand == InteractionHand.MAIN_HAND ? inventory.f_35977_ : Inventory.OFFHAND_SLOT, stack);
    }

    /** drop: the stack falls at the player's feet as an item entity. */
    public ItemEntity m_36176_(ItemStack stack, boolean throwRandomly) {
        if (stack.m_41619_()) {
            return null;
        }
        // The second argument is ignored: the item gets no motion or pickup delay, and no
        // ItemTossEvent is posted, as Forge does from Minecraft's drop.
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20186_() + 1.3D, m_20189_(), stack);
        m_9236_().m_7967_(item);
        return item;
    }

    /** isSpectator / isCreative */
    public boolean m_5833_() {
        // Game mode is a field here; in Minecraft these methods are abstract and answered by the
        // server or client player subclass.
        return gameType == GameType.SPECTATOR;
    }

    public boolean m_7500_() {
        return gameType == GameType.CREATIVE;
    }

    public void setGameMode(GameType type) {
        gameType = type;
    }

    /** displayClientMessage */
    public abstract void m_5661_(Component message, boolean actionBar);
}
