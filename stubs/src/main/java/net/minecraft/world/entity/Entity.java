// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.Entity): position, motion, names, saving and Forge's persistent data and capabilities.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.AttachCapabilitiesEvent;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class Entity implements CommandSource, ICapabilityProvider {
    private static int nextId = 1;

    /** tickCount */
    public int f_19797_;
    /** fallDistance */
    public float f_19789_;
    /** invulnerableTime */
    public int f_19802_;
    /** hasImpulse */
    public boolean f_19864_;

    private final EntityType<?> type;
    private Level level;
    private final int id = nextId++;
    private UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private CompoundTag persistentData;
    private Component customName;
    private boolean removed;
    private boolean glowing;
    private boolean sprinting;
    private final List<ICapabilityProvider> capabilities = new ArrayList<>();

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        AttachCapabilitiesEvent<Entity> attach = new AttachCapabilitiesEvent<>(Entity.class, this);
        MinecraftForge.EVENT_BUS.post(attach);
        capabilities.addAll(attach.getCapabilities().values());
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability) {
        for (ICapabilityProvider provider : capabilities) {
            LazyOptional<T> found = provider.getCapability(capability);
            if (found.isPresent()) {
                return found;
            }
        }
        return LazyOptional.empty();
    }

    public CompoundTag getPersistentData() {
        if (persistentData == null) {
            persistentData = new CompoundTag();
        }
        return persistentData;
    }

    /** tick: one game tick of this entity; the level has already counted tickCount up. */
    public void m_8119_() {
    }

    /** level */
    public Level m_9236_() {
        return level;
    }

    /** setLevel */
    public void m_284535_(Level level) {
        this.level = level;
    }

    /** getId */
    public int m_19879_() {
        return id;
    }

    /** getUUID */
    public UUID m_20148_() {
        return uuid;
    }

    /** setUUID */
    public void m_20084_(UUID value) {
        uuid = value;
    }

    /** getX / getY / getZ */
    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    /** position */
    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    /** blockPosition */
    public BlockPos m_20183_() {
        return new BlockPos(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z));
    }

    /** getBlockX / getBlockZ */
    public int m_146903_() {
        return Mth.m_14107_(x);
    }

    public int m_146907_() {
        return Mth.m_14107_(z);
    }

    /** getYRot / getXRot / setYRot / setXRot */
    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void m_146922_(float value) {
        yRot = value;
    }

    /** setPos */
    public void m_6034_(double x, double y, double z) {
        // No bounding box is kept, so only the coordinates change, unlike the real setPos.
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** moveTo(x, y, z) */
    public void m_6027_(double x, double y, double z) {
        // The real moveTo also resets the previous position and rotation used for interpolation.
        m_6034_(x, y, z);
    }

    /** moveTo(x, y, z, yRot, xRot) */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    /** getDeltaMovement / setDeltaMovement */
    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 motion) {
        deltaMovement = motion;
    }

    public void m_20334_(double x, double y, double z) {
        deltaMovement = new Vec3(x, y, z);
    }

    /** distanceToSqr */
    public double m_20280_(Entity other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** hasPermissions: entities other than players have none. */
    public boolean m_20310_(int level) {
        return false;
    }

    /** isSprinting / setSprinting */
    public boolean m_20142_() {
        return sprinting;
    }

    public void m_6858_(boolean value) {
        sprinting = value;
    }

    /** clearFire: nothing burns here. */
    public void m_20095_() {
    }

    /** setGlowingTag / hasGlowingTag */
    public void m_20340_(boolean value) {
        glowing = value;
    }

    public boolean hasGlowingTag() {
        return glowing;
    }

    /** getName: the custom name, else the type's name. */
    public Component m_7755_() {
        // Falls back to a literal of the type's description, where the real name is translatable.
        return customName != null ? customName : Component.m_237113_(type.description());
    }

    /** getCustomName / setCustomName / hasCustomName */
    public Component m_7770_() {
        return customName;
    }

    public void m_6593_(Component name) {
        customName = name;
    }

    public boolean m_8077_() {
        return customName != null;
    }

    /** isAlive */
    public boolean m_6084_() {
        return !removed;
    }

    /** isRemoved */
    public boolean m_213877_() {
        return removed;
    }

    /** discard */
    public void m_146870_() {
        removed = true;
        if (level != null) {
            level.removeEntity(this);
        }
    }

    /** damageSources */
    public DamageSources m_269291_() {
        return level.m_269111_();
    }

    /** hurt: plain entities ignore damage. */
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    @Override
    public void m_213846_(Component message) {
    }

    /** createCommandSourceStack */
    public CommandSourceStack m_20203_() {
        int permission = 0;
        for (int level = 4; level > 0 && permission == 0; level--) {
            permission = m_20310_(level) ? level : 0;
        }
        // No rotation or name reaches the stack, unlike the real method.
        return new CommandSourceStack(this, m_20182_(), level instanceof ServerLevel server ? server : null, permission,
                level == null ? null : level.m_7654_(), this);
    }

    /** save: writes "id" and the entity; false for entities that cannot be saved this way. */
    public boolean m_20223_(CompoundTag tag) {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
        // Any removal blocks saving here; the real class still saves entities removed by
        // unloading, and refuses passengers.
        if (removed || !type.m_20584_() || id == null) {
            return false;
        }
        tag.m_128359_("id", id.toString());
        m_20240_(tag);
        return true;
    }

    /** saveWithoutId */
    public CompoundTag m_20240_(CompoundTag tag) {
        // Only a subset of the real fields; Air, Fire, OnGround, Tags, passengers and ForgeCaps
        // are not written.
        tag.m_128365_("Pos", doubles(x, y, z));
        tag.m_128365_("Motion", doubles(deltaMovement.f_82479_, deltaMovement.f_82480_, deltaMovement.f_82481_));
        tag.m_128365_("Rotation", doubles(yRot, xRot));
        tag.m_128350_("FallDistance", f_19789_);
        tag.m_128362_("UUID", uuid);
        if (customName != null) {
            // A plain string here; the real class stores the name as JSON text.
            tag.m_128359_("CustomName", customName.getString());
        }
        if (glowing) {
            tag.m_128379_("Glowing", true);
        }
        if (persistentData != null) {
            tag.m_128365_("ForgeData", persistentData.m_6426_());
        }
        m_7380_(tag);
        return tag;
    }

    /** load */
    public void m_20258_(CompoundTag tag) {
        ListTag pos = tag.m_128437_("Pos", 6);
        // Unlike the real load, a missing Pos keeps the old position and no clamp to the world
        // limit is applied.
        if (pos.size() == 3) {
            m_6034_(value(pos, 0), value(pos, 1), value(pos, 2));
        }
        ListTag motion = tag.m_128437_("Motion", 6);
        if (motion.size() == 3) {
            // No size limit on motion; the real load zeroes any component above 10.
            m_20334_(value(motion, 0), value(motion, 1), value(motion, 2));
        }
        ListTag rotation = tag.m_128437_("Rotation", 6);
        if (rotation.size() == 2) {
            yRot = (float) value(rotation, 0);
            xRot = (float) value(rotation, 1);
        }
        f_19789_ = tag.m_128457_("FallDistance");
        if (tag.m_128403_("UUID")) {
            uuid = tag.m_128342_("UUID");
        }
        customName = tag.m_128441_("CustomName") ? Component.m_237113_(tag.m_128461_("CustomName")) : null;
        glowing = tag.m_128471_("Glowing");
        persistentData = tag.m_128441_("ForgeData") ? tag.m_128469_("ForgeData").m_6426_() : null;
        m_7378_(tag);
    }

    /** addAdditionalSaveData / readAdditionalSaveData */
    protected void m_7380_(CompoundTag tag) {
    }

    protected void m_7378_(CompoundTag tag) {
    }

    private static ListTag doubles(double... values) {
        ListTag list = new ListTag();
        for (double value : values) {
            list.add(DoubleTag.m_128500_(value));
        }
        return list;
    }

    private static double value(ListTag list, int index) {
        return ((DoubleTag) list.get(index)).m_7061_();
    }

    @Override
    public String toString() {
        // Unlike the real format, no level name, and coordinates aren't rounded to two places.
        return getClass().getSimpleName() + "['" + m_7755_().getString() + "'/" + id + ", x=" + x + ", y=" + y + ", z=" + z + "]";
    }
}
