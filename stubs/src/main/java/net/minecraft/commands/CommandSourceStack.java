// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Who runs a command: a player, or the console with no entity. Feedback is printed.
 */
public record CommandSourceStack(MinecraftServer server, ServerLevel level, Vec3 position, Entity entity, int permission) {
    public boolean hasPermission(int level) {
        return permission >= level;
    }

    /**
     * Prints instead of messaging the source, and ignores broadcastToAdmins, unlike Minecraft's
     * operator broadcast.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        System.out.println("[cmd] " + message.get().getString());
    }

    /**
     * Printed rather than sent in red to the source.
     */
    public void sendFailure(Component message) {
        System.out.println("[cmd-error] " + message.getString());
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) {
            return player;
        }
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public Vec3 getPosition() {
        return position;
    }

    public Entity getEntity() {
        return entity;
    }
}
