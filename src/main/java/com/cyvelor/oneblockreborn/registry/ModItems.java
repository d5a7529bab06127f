/*
 * Registers the mod's two items, the reset tool and the placement item, each stacking to 16.
 */
package com.cyvelor.oneblockreborn.registry;

import com.cyvelor.oneblockreborn.item.OneBlockOriginItem;
import com.cyvelor.oneblockreborn.item.OneBlockRemoverItem;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("oneblockreborn");

    public static final DeferredHolder<Item, Item> BLOCK_RESET_TOOL = ITEMS.register(
        "block_reset_tool",
        () -> new OneBlockRemoverItem(new Item.Properties().stacksTo(16))
    );

    /**
     * The placement item wraps the registered block. The supplier defers
     * ModBlocks.ONEBLOCK_PLACEMENT.get() until blocks exist.
     */
    public static final DeferredHolder<Item, Item> ONEBLOCK_PLACEMENT = ITEMS.register(
        "block_placement",
        () -> new OneBlockOriginItem(ModBlocks.ONEBLOCK_PLACEMENT.get(), new Item.Properties().stacksTo(16))
    );

    private ModItems() {
    }
}
