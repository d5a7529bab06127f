// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.world.effect;

public record MobEffectInstance(MobEffect effect, int duration, int amplifier) {
    public MobEffect getEffect() {
        return effect;
    }
}
