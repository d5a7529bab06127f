// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/**
 * Plain state: block states by position (absent is air), block entities, entities, a world
 * border, day and weather flags, and a plains biome everywhere.
 */
public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");
    public static final ResourceKey<Level> END = key("the_end");
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final WorldBorder worldBorder = new WorldBorder();
    private long dayTime;
    private boolean raining;
    private boolean thundering;

    protected Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    private static ResourceKey<Level> key(String name) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(name));
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.INSTANCE;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public boolean isEmptyBlock(BlockPos pos) {
        return getBlockState(pos).isAir();
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        BlockState old = getBlockState(pos);
        if (state.isAir()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        if (old.getBlock() != state.getBlock()) {
            blockEntities.remove(pos);
            BlockEntity blockEntity = state.getBlock().newBlockEntity(pos, state);
            if (blockEntity != null) {
                blockEntities.put(pos, blockEntity);
            }
        }
        // Always returns true; Minecraft returns false for an unchanged state or a position
        // outside the build height.
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean moving) {
        return setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public boolean hasChunkAt(BlockPos pos) {
        // Every position counts as loaded here.
        return true;
    }

    /**
     * Posts EntityJoinLevelEvent first; a cancelled entity is not added.
     */
    public boolean addFreshEntity(Entity entity) {
        entity.setLevel(this);
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) {
            return false;
        }
        entities.add(entity);
        // Each spawn is printed to standard output in this stub; Minecraft logs nothing here.
        System.out.printf("[spawn] %s \"%s\" at %.1f %.1f %.1f%n", entity.getType(),
                entity.getCustomName() == null ? "" : entity.getCustomName().getString(), entity.getX(), entity.getY(), entity.getZ());
        return true;
    }

    public List<Entity> getAllEntities() {
        entities.removeIf(Entity::isRemoved);
        return List.copyOf(entities);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) {
        return getAllEntities().stream().filter(type::isInstance).map(type::cast).filter(entity -> intersects(entity, area)).toList();
    }

    public List<Entity> getEntities(Entity except, AABB area) {
        return getEntitiesOfClass(Entity.class, area).stream().filter(entity -> entity != except).toList();
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> List<T> getEntities(EntityType<T> type, AABB area, Predicate<? super T> filter) {
        return getEntitiesOfClass(Entity.class, area).stream().filter(entity -> entity.getType() == type).map(entity -> (T) entity).filter(filter).toList();
    }

    private static boolean intersects(Entity entity, AABB area) {
        AABB box = entity.getBoundingBox();
        return box.minX() < area.maxX() && box.maxX() > area.minX() && box.minY() < area.maxY() && box.maxY() > area.minY()
                && box.minZ() < area.maxZ() && box.maxZ() > area.minZ();
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        // Plains for every position and dimension, unlike Minecraft.
        return new Holder<>(ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("plains")), new Biome());
    }

    public int getMinBuildHeight() {
        // These overworld limits hold for every dimension here; the Nether and End span 0 to 256
        // in Minecraft.
        return -64;
    }

    public int getMaxBuildHeight() {
        return 320;
    }

    public WorldBorder getWorldBorder() {
        return worldBorder;
    }

    public BlockPos getSharedSpawnPos() {
        return new BlockPos(0, 64, 0);
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    public boolean isDay() {
        // Day when the time of day is below 13000, e.g. 30000 gives 6000, day; Minecraft uses sky
        // darkness and is never day in the Nether or End.
        return dayTime % 24000 < 13000;
    }

    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        // The two durations are ignored.
        this.raining = raining;
        this.thundering = thundering;
    }

    public boolean isRaining() {
        return raining;
    }

    public boolean isThundering() {
        return thundering;
    }

    /**
     * Sounds are not played by the stand-in.
     */
    public void playSound(Player except, BlockPos pos, String sound, net.minecraft.sounds.SoundSource source, float volume, float pitch) {
    }
}
