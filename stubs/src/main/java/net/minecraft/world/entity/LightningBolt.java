// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    public LightningBolt(EntityType<?> type, Level level) {
        super(type, level);
    }
}
