// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.world.effect;

public final class MobEffects {
    public static final MobEffect GLOWING = new MobEffect("glowing");
    public static final MobEffect REGENERATION = new MobEffect("regeneration");
    public static final MobEffect SLOW_FALLING = new MobEffect("slow_falling");

    private MobEffects() {
    }
}
