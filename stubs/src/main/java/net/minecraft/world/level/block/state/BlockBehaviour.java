// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.material.MapColor;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public float defaultDestroyTime() {
        return properties.destroyTime;
    }

    public static class Properties {
        private float destroyTime;
        private boolean noLootTable;

        public static Properties of() {
            return new Properties();
        }

        /**
         * Ignores the color, unlike Minecraft.
         */
        public Properties mapColor(MapColor color) {
            return this;
        }

        /**
         * Explosion resistance is dropped; Minecraft stores it separately.
         */
        public Properties strength(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            return this;
        }

        public Properties strength(float strength) {
            return strength(strength, strength);
        }

        public Properties noLootTable() {
            this.noLootTable = true;
            return this;
        }
    }
}
