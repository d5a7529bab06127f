// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    private final PlayerAdvancements advancements;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
        this.advancements = new PlayerAdvancements(this);
    }

    public PlayerAdvancements getAdvancements() {
        return advancements;
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        // The actionBar flag is ignored; Minecraft shows such messages above the hotbar instead of
        // in chat.
        System.out.println("[chat] " + message.getString());
    }
}
