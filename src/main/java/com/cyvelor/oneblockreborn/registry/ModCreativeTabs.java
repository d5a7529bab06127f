/*
 * Registers the mod's single creative tab, which shows the placement item and the reset tool.
 */
package com.cyvelor.oneblockreborn.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "oneblockreborn");

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN = CREATIVE_TABS.register(
        "main",
        () -> CreativeModeTab.builder()
            .title(Component.translatable("itemGroup.oneblockreborn"))
            .icon(() -> ModItems.ONEBLOCK_PLACEMENT.get().getDefaultInstance())
            .displayItems((parameters, output) -> {
                // Items are added in this order, so the placement item comes first and also serves
                // as the tab icon. Both are resolved lazily, after item registration.
                output.accept(ModItems.ONEBLOCK_PLACEMENT.get());
                output.accept(ModItems.BLOCK_RESET_TOOL.get());
            })
            .build()
    );

    private ModCreativeTabs() {
    }
}
