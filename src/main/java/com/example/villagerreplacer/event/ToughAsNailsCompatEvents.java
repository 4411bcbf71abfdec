/*
 * Connects Ki temperature resistance, a per-dimension temperature setting and Namekian food and
 * thirst rules to the toughasnails mod, which is reached only through reflection. Two hurt
 * handlers work as a pair through a UUID-keyed map: the HIGHEST one scales or cancels temperature
 * damage and records the flight mode, and the LOWEST one, which also sees canceled events, puts
 * that mode back. A player tick that runs once every 20 ticks drains Namekian food and thirst and
 * sets the temperature level. Item-use handlers let Namekians drink only water, and a second map
 * undoes any food they gain from eating. The reflective lookups run lazily once, and every
 * reflective failure is swallowed, so the affected feature simply does nothing.
 */
package com.example.villagerreplacer.event;

import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.network.S2C.StatsSyncS2C;
import com.dragonminez.common.stats.StatsCapability;
import com.example.villagerreplacer.data.DimensionTemperatureConfig;
import com.example.villagerreplacer.network.CreateNamekianEggPacket;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "villager_replacer", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ToughAsNailsCompatEvents {
    /**
     * Items in this tag are treated as drinks even when their use animation is not DRINK.
     */
    private static final TagKey<Item> TAN_DRINKS = TagKey.m_203882_(Registries.f_256913_, ResourceLocation.fromNamespaceAndPath("toughasnails", "drinks"));
    /**
     * Reflective handles filled by resolveReflection. A null handle means its lookup failed or has
     * not run yet, so each caller checks the handles it needs before using them.
     */
    private static Method getTemperatureData;
    private static Method levelValueOf;
    private static Method setLevel;
    private static Method setTargetLevel;
    private static Method getThirstData;
    private static Method drinkThirst;
    private static Method getThirst;
    private static Method setThirst;
    /**
     * Set before any lookup happens, so a lookup that fails part-way is never retried and the
     * handles after the failing step stay null.
     */
    private static boolean reflectionAttempted;
    private static Field thirstEffectField;

    /**
     * Written by the HIGHEST-priority hurt handler and removed by the LOWEST-priority one within
     * the same event.
     */
    private static final Map<UUID, Integer> FLIGHT_MODE_BEFORE_TEMPERATURE_DAMAGE = new ConcurrentHashMap<>();

    /**
     * Holds the food level and saturation from when an eat starts, and is consumed when that eat
     * finishes or when water is drunk.
     */
    private static final Map<UUID, FoodSnapshot> NAMEKIAN_FOOD_BEFORE_EATING = new ConcurrentHashMap<>();

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void rememberFlightModeBeforeTemperatureDamage(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !ModList.get().isLoaded("toughasnails") || !isTemperatureDamage(event.getSource())) return;

        int level = KiTemperatureResistanceEvents.level(player);
        if (KiTemperatureResistanceEvents.active(player) && level > 0) {
            // At or above MAX_LEVEL the hit is canceled and also zeroed, so listeners that receive
            // canceled events see no damage.
            if (level >= KiTemperatureResistanceEvents.MAX_LEVEL) {
                event.setCanceled(true);
                event.setAmount(0f);
            } else {
                // Damage is scaled linearly by the missing resistance. For example, if MAX_LEVEL
                // were 4 and level 1, 8 damage would become 8 * 3 / 4 = 6.
                event.setAmount(event.getAmount() * (KiTemperatureResistanceEvents.MAX_LEVEL - level)
                        / KiTemperatureResistanceEvents.MAX_LEVEL);
            }
        }

        // Recorded even when the hit was canceled, because the restoring handler subscribes with
        // receiveCanceled.
        player.getCapability(StatsCapability.INSTANCE).ifPresent(stats ->
                FLIGHT_MODE_BEFORE_TEMPERATURE_DAMAGE.put(player.m_20148_(),
                stats.getStatus().getFlightMode()));
    }

    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void restoreFlightModeAfterTemperatureDamage(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // The entry is removed so it is used only once. A null value means the first handler
        // recorded nothing, because the hit was not temperature damage, toughasnails is absent or
        // the capability is missing.
        Integer previousMode = FLIGHT_MODE_BEFORE_TEMPERATURE_DAMAGE.remove(player.m_20148_());
        if (previousMode == null) return;

        player.getCapability(StatsCapability.INSTANCE).ifPresent(stats -> {
            // Nothing is changed or synced when the mode survived the hit. Otherwise the mode is
            // restored, the CombatFlyLock cooldown is cleared and stats are synced to tracking
            // clients and the player.
            if (stats.getStatus().getFlightMode() == previousMode) return;
            stats.getStatus().setFlightMode(previousMode);
            stats.getCooldowns().removeCooldown("CombatFlyLock");
            NetworkHandler.sendToTrackingEntityAndSelf(new StatsSyncS2C(player), player);
        });
    }

    /**
     * Checks, in order, a fixed vanilla damage type, then a toughasnails damage-type path, then
     * the message id. The message-id fallback does not match "heat" or "cold".
     */
    private static boolean isTemperatureDamage(DamageSource source) {
        if (source.m_276093_(DamageTypes.f_268444_)) return true;
        ResourceLocation id = source.m_269150_().m_203543_()
                .map(key -> key.m_135782_()).orElse(null);
        if (id != null && "toughasnails".equals(id.m_135827_())) {
            String path = id.m_135815_().toLowerCase(Locale.ROOT);
            return path.contains("hyperthermia") || path.contains("hypothermia")
                    || path.contains("temperature") || path.contains("heat")
                    || path.contains("cold");
        }
        String messageId = source.m_19385_().toLowerCase(Locale.ROOT);
        return messageId.contains("hyperthermia") || messageId.contains("hypothermia")
                || messageId.contains("temperature");
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void playerTick(TickEvent.PlayerTickEvent event) {
        // Runs at END phase and only when the player's tick counter is a multiple of 20, so the
        // Namekian timers below count seconds.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_ || event.player.f_19797_ % 20 != 0) return;

        if (event.player instanceof ServerPlayer serverPlayer) {
            if (CreateNamekianEggPacket.isNamekian(serverPlayer)
                    && !serverPlayer.m_7500_() && !serverPlayer.m_5833_()) {
                tickNamekianNeeds(serverPlayer);
            }
        }

        // Everything below depends on toughasnails being loaded. Namekian needs above run either
        // way and only skip their thirst part.
        if (!ModList.get().isLoaded("toughasnails")) return;
        String configured = DimensionTemperatureConfig.temperature(
                event.player.m_9236_().m_46472_().m_135782_().toString());
        // Full Ki resistance overrides the dimension setting and forces NEUTRAL. A null configured
        // value leaves the temperature untouched.
        if (event.player instanceof ServerPlayer serverPlayer
                && KiTemperatureResistanceEvents.active(serverPlayer)
                && KiTemperatureResistanceEvents.level(serverPlayer) >= KiTemperatureResistanceEvents.MAX_LEVEL) {
            applyTemperature(serverPlayer, "NEUTRAL");
        } else if (configured != null) applyTemperature(event.player, configured);

        // Matches any dimension id containing "namek", so the thirst effect is cleared there once
        // a second.
        if (event.player.m_9236_().m_46472_().m_135782_().toString().toLowerCase(Locale.ROOT).contains("namek")) {
            clearContaminatedWaterEffect(event.player);
        }
    }

    @SubscribeEvent
    public static void itemUse(LivingEntityUseItemEvent.Start event) {
        if (event.getEntity().m_9236_().f_46443_ || !(event.getEntity() instanceof ServerPlayer player)
                || !CreateNamekianEggPacket.isNamekian(player)) return;
        ItemStack stack = event.getItem();
        // Eating is allowed to start but is snapshotted so waterFinished can undo its food gain.
        // The return keeps food from reaching the drink check.
        if (stack.m_41780_() == UseAnim.EAT) {
            NAMEKIAN_FOOD_BEFORE_EATING.put(player.m_20148_(),
                    new FoodSnapshot(player.m_36324_().m_38702_(),
                            player.m_36324_().m_38722_()));
            return;
        }
        // Blocks anything with a DRINK animation or in the toughasnails drinks tag unless isWater
        // accepts it. The start is canceled and a message is shown instead.
        if ((stack.m_41780_() != UseAnim.DRINK && !stack.m_204117_(TAN_DRINKS)) || isWater(stack)) return;
        event.setCanceled(true);
        player.m_5661_(Component.m_237113_("Namekians can only drink water."), true);
    }

    @SubscribeEvent
    public static void waterFinished(LivingEntityUseItemEvent.Finish event) {
        if (event.getEntity().m_9236_().f_46443_ || !(event.getEntity() instanceof ServerPlayer player)
                || !CreateNamekianEggPacket.isNamekian(player)) return;
        // Water adds 4 stored food, capped at 20 (for example, 18 becomes 20), and raises
        // saturation by 2.4 but not above the new food level. Any pending eating snapshot is
        // discarded.
        if (isWater(event.getItem())) {
            NAMEKIAN_FOOD_BEFORE_EATING.remove(player.m_20148_());
            int food = Math.min(20, namekFood(player) + 4);
            player.getPersistentData().m_128405_("VillagerReplacerNamekFood", food);
            player.m_36324_().m_38705_(food);
            player.m_36324_().m_38717_(Math.min(food, player.m_36324_().m_38722_() + 2.4f));
            if (ModList.get().isLoaded("toughasnails")) restoreThirst(player);
        } else if (event.getItem().m_41780_() == UseAnim.EAT) {
            // Putting the snapshot back makes eating give Namekians no food or saturation. With no
            // snapshot the values are left alone.
            FoodSnapshot before = NAMEKIAN_FOOD_BEFORE_EATING.remove(player.m_20148_());
            if (before != null) {
                player.m_36324_().m_38705_(before.food());
                player.m_36324_().m_38717_(before.saturation());
            }
        }
    }

    private static boolean isWater(ItemStack stack) {
        // For this one item, water means its potion equals the f_43599_ potion. Other items are
        // matched only by registry path, in any namespace.
        if (stack.m_150930_(Items.f_42589_)) return PotionUtils.m_43579_(stack) == Potions.f_43599_;
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (id == null) return false;
        String path = id.m_135815_();
        return path.equals("water_bottle") || path.equals("purified_water") || path.equals("clean_water");
    }

    /**
     * configured must match a TemperatureLevel constant name, or valueOf throws and the failure is
     * swallowed. The target and current level are both set so they agree at once.
     */
    private static void applyTemperature(Player player, String configured) {
        try {
            resolveReflection();
            if (getTemperatureData == null) return;
            Object data = getTemperatureData.invoke(null, player);
            Object level = levelValueOf.invoke(null, configured);
            setTargetLevel.invoke(data, level);
            setLevel.invoke(data, level);
        } catch (Throwable ignored) {}
    }

    /**
     * Synchronized together with the flag so only one caller runs the lookups. A failure in the
     * four core temperature lookups throws out before the thirst lookups run. The effect field and
     * the thirst API each sit in their own try, so one missing does not block the other.
     */
    private static synchronized void resolveReflection() throws Exception {
        if (reflectionAttempted) return;
        reflectionAttempted = true;
        Class<?> helper = Class.forName("toughasnails.api.temperature.TemperatureHelper");
        Class<?> level = Class.forName("toughasnails.api.temperature.TemperatureLevel");
        Class<?> data = Class.forName("toughasnails.api.temperature.ITemperature");
        getTemperatureData = helper.getMethod("getTemperatureData", Player.class);
        levelValueOf = level.getMethod("valueOf", String.class);
        setLevel = data.getMethod("setLevel", level);
        setTargetLevel = data.getMethod("setTargetLevel", level);
        try {
            Class<?> effects = Class.forName("toughasnails.api.potion.TANEffects");
            thirstEffectField = effects.getField("THIRST");
        } catch (Throwable ignored) {}
        try {
            Class<?> thirstHelper = Class.forName("toughasnails.api.thirst.ThirstHelper");
            Class<?> thirstData = Class.forName("toughasnails.api.thirst.IThirst");
            getThirstData = thirstHelper.getMethod("getThirst", Player.class);
            drinkThirst = thirstData.getMethod("drink", int.class, float.class);
            getThirst = thirstData.getMethod("getThirst");
            setThirst = thirstData.getMethod("setThirst", int.class);
        } catch (Throwable ignored) {}
    }

    /**
     * Removes the effect held in toughasnails' THIRST field, but only if that field holds a
     * MobEffect.
     */
    private static void clearContaminatedWaterEffect(Player player) {
        try {
            resolveReflection();
            if (thirstEffectField == null) return;
            Object effect = thirstEffectField.get(null);
            if (effect instanceof MobEffect mobEffect) player.m_21195_(mobEffect);
        } catch (Throwable ignored) {}
    }

    /**
     * Uses the mod's own drink call with 6 thirst and 0.6 as its arguments.
     */
    private static void restoreThirst(Player player) {
        try {
            resolveReflection();
            if (getThirstData == null || drinkThirst == null) return;
            Object data = getThirstData.invoke(null, player);
            if (data != null) drinkThirst.invoke(data, 6, 0.6f);
        } catch (Throwable ignored) {}
    }

    /**
     * Stored Namekian food lives in persistent player data. The first call seeds it from the
     * vanilla food level clamped to 0..20, and every read is clamped to the same range.
     */
    private static int namekFood(ServerPlayer player) {
        CompoundTag tag = player.getPersistentData();
        if (!tag.m_128441_("VillagerReplacerNamekFood")) {
            tag.m_128405_("VillagerReplacerNamekFood",
                    Math.max(0, Math.min(20, player.m_36324_().m_38702_())));
        }
        return Math.max(0, Math.min(20, tag.m_128451_("VillagerReplacerNamekFood")));
    }

    /**
     * Counts in seconds because it is called once per 20 ticks. A squared horizontal distance
     * since the last call above 0.16 (0.02 blocks per tick) counts as moving: the server does not
     * see a walking player's velocity. Food drops by 1 every 15 s sprinting, 30 s moving, or 60 s
     * still.
     */
    private static void tickNamekianNeeds(ServerPlayer player) {
        CompoundTag tag = player.getPersistentData();
        double movedX = player.m_20185_() - tag.m_128459_("VillagerReplacerNamekLastX");
        double movedZ = player.m_20189_() - tag.m_128459_("VillagerReplacerNamekLastZ");
        tag.m_128347_("VillagerReplacerNamekLastX", player.m_20185_());
        tag.m_128347_("VillagerReplacerNamekLastZ", player.m_20189_());
        boolean moving = movedX * movedX + movedZ * movedZ > 0.16d;
        int foodInterval = player.m_20142_() ? 15 : moving ? 30 : 60;
        // The timer carries over when the interval changes. A player still at timer 40 who starts
        // sprinting reaches 41 >= 15 on the next call and loses food at once.
        int foodTimer = tag.m_128451_("VillagerReplacerNamekFoodTimer") + 1;
        int food = namekFood(player);
        if (foodTimer >= foodInterval) {
            foodTimer = 0;
            food = Math.max(0, food - 1);
            tag.m_128405_("VillagerReplacerNamekFood", food);
        }
        tag.m_128405_("VillagerReplacerNamekFoodTimer", foodTimer);
        // The vanilla food level is overwritten every second with the stored value, which cancels
        // ordinary food gains. Saturation is lowered only when it exceeds that value.
        player.m_36324_().m_38705_(food);
        if (player.m_36324_().m_38722_() > food) player.m_36324_().m_38717_(food);

        if (!ModList.get().isLoaded("toughasnails")) return;
        // Thirst uses its own timer and shorter intervals of 12, 25 and 45 seconds for the same
        // three states.
        int thirstInterval = player.m_20142_() ? 12 : moving ? 25 : 45;
        int thirstTimer = tag.m_128451_("VillagerReplacerNamekThirstTimer") + 1;
        if (thirstTimer >= thirstInterval) {
            thirstTimer = 0;
            drainThirst(player);
        }
        tag.m_128405_("VillagerReplacerNamekThirstTimer", thirstTimer);
    }

    /**
     * Lowers thirst by 1, floored at 0, using the getter and setter rather than the drink call.
     */
    private static void drainThirst(Player player) {
        try {
            resolveReflection();
            if (getThirstData == null || getThirst == null || setThirst == null) return;
            Object data = getThirstData.invoke(null, player);
            if (data == null) return;
            int current = ((Number) getThirst.invoke(data)).intValue();
            setThirst.invoke(data, Math.max(0, current - 1));
        } catch (Throwable ignored) {}
    }

    /**
     * Food level and saturation captured by itemUse and restored by waterFinished.
     */
    private record FoodSnapshot(int food, float saturation) {}

    private ToughAsNailsCompatEvents() {}
}
