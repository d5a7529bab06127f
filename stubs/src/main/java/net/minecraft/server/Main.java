// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.server;

import com.cyvelor.void1block.world.OneBlockChunkGenerator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * The stand-in server's console: one verb a line from standard input, as Dev. With --void1block
 * the void-world generator mod counts as loaded and generates the overworld.
 */
public final class Main {
    private Main() {
    }

    /**
     * Minecraft's main parses server options such as --nogui and starts the dedicated server; here
     * only --void1block is looked at and any other argument is ignored.
     */
    public static void main(String[] args) throws IOException {
        ChunkGenerator generator = new ChunkGenerator();
        if (List.of(args).contains("--void1block")) {
            ModList.get().add("void1block");
            generator = new OneBlockChunkGenerator();
        }
        MinecraftServer server = new MinecraftServer(Path.of("."));
        server.start(generator);
        System.out.println("Server started; type a verb or /oneblockreborn help");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && handle(server, line.trim())) {
            System.out.flush();
        }
        server.stop();
        System.out.println("Server stopped");
    }

    /**
     * Runs one console line; false once it is "stop".
     */
    public static boolean handle(MinecraftServer server, String line) {
        ServerPlayer dev = server.getPlayer();
        ServerLevel level = (ServerLevel) dev.level();
        String[] words = line.split(" +");
        try {
            switch (words[0]) {
                case "" -> {
                }
                case "stop" -> {
                    return false;
                }
                case "tick" -> {
                    for (int i = 0; i < (words.length > 1 ? Integer.parseInt(words[1]) : 1); i++) {
                        server.tick();
                    }
                }
                case "give" -> {
                    Item item = BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse(words[1])).orElse(null);
                    System.out.println(item == null ? "Unknown item " + words[1]
                            : dev.getInventory().add(new ItemStack(item, words.length > 2 ? Integer.parseInt(words[2]) : 1)) ? "Gave " + item : "Inventory full");
                }
                case "select" -> dev.getInventory().selected = Integer.parseInt(words[1]);
                case "inventory" -> {
                    for (int slot = 0; slot < dev.getInventory().items.size(); slot++) {
                        if (!dev.getInventory().items.get(slot).isEmpty()) {
                            System.out.println("slot " + slot + ": " + dev.getInventory().items.get(slot));
                        }
                    }
                }
                case "use" -> use(level, dev, pos(words));
                case "break" -> {
                    BlockState state = level.getBlockState(pos(words));
                    if (state.getBlock().defaultDestroyTime() == -1) {
                        System.out.println(state + " can't be broken");
                    } else {
                        level.removeBlock(pos(words), false);
                    }
                }
                case "tp" -> dev.teleportTo(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
                case "look" -> {
                    System.out.println(pos(words) + ": " + level.getBlockState(pos(words)));
                    if (level.getBlockEntity(pos(words)) instanceof ChestBlockEntity chest) {
                        System.out.println("  loot table " + (chest.getLootTable() == null ? "none" : chest.getLootTable().location()));
                        for (int slot = 0; slot < chest.getContainerSize(); slot++) {
                            if (!chest.getItem(slot).isEmpty()) {
                                System.out.println("  slot " + slot + ": " + chest.getItem(slot));
                            }
                        }
                    }
                }
                case "entities" -> server.getAllLevels().forEach(each -> each.getAllEntities().forEach(Main::describe));
                case "reload" -> server.reload();
                default -> {
                    if (line.startsWith("/")) {
                        server.runCommand(server.playerSource(), line.substring(1));
                    } else {
                        System.out.println("Unknown verb: " + line);
                    }
                }
            }
        } catch (RuntimeException ex) {
            System.out.println("Bad line '" + line + "': " + ex);
        }
        return true;
    }

    private static BlockPos pos(String[] words) {
        return new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    /**
     * A block item is placed at pos; any other item is used on pos from above.
     */
    private static void use(ServerLevel level, ServerPlayer dev, BlockPos pos) {
        ItemStack stack = dev.getMainHandItem();
        if (stack.getItem() instanceof BlockItem blockItem) {
            BlockState state = blockItem.getBlock().defaultBlockState();
            level.setBlockAndUpdate(pos, state);
            blockItem.getBlock().setPlacedBy(level, pos, state, dev, stack);
            NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, state, dev));
            stack.shrink(1);
        } else {
            stack.getItem().useOn(new UseOnContext(level, dev, InteractionHand.MAIN_HAND, pos, Direction.UP));
        }
    }

    private static void describe(Entity entity) {
        System.out.printf("%s \"%s\" at %.1f %.1f %.1f tags %s%n", entity.getType(), entity.getCustomName() == null ? "" : entity.getCustomName().getString(),
                entity.getX(), entity.getY(), entity.getZ(), entity.getTags());
        if (entity instanceof Villager villager) {
            villager.getOffers().forEach(offer -> System.out.println("  offer " + offer));
        }
    }
}
