// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.world.entity;

import com.google.gson.JsonParser;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final EntityType<?> type;
    private Level level;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private final Set<String> tags = new LinkedHashSet<>();
    private Component customName;
    private boolean customNameVisible;
    private boolean silent;
    private boolean removed;
    public int tickCount;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public AABB getBoundingBox() {
        double half = type.width() / 2;
        return new AABB(x - half, y, z - half, x + half, y + type.height(), z + half);
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public void setPos(double x, double y, double z) {
        moveTo(x, y, z, yRot, xRot);
    }

    public void teleportTo(double x, double y, double z) {
        setPos(x, y, z);
    }

    /**
     * No cap on the number of tags here, unlike Minecraft, which refuses a new tag once an entity
     * holds 1024.
     */
    public boolean addTag(String tag) {
        return tags.add(tag);
    }

    public Set<String> getTags() {
        return tags;
    }

    public void setCustomName(Component name) {
        this.customName = name;
    }

    public Component getCustomName() {
        return customName;
    }

    public void setCustomNameVisible(boolean visible) {
        this.customNameVisible = visible;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public boolean isSilent() {
        return silent;
    }

    /**
     * Only a flag is set in this stub, while Minecraft's discard also takes the entity out of its
     * level.
     */
    public void discard() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }

    /**
     * Reads the few keys the stand-in keeps: CustomName (a JSON text), Silent and Tags.
     */
    public void load(CompoundTag tag) {
        if (tag.contains("CustomName")) {
            var json = JsonParser.parseString(tag.getString("CustomName"));
            setCustomName(Component.literal(json.isJsonPrimitive() ? json.getAsString() : json.getAsJsonObject().get("text").getAsString()));
        }
        if (tag.contains("Silent")) {
            silent = tag.getBoolean("Silent");
        }
        ListTag list = tag.getList("Tags", 8);
        for (int i = 0; i < list.size(); i++) {
            tags.add(list.getString(i));
        }
    }
}
