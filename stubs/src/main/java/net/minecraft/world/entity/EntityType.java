// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = register("player", null, 0.6, 1.8);
    /**
     * create gives null for item and firework rocket in this stub, while Minecraft builds both
     * from their type.
     */
    public static final EntityType<Entity> ITEM = register("item", null, 0.25, 0.25);
    public static final EntityType<Entity> FIREWORK_ROCKET = register("firework_rocket", null, 0.25, 0.25);
    public static final EntityType<Villager> VILLAGER = register("villager", Villager::new, 0.6, 1.95);
    public static final EntityType<Creeper> CREEPER = register("creeper", Creeper::new, 0.6, 1.7);
    public static final EntityType<Skeleton> SKELETON = register("skeleton", Skeleton::new, 0.6, 1.99);
    public static final EntityType<ZombifiedPiglin> ZOMBIFIED_PIGLIN = register("zombified_piglin", ZombifiedPiglin::new, 0.6, 1.95);
    public static final EntityType<Cat> CAT = register("cat", Cat::new, 0.6, 0.7);
    public static final EntityType<Cow> COW = register("cow", Cow::new, 0.9, 1.4);
    public static final EntityType<Sheep> SHEEP = register("sheep", Sheep::new, 0.9, 1.3);
    public static final EntityType<Wolf> WOLF = register("wolf", Wolf::new, 0.6, 0.85);
    public static final EntityType<Mob> STRAY = mob("stray");
    public static final EntityType<Mob> HUSK = mob("husk");
    public static final EntityType<Mob> DROWNED = mob("drowned");
    public static final EntityType<Mob> WITCH = mob("witch");
    public static final EntityType<Mob> PHANTOM = mob("phantom");
    public static final EntityType<Mob> GHAST = mob("ghast");
    public static final EntityType<Mob> ENDERMAN = mob("enderman");
    public static final EntityType<Mob> IRON_GOLEM = mob("iron_golem");
    public static final EntityType<Mob> ENDER_DRAGON = mob("ender_dragon");
    public static final EntityType<Mob> BLAZE = mob("blaze");
    public static final EntityType<Mob> SHULKER = mob("shulker");
    public static final EntityType<Mob> ELDER_GUARDIAN = mob("elder_guardian");
    public static final EntityType<Mob> PIGLIN = mob("piglin");
    public static final EntityType<Mob> WITHER_SKELETON = mob("wither_skeleton");

    static {
        for (String id : new String[]{"chicken", "pig", "llama", "goat", "horse", "donkey", "fox"}) {
            mob(id);
        }
    }

    private final BiFunction<EntityType<T>, Level, T> factory;
    private final double width;
    private final double height;

    private EntityType(BiFunction<EntityType<T>, Level, T> factory, double width, double height) {
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    private static <T extends Entity> EntityType<T> register(String id, BiFunction<EntityType<T>, Level, T> factory, double width, double height) {
        return BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.withDefaultNamespace(id), new EntityType<>(factory, width, height));
    }

    /**
     * Each type made here is a plain Mob measuring 0.6 by 1.8, unlike Minecraft, where types such
     * as ghast or ender dragon have their own class and size.
     */
    private static EntityType<Mob> mob(String id) {
        return register(id, Mob::new, 0.6, 1.8);
    }

    /**
     * Null for types that are not made from their id alone.
     */
    public T create(Level level) {
        return factory == null ? null : factory.apply(this, level);
    }

    public double width() {
        return width;
    }

    public double height() {
        return height;
    }

    public Component getDescription() {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return Component.translatable("entity." + id.getNamespace() + "." + id.getPath());
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(this));
    }
}
