// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.LivingEntity): health, attributes, effects, items in hand, damage and death.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    /** yBodyRot / yHeadRot */
    public float f_20883_;
    public float f_20885_;

    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health;
    private boolean dead;
    private LivingEntity lastHurtByMob;
    private Entity lastHurtMob;
    private ItemStack useItem = ItemStack.f_41583_;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private int useItemRemaining;

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        health = m_21233_();
    }

    /** tick: posts LivingTickEvent, then counts effects and item use down. */
    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) {
            return;
        }
        super.m_8119_();
        if (f_19802_ > 0) {
            f_19802_--;
        }
        // Effects only count down here; the real tick applies each effect and posts Forge's expiry
        // event.
        effects.values().removeIf(effect -> !effect.tick());
        // No LivingEntityUseItemEvent.Tick is posted during use, unlike Forge.
        if (!useItem.m_41619_() && --useItemRemaining <= 0) {
            completeUsingItem();
        }
    }

    /** getAttribute */
    public AttributeInstance m_21051_(Attribute attribute) {
        // Makes a missing attribute on demand; the real lookup gives null for one the entity
        // lacks.
        return attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }

    /** getHealth / setHealth / getMaxHealth */
    public float m_21223_() {
        return health;
    }

    public void m_21153_(float value) {
        health = Math.max(0.0F, Math.min(m_21233_(), value));
    }

    public float m_21233_() {
        return (float) m_21051_(Attributes.f_22276_).m_22135_();
    }

    /** isDeadOrDying */
    public boolean m_21224_() {
        return health <= 0.0F;
    }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && !m_21224_();
    }

    /** isBaby */
    public boolean m_6162_() {
        return false;
    }

    /** addEffect / removeEffect / removeAllEffects / hasEffect / getEffect */
    public boolean m_7292_(MobEffectInstance effect) {
        // Replaces any instance outright; the real method checks the effect can apply and merges
        // with an existing one.
        effects.put(effect.m_19544_(), effect);
        return true;
    }

    public boolean m_21195_(MobEffect effect) {
        return effects.remove(effect) != null;
    }

    public boolean m_21219_() {
        boolean any = !effects.isEmpty();
        effects.clear();
        return any;
    }

    public boolean m_21023_(MobEffect effect) {
        return effects.containsKey(effect);
    }

    public MobEffectInstance m_21124_(MobEffect effect) {
        return effects.get(effect);
    }

    /** setLastHurtByMob / getLastHurtByMob / setLastHurtMob */
    public void m_6703_(LivingEntity entity) {
        lastHurtByMob = entity;
    }

    public void m_21335_(Entity entity) {
        lastHurtMob = entity;
    }

    /** getItemInHand / setItemInHand */
    public abstract ItemStack m_21120_(InteractionHand hand);

    public abstract void m_21008_(InteractionHand hand, ItemStack stack);

    /** getMainHandItem / getOffhandItem */
    public ItemStack m_21205_() {
        return m_21120_(InteractionHand.MAIN_HAND);
    }

    public ItemStack m_21206_() {
        return m_21120_(InteractionHand.OFF_HAND);
    }

    /** startUsingItem: posts LivingEntityUseItemEvent.Start; a canceled start uses nothing. */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || !useItem.m_41619_()) {
            return;
        }
        LivingEntityUseItemEvent.Start start = new LivingEntityUseItemEvent.Start(this, stack, stack.m_41720_().m_8105_(stack));
        if (MinecraftForge.EVENT_BUS.post(start) || start.getDuration() <= 0) {
            return;
        }
        useItem = stack;
        usedHand = hand;
        useItemRemaining = start.getDuration();
    }

    /** isUsingItem */
    public boolean m_6117_() {
        return !useItem.m_41619_();
    }

    /**
     * The real method first checks the hand still holds the item.
     */
    private void completeUsingItem() {
        ItemStack used = useItem;
        ItemStack copy = used.m_41777_();
        useItem = ItemStack.f_41583_;
        ItemStack result = used.m_41720_().m_5922_(used, m_9236_(), this);
        LivingEntityUseItemEvent.Finish finish = new LivingEntityUseItemEvent.Finish(this, copy, 0, result);
        MinecraftForge.EVENT_BUS.post(finish);
        m_21008_(usedHand, finish.getResultStack());
    }

    /** hasLineOfSight: no solid block on the straight line between the eyes. */
    public boolean m_142582_(Entity other) {
        if (!other.m_9236_().m_46472_().equals(m_9236_().m_46472_())) {
            return false;
        }
        // Fixed 1.6 eye height for both; the real check uses each entity's eye height and a ray
        // clip.
        Vec3 from = m_20182_().m_82520_(0, 1.6D, 0);
        Vec3 to = other.m_20182_().m_82520_(0, 1.6D, 0);
        double distance = Math.sqrt(from.m_82557_(to));
        if (distance > 128.0D) {
            return false;
        }
        int steps = (int) Math.ceil(distance * 4);
        for (int i = 1; i < steps; i++) {
            double t = i / (double) steps;
            BlockPos pos = BlockPos.m_274446_(new Vec3(from.f_82479_ + (to.f_82479_ - from.f_82479_) * t,
                    from.f_82480_ + (to.f_82480_ - from.f_82480_) * t, from.f_82481_ + (to.f_82481_ - from.f_82481_) * t));
            if (m_9236_().m_8055_(pos).m_280555_()) {
                return false;
            }
        }
        return true;
    }

    /** hurt: LivingAttackEvent, then LivingHurtEvent with its changed amount, then death at zero health. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().f_46443_ || m_213877_() || m_21224_()) {
            return false;
        }
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) {
            return false;
        }
        if (source.m_7639_() instanceof LivingEntity attacker) {
            m_6703_(attacker);
        }
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        float dealt = MinecraftForge.EVENT_BUS.post(hurt) ? 0.0F : hurt.getAmount();
        if (dealt > 0.0F) {
            // Health falls by the raw amount, with no armor, resistance, absorption or
            // LivingDamageEvent.
            health = Math.max(0.0F, health - dealt);
            // Set but never checked here, so repeat hits land in full, unlike the real method.
            f_19802_ = 20;
            if (health <= 0.0F) {
                m_6667_(source);
            }
        }
        return true;
    }

    /** die: LivingDeathEvent; unless canceled, the entity dies. */
    public void m_6667_(DamageSource source) {
        if (dead || MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            return;
        }
        dead = true;
        onDied();
    }

    /** What follows a death: a mob leaves the level. */
    protected void onDied() {
        // Removal is immediate here; the real entity drops loot and lingers for its death
        // animation.
        m_146870_();
    }

    /** kill */
    public void m_6074_() {
        m_6469_(m_269291_().m_269341_(), Float.MAX_VALUE);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", health);
        tag.m_128376_("HurtTime", (short) 0);
        tag.m_128376_("DeathTime", (short) 0);
        CompoundTag saved = new CompoundTag();
        attributes.forEach((attribute, instance) -> saved.m_128347_(attribute.name(), instance.m_22115_()));
        tag.m_128365_("Attributes", saved);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        CompoundTag saved = tag.m_128469_("Attributes");
        for (Attribute attribute : List.of(Attributes.f_22276_, Attributes.MOVEMENT_SPEED)) {
            if (saved.m_128441_(attribute.name())) {
                m_21051_(attribute).m_22100_(saved.m_128459_(attribute.name()));
            }
        }
        if (tag.m_128441_("Health")) {
            health = tag.m_128457_("Health");
        }
        dead = false;
    }
}
