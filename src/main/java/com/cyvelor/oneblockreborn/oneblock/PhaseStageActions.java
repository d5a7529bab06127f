/*
 * Boxed fields let each stage setting of a phase be null.
 */
package com.cyvelor.oneblockreborn.oneblock;

public record PhaseStageActions(Integer worldBorderSize, Boolean spawnStageTrader, Boolean buildEndPortal, String message) {
}
