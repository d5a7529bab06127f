// Stand-in for NeoForge, which no registry here serves.
package net.neoforged.fml.event;

/**
 * Marks events that are posted on a mod's own bus rather than the game-wide one.
 */
public interface IModBusEvent {
}
