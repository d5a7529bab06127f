/*
 * Holds the progress of one OneBlock position and drives what happens each time that position is
 * found empty. generateBlock bumps the mined count, handles phase entry, moves nearby entities out
 * of the way, picks a guaranteed or random entry to place, rolls for a visiting trader and checks
 * for a trial. The counters round-trip through an NBT compound, both in the level's saved data and
 * on the placement item. toPlacementStack writes the data and restoreBlock reads it back.
 */
package com.cyvelor.oneblockreborn.world;

import com.cyvelor.oneblockreborn.config.OBConfig;
import com.cyvelor.oneblockreborn.oneblock.BuiltInPhases;
import com.cyvelor.oneblockreborn.oneblock.OneBlockEntry;
import com.cyvelor.oneblockreborn.oneblock.OneBlockPhase;
import com.cyvelor.oneblockreborn.oneblock.StageActions;
import com.cyvelor.oneblockreborn.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;

public class OneBlockData {
    /**
     * Starts at -1 so the first generateBlock call raises it to 0 before the phase and guaranteed
     * lookups.
     */
    private int mined = -1;
    /**
     * Counts blocks generated since the last visiting trader and is saved alongside mined.
     */
    private int visitingTraderProgress;

    public OneBlockData() {
    }

    /**
     * Reads the same keys that save writes. A missing key reads as 0, so such a tag yields 0
     * rather than the -1 of a fresh instance.
     */
    public OneBlockData(CompoundTag tag) {
        this.mined = tag.getInt("mined");
        this.visitingTraderProgress = tag.getInt("visiting_trader_progress");
    }

    public int mined() {
        return this.mined;
    }

    public void setMined(int mined) {
        this.mined = mined;
    }

    public OneBlockPhase phase() {
        // Negative counts are clamped, so an unstarted block reports the first phase.
        return BuiltInPhases.phaseFor(Math.max(0, this.mined));
    }

    public CompoundTag save(CompoundTag tag) {
        tag.putInt("mined", this.mined);
        tag.putInt("visiting_trader_progress", this.visitingTraderProgress);
        return tag;
    }

    public void generateBlock(ServerLevel level, BlockPos pos) {
        // Nothing happens while the position is occupied, so a new block appears only after the
        // previous one is gone.
        if (!level.isEmptyBlock(pos)) {
            return;
        }

        // The increment comes first, so the phase, guaranteed lookup and trial check all see the
        // number of this new block.
        this.mined++;
        OneBlockPhase currentPhase = phase();
        updatePhase(level, pos, currentPhase);
        bumpEntities(level, pos);
        level.sendParticles(ParticleTypes.HAPPY_VILLAGER, pos.getX() + 0.5, pos.getY() + 0.8, pos.getZ() + 0.5, 4, 0.4, 0.2, 0.4, 0.01);

        // A guaranteed entry for this exact count wins over the phase's random pick. That pick
        // uses a fresh RandomSource seeded from the level random.
        OneBlockEntry guaranteed = BuiltInPhases.guaranteedFor(this.mined);
        OneBlockEntry chosen = guaranteed != null
            ? guaranteed
            : currentPhase.choose(RandomSource.create(level.random.nextLong()), level, pos, this.mined);
        chosen.generate(level, pos, OBConfig.muteSpawnedMobs);
        updateVisitingTrader(level, pos);
        StageActions.maybeStartTrial(level, pos, this.mined);
        // This object's fields are saved through the level's saved data, so that data is marked
        // dirty.
        OneBlockSavedData.get(level).setDirty();
    }

    private void updateVisitingTrader(ServerLevel level, BlockPos pos) {
        if (!OBConfig.visitingTraderEnabled) {
            return;
        }

        this.visitingTraderProgress++;
        // Once visitingTraderMinBlocks blocks have passed, each further block has a
        // 1-in-visitingTraderChance roll. For example, min 50 and chance 10 give no trader before
        // block 50, then a 10% chance per block. The counter resets only on a spawn, and the
        // chance must be positive for nextInt.
        if (this.visitingTraderProgress >= OBConfig.visitingTraderMinBlocks
            && level.random.nextInt(OBConfig.visitingTraderChance) == 0) {
            this.visitingTraderProgress = 0;
            StageActions.spawnVisitingTrader(level, pos);
        }
    }

    public Component describe() {
        MutableComponent component = Component.literal("§a" + phase().name() + "\n");
        component.append(Component.literal("§e" + this.mined + "§7 Blocks mined"));
        return component;
    }

    /**
     * Packs mined, trader progress, the current block id and any block entity data into the item's
     * custom data. These are the keys restoreBlock reads.
     */
    public ItemStack toPlacementStack(ServerLevel level, BlockPos pos) {
        ItemStack stack = new ItemStack(ModItems.ONEBLOCK_PLACEMENT.get());
        CompoundTag tag = new CompoundTag();
        save(tag);

        tag.putString("block", BuiltInRegistries.BLOCK.getKey(level.getBlockState(pos).getBlock()).toString());

        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (blockEntity != null) {
            tag.put("tile", blockEntity.saveWithoutMetadata(level.registryAccess()));
        }

        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        stack.set(DataComponents.CUSTOM_NAME, Component.literal("§a" + phase().name() + " §e" + this.mined + "§7 blocks mined"));
        return stack;
    }

    public ItemStack remove(ServerLevel level, BlockPos pos) {
        // The stack is built before the block is removed, because it captures the block still
        // standing there.
        ItemStack stack = toPlacementStack(level, pos);
        level.removeBlock(pos, false);
        return stack;
    }

    private void updatePhase(ServerLevel level, BlockPos pos, OneBlockPhase currentPhase) {
        // This fires only when the count equals the phase start, so stage actions and the message
        // run once per phase entry.
        if (currentPhase.startsAt() == this.mined) {
            StageActions.onStageReached(level, pos, this.mined);
            if (!OBConfig.levelUpMessage.isBlank()) {
                // %X%, %Y% and %Z% become the block's coordinates and %Level% becomes the phase
                // name. A blank message sends nothing to anyone in the radius.
                Component message = Component.literal(OBConfig.levelUpMessage
                    .replace("%X%", Integer.toString(pos.getX()))
                    .replace("%Y%", Integer.toString(pos.getY()))
                    .replace("%Z%", Integer.toString(pos.getZ()))
                    .replace("%Level%", currentPhase.name()));
                for (ServerPlayer player : level.getEntitiesOfClass(ServerPlayer.class, new AABB(pos).inflate(OBConfig.levelUpMessageRadius))) {
                    player.displayClientMessage(message, false);
                }
            }
        }
    }

    private static void bumpEntities(ServerLevel level, BlockPos pos) {
        // Entities touching the block's box grown by 0.15 are lifted clear of the new block. Items
        // are centred 1.25 above it, players move to 1.005 above keeping their x and z, and others
        // move to 1.2 above.
        for (Entity entity : level.getEntities(null, new AABB(pos).inflate(0.15))) {
            if (entity instanceof ItemEntity) {
                entity.teleportTo(pos.getX() + 0.5, pos.getY() + 1.25, pos.getZ() + 0.5);
            } else if (entity instanceof Player) {
                entity.teleportTo(entity.getX(), pos.getY() + 1.005, entity.getZ());
            } else {
                entity.teleportTo(entity.getX(), pos.getY() + 1.2, entity.getZ());
            }
        }
    }

    public void restoreBlock(ServerLevel level, BlockPos pos, CompoundTag tag) {
        // Without a block key the position is cleared. Otherwise the stored block's default state
        // is placed.
        if (!tag.contains("block")) {
            level.removeBlock(pos, false);
            return;
        }
        Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(tag.getString("block")));
        if (block == null) {
            block = Blocks.AIR;
        }
        level.setBlockAndUpdate(pos, block.defaultBlockState());
        if (tag.contains("tile") && level.getBlockEntity(pos) != null) {
            // A copy is edited so the stack's tag keeps its own coordinates. Overwriting x, y and
            // z makes the loaded block entity data match this position.
            CompoundTag tile = tag.getCompound("tile").copy();
            tile.putInt("x", pos.getX());
            tile.putInt("y", pos.getY());
            tile.putInt("z", pos.getZ());
            level.getBlockEntity(pos).loadWithComponents(tile, level.registryAccess());
        }
    }
}
