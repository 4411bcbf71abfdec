// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.Mob): a mob with hands, a target and navigation.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Navigation steps on every tick here, client side too, unlike Minecraft, where only the
 * server-side AI step moves it.
 */
public abstract class Mob extends LivingEntity {
    private final ItemStack[] hands = {ItemStack.f_41583_, ItemStack.f_41583_};
    private final PathNavigation navigation = new PathNavigation(this);
    private LivingEntity target;
    private boolean aggressive;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        navigation.m_7638_();
    }

    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return hands[hand.ordinal()];
    }

    @Override
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        hands[hand.ordinal()] = stack;
    }

    /** getNavigation */
    public PathNavigation m_21573_() {
        return navigation;
    }

    /** getTarget / setTarget */
    public LivingEntity m_5448_() {
        return target;
    }

    public void m_6710_(LivingEntity value) {
        target = value;
    }

    /** isAggressive / setAggressive */
    public boolean m_5912_() {
        return aggressive;
    }

    public void m_21561_(boolean value) {
        aggressive = value;
    }
}
