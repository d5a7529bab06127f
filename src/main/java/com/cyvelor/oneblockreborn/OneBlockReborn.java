/*
 * Wires the mod into the loader when it is constructed. Block, item and creative tab registers are
 * attached to the mod bus, and the common config spec is registered with its class listening on
 * that same bus. Game event handlers and command registration are hooked onto the NeoForge game
 * bus.
 */
package com.cyvelor.oneblockreborn;

import com.cyvelor.oneblockreborn.command.OneBlockCommands;
import com.cyvelor.oneblockreborn.config.OBConfig;
import com.cyvelor.oneblockreborn.event.OneBlockEvents;
import com.cyvelor.oneblockreborn.registry.ModBlocks;
import com.cyvelor.oneblockreborn.registry.ModCreativeTabs;
import com.cyvelor.oneblockreborn.registry.ModItems;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The tests look up resources under this id, such as the creative tab oneblockreborn:main.
 */
@Mod("oneblockreborn")
public final class OneBlockReborn {
    public static final Logger LOGGER = LoggerFactory.getLogger("oneblockreborn");

    /**
     * Registers the block, item and creative tab registers, the common config, and the game event
     * and command handlers.
     */
    public OneBlockReborn(IEventBus modEventBus, ModContainer modContainer) {
        ModBlocks.BLOCKS.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModCreativeTabs.CREATIVE_TABS.register(modEventBus);
        modContainer.registerConfig(ModConfig.Type.COMMON, OBConfig.SPEC);
        // OBConfig is subscribed on the mod bus, not the game bus, so its static handlers only
        // hear mod-bus events.
        modEventBus.register(OBConfig.class);
        NeoForge.EVENT_BUS.register(OneBlockEvents.class);
        // The dispatcher from each posted RegisterCommandsEvent receives the command tree, so
        // commands return whenever the game bus posts that event again.
        NeoForge.EVENT_BUS.addListener(RegisterCommandsEvent.class, event -> OneBlockCommands.register(event.getDispatcher()));
    }
}
