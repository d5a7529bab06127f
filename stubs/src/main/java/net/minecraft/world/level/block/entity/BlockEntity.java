// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;

public abstract class BlockEntity {
    private final BlockPos pos;

    protected BlockEntity(BlockPos pos) {
        this.pos = pos;
    }

    public BlockPos getBlockPos() {
        return pos;
    }

    protected abstract void saveAdditional(CompoundTag tag, HolderLookup.Provider registries);

    protected abstract void loadAdditional(CompoundTag tag, HolderLookup.Provider registries);

    public CompoundTag saveWithoutMetadata(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, registries);
        return tag;
    }

    public void loadWithComponents(CompoundTag tag, HolderLookup.Provider registries) {
        // Only calls loadAdditional, whereas Minecraft also reads data components from the tag.
        loadAdditional(tag, registries);
    }
}
