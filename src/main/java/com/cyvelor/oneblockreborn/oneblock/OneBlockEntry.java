/*
 * Describes one weighted outcome a OneBlock can produce: a block, one or more mobs, or a chest
 * with a loot table. Factory methods build entries and normalise their values. The optional
 * `Conditions` decides through `matches` whether the entry may be chosen for a given level,
 * position and mined count. `generate` then puts the outcome into the world. For mobs it records
 * each spawn in the saved data and grants the related achievement.
 */
package com.cyvelor.oneblockreborn.oneblock;

import com.cyvelor.oneblockreborn.world.OneBlockSavedData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public record OneBlockEntry(Type type, ResourceLocation id, int weight, ResourceLocation lootTable, int minCount, int maxCount, CompoundTag nbt, Conditions conditions) {

    public enum Type {
        BLOCK,
        MOB,
        CHEST
    }

    public static OneBlockEntry block(String id, int weight) {
        return new OneBlockEntry(Type.BLOCK, ResourceLocation.parse(id), weight, null, 1, 1, null, Conditions.NONE);
    }

    public static OneBlockEntry mob(String id, int weight) {
        return mob(id, weight, 1, 1, null, Conditions.NONE);
    }

    /**
     * Counts are ordered and clamped so that the minimum is at least 1 and the maximum is not
     * below it. For example, (3, 0) gives min 1 and max 3, and (0, 0) gives 1 and 1.
     */
    public static OneBlockEntry mob(String id, int weight, int minCount, int maxCount, CompoundTag nbt, Conditions conditions) {
        int min = Math.max(1, Math.min(minCount, maxCount));
        int max = Math.max(min, Math.max(minCount, maxCount));
        return new OneBlockEntry(Type.MOB, ResourceLocation.parse(id), weight, null, min, max, nbt, conditions);
    }

    public static OneBlockEntry chest(String lootTable, int weight) {
        // Chest entries carry a fixed chest id, and what they produce comes from the loot table
        // instead.
        return new OneBlockEntry(Type.CHEST, ResourceLocation.fromNamespaceAndPath("minecraft", "chest"), weight, ResourceLocation.parse(lootTable), 1, 1, null, Conditions.NONE);
    }

    public boolean matches(ServerLevel level, BlockPos pos, int mined) {
        // A null conditions value accepts everything, the same as `Conditions.NONE`.
        return conditions == null || conditions.matches(level, pos, mined);
    }

    public void generate(ServerLevel level, BlockPos pos, boolean muteMobs) {
        if (type == Type.BLOCK) {
            // Stone is placed when the id is not registered.
            BlockState state = BuiltInRegistries.BLOCK.getOptional(id).orElse(Blocks.STONE).defaultBlockState();
            level.setBlockAndUpdate(pos, state);
            return;
        }

        if (type == Type.CHEST) {
            level.setBlockAndUpdate(pos, Blocks.CHEST.defaultBlockState());
            // The loot table is only attached if the placed block really has a chest block entity,
            // and it gets a random seed each time.
            if (level.getBlockEntity(pos) instanceof ChestBlockEntity chest && lootTable != null) {
                chest.setLootTable(ResourceKey.create(Registries.LOOT_TABLE, lootTable), level.random.nextLong());
            }
            return;
        }

        EntityType<?> entityType = BuiltInRegistries.ENTITY_TYPE.getOptional(id).orElse(null);
        if (entityType != null) {
            // The count is drawn uniformly from minCount to maxCount inclusive. For min 1 and max
            // 3 it is 1 + nextInt(3), so 1, 2 or 3. The inner max guards nextInt against a
            // non-positive bound.
            int count = minCount + level.random.nextInt(Math.max(1, maxCount - minCount + 1));
            for (int i = 0; i < count; i++) {
                spawnMob(level, pos, entityType, muteMobs, nbt);
                // The spawn is recorded and the achievement granted once per mob, so a group of
                // three counts three times.
                OneBlockSavedData.get(level).recordMobSpawn(id);
                StageActions.grantMobAchievement(level, pos, id);
            }
        }
        // If the entity id is not registered, or the spot is still air after spawning, grass is
        // placed so the OneBlock never stays empty.
        if (level.isEmptyBlock(pos)) {
            level.setBlockAndUpdate(pos, Blocks.GRASS_BLOCK.defaultBlockState());
        }
    }

    public static void spawnMob(ServerLevel level, BlockPos pos, EntityType<?> entityType, boolean muteMobs, CompoundTag nbt) {
        Entity entity = entityType.create(level);
        if (entity == null) {
            return;
        }
        if (nbt != null) {
            entity.load(nbt.copy());
        }
        // Mobs appear centred on top of the block, facing a random direction.
        entity.moveTo(pos.getX() + 0.5D, pos.getY() + 1.0D, pos.getZ() + 0.5D, level.random.nextFloat() * 360.0F, 0.0F);
        // This tag marks the entity as spawned by a phase, so other code can recognise it.
        entity.addTag("oneblockreborn.phase_spawn");
        if (muteMobs) {
            entity.setSilent(true);
        }
        level.addFreshEntity(entity);
        // The sound is the item pickup sound if the type's description text is empty, and the
        // chicken egg sound otherwise. It plays quietly at a raised pitch.
        level.playSound(null, pos, entity.getType().getDescription().getString().isEmpty()
                ? SoundEvents.ITEM_PICKUP
                : SoundEvents.CHICKEN_EGG, SoundSource.BLOCKS, 0.15F, 1.2F);
    }

    public record Conditions(ResourceLocation dimension, ResourceLocation biome, Integer minMined, Integer maxMined, String time, String weather) {
        public static final Conditions NONE = new Conditions(null, null, null, null, null, null);

        public boolean matches(ServerLevel level, BlockPos pos, int mined) {
            if (dimension != null && !dimension.equals(level.dimension().location())) {
                return false;
            }
            // A biome condition fails when the biome holder has no registry key as well as when
            // the key differs.
            if (biome != null && level.getBiome(pos).unwrapKey().map(key -> !biome.equals(key.location())).orElse(true)) {
                return false;
            }
            // Both mined bounds are inclusive, and a null bound is not checked.
            if (minMined != null && mined < minMined) {
                return false;
            }
            if (maxMined != null && mined > maxMined) {
                return false;
            }
            // Time and weather only take effect for the exact strings compared here, so any other
            // value imposes no restriction.
            if ("day".equals(time) && !level.isDay()) {
                return false;
            }
            if ("night".equals(time) && level.isDay()) {
                return false;
            }
            if ("clear".equals(weather) && level.isRaining()) {
                return false;
            }
            if ("raining".equals(weather) && !level.isRaining()) {
                return false;
            }
            return !"thundering".equals(weather) || level.isThundering();
        }

        /**
         * True exactly when every field is null, that is, when the conditions equal `NONE`.
         */
        public boolean isEmpty() {
            return dimension == null && biome == null && minMined == null && maxMined == null && time == null && weather == null;
        }
    }
}
