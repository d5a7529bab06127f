// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.core.particles;

/**
 * Particles are not drawn by the stand-in; these are names only.
 */
public final class ParticleTypes {
    public static final String HAPPY_VILLAGER = "happy_villager";
    public static final String CLOUD = "cloud";
    public static final String PORTAL = "portal";
    public static final String SOUL_FIRE_FLAME = "soul_fire_flame";

    private ParticleTypes() {
    }
}
