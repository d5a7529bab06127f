/*
 * Keeps named pools of villager trades loaded from data-pack JSON and turns them into fresh
 * merchant offers on request. ReloadListener parses every file on each resource reload into
 * TradeSpec templates, grouped by target pool name, and replaces the whole shared pool map through
 * apply. createOffers later looks a pool up by name and asks each TradeSpec for a new
 * MerchantOffer. Config can switch the whole feature off, in which case no offers are produced.
 */
package com.cyvelor.oneblockreborn.oneblock;

import com.cyvelor.oneblockreborn.OneBlockReborn;
import com.cyvelor.oneblockreborn.config.OBConfig;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;

public final class TraderPools {
    /**
     * Maps each pool name to its trade templates. The map is replaced as a whole on every reload:
     * apply writes it under the class lock and createOffers reads it.
     */
    private static final Map<String, List<TradeSpec>> ACTIVE_POOLS = new HashMap<>();

    private TraderPools() {
    }

    /**
     * Returns an empty list when custom pools are off in config or the name has no trades.
     * Otherwise it builds one new offer per spec in pool order, so each caller gets its own list
     * and offers.
     */
    public static List<MerchantOffer> createOffers(String poolName) {
        if (!OBConfig.customTraderPools) {
            return List.of();
        }

        List<TradeSpec> specs = ACTIVE_POOLS.get(poolName);
        if (specs == null || specs.isEmpty()) {
            return List.of();
        }

        ArrayList<MerchantOffer> offers = new ArrayList<>();
        for (TradeSpec spec : specs) {
            offers.add(spec.create());
        }
        return offers;
    }

    private static synchronized void apply(Map<String, List<TradeSpec>> pools) {
        // Clearing before copying makes pools that were dropped from the data since the last
        // reload disappear rather than linger.
        ACTIVE_POOLS.clear();
        ACTIVE_POOLS.putAll(pools);
    }

    private record TradeSpec(
        ItemStack costA,
        ItemStack costB,
        ItemStack result,
        int maxUses,
        int xp,
        float priceMultiplier
    ) {
        MerchantOffer create() {
            // The single-cost constructor is used when no second cost was given, since readTrade
            // stores ItemStack.EMPTY then. The result is copied for every offer, so trades never
            // share one stack.
            if (costB.isEmpty()) {
                return new MerchantOffer(
                    new ItemCost(costA.getItem(), costA.getCount()),
                    result.copy(),
                    maxUses,
                    xp,
                    priceMultiplier
                );
            }

            return new MerchantOffer(
                new ItemCost(costA.getItem(), costA.getCount()),
                Optional.of(new ItemCost(costB.getItem(), costB.getCount())),
                result.copy(),
                maxUses,
                xp,
                priceMultiplier
            );
        }
    }

    public static final class ReloadListener extends SimpleJsonResourceReloadListener {
        private static final Gson GSON = new Gson();

        public ReloadListener() {
            // Reads every JSON file under the oneblockreborn/trader_pools data folder, each keyed
            // by its resource id.
            super(GSON, "oneblockreborn/trader_pools");
        }

        @Override
        protected void apply(Map<ResourceLocation, JsonElement> resources, ResourceManager manager, ProfilerFiller profiler) {
            HashMap<String, List<TradeSpec>> pools = new HashMap<>();
            resources.forEach((id, element) -> {
                try {
                    JsonObject json = GsonHelper.convertToJsonObject(element, id.toString());
                    // When target is absent it falls back to the file's id path. For example, a
                    // file with path villager and no target fills the pool named villager.
                    String target = GsonHelper.getAsString(json, "target", id.getPath());
                    JsonArray trades = GsonHelper.getAsJsonArray(json, "trades");

                    // Specs are gathered locally and merged only after every trade parses, so one
                    // bad entry drops the whole file rather than part of it. Files naming the same
                    // target are merged together.
                    ArrayList<TradeSpec> specs = new ArrayList<>();
                    for (JsonElement tradeElement : trades) {
                        specs.add(readTrade(GsonHelper.convertToJsonObject(tradeElement, "trader pool entry")));
                    }
                    pools.computeIfAbsent(target, ignored -> new ArrayList<>()).addAll(specs);
                } catch (RuntimeException ex) {
                    OneBlockReborn.LOGGER.warn("Skipping OneBlock trader pool {}: {}", id, ex.getMessage());
                }
            });

            // The result is published even when empty, so a reload with no files clears earlier
            // pools.
            TraderPools.apply(pools);
            if (!resources.isEmpty()) {
                int tradeCount = pools.values().stream().mapToInt(List::size).sum();
                OneBlockReborn.LOGGER.info("Loaded {} OneBlock trader pools with {} trades", pools.size(), tradeCount);
            }
        }

        private static TradeSpec readTrade(JsonObject json) {
            JsonArray costs = GsonHelper.getAsJsonArray(json, "cost");
            // One or two cost stacks are allowed. A one-element array leaves costB as EMPTY, and a
            // three-element array is rejected.
            if (costs.isEmpty() || costs.size() > 2) {
                throw new JsonParseException("Trader pool entries need one or two cost stacks");
            }

            ItemStack costA = readStack(GsonHelper.convertToJsonObject(costs.get(0), "primary cost"));
            ItemStack costB = costs.size() == 2
                ? readStack(GsonHelper.convertToJsonObject(costs.get(1), "secondary cost"))
                : ItemStack.EMPTY;
            ItemStack result = readStack(GsonHelper.getAsJsonObject(json, "result"));
            // Defaults when a key is absent: 6 uses, 0 xp and a price multiplier of 0.05.
            int maxUses = GsonHelper.getAsInt(json, "max_uses", 6);
            int xp = GsonHelper.getAsInt(json, "xp", 0);
            float priceMultiplier = GsonHelper.getAsFloat(json, "price_multiplier", 0.05F);
            return new TradeSpec(costA, costB, result, maxUses, xp, priceMultiplier);
        }

        private static ItemStack readStack(JsonObject json) {
            ResourceLocation id = ResourceLocation.parse(GsonHelper.getAsString(json, "item"));
            // An id that parses but is not in the item registry throws, which the reload loop
            // turns into a skipped file. The count defaults to 1.
            Item item = BuiltInRegistries.ITEM.getOptional(id).orElseThrow(() -> new JsonParseException("Unknown item '" + id + "'"));
            int count = GsonHelper.getAsInt(json, "count", 1);
            return new ItemStack(item, count);
        }
    }
}
