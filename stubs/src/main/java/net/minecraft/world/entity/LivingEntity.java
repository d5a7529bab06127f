// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private final List<MobEffectInstance> effects = new ArrayList<>();
    private ItemStack mainHand = ItemStack.EMPTY;
    private ItemStack offhand = ItemStack.EMPTY;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    /**
     * Any earlier instance of the same effect is replaced and true is returned, unlike Minecraft,
     * which keeps the stronger or longer one and reports whether anything changed.
     */
    public boolean addEffect(MobEffectInstance effect) {
        effects.removeIf(existing -> existing.getEffect() == effect.getEffect());
        return effects.add(effect);
    }

    public boolean hasEffect(MobEffect effect) {
        return effects.stream().anyMatch(instance -> instance.getEffect() == effect);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : offhand;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            mainHand = stack;
        } else {
            offhand = stack;
        }
    }

    public ItemStack getMainHandItem() {
        return mainHand;
    }

    public ItemStack getOffhandItem() {
        return offhand;
    }
}
