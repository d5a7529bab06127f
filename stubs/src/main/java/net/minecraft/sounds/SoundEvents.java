// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.sounds;

/**
 * Sounds are not played by the stand-in; these are names only.
 */
public final class SoundEvents {
    public static final String CHICKEN_EGG = "entity.chicken.egg";
    public static final String END_PORTAL_SPAWN = "block.end_portal.spawn";
    public static final String FIREWORK_ROCKET_BLAST = "entity.firework_rocket.blast";
    public static final String ITEM_PICKUP = "entity.item.pickup";
    public static final String TOTEM_USE = "item.totem.use";
    public static final String VILLAGER_CELEBRATE = "entity.villager.celebrate";
    public static final String WITHER_SPAWN = "entity.wither.spawn";

    private SoundEvents() {
    }
}
