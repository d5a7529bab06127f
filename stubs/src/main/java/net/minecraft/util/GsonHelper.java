// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

public final class GsonHelper {
    private GsonHelper() {
    }

    public static JsonObject convertToJsonObject(JsonElement element, String name) {
        if (element != null && element.isJsonObject()) {
            return element.getAsJsonObject();
        }
        throw new JsonSyntaxException("Expected " + name + " to be a JsonObject, was " + element);
    }

    public static JsonObject getAsJsonObject(JsonObject json, String key) {
        return convertToJsonObject(require(json, key), key);
    }

    public static JsonArray getAsJsonArray(JsonObject json, String key) {
        JsonElement element = require(json, key);
        if (!element.isJsonArray()) {
            throw new JsonSyntaxException("Expected " + key + " to be a JsonArray, was " + element);
        }
        return element.getAsJsonArray();
    }

    public static String getAsString(JsonObject json, String key) {
        JsonElement element = require(json, key);
        if (!element.isJsonPrimitive()) {
            throw new JsonSyntaxException("Expected " + key + " to be a string, was " + element);
        }
        return element.getAsString();
    }

    public static String getAsString(JsonObject json, String key, String fallback) {
        return json.has(key) ? getAsString(json, key) : fallback;
    }

    public static int getAsInt(JsonObject json, String key) {
        return number(json, key).getAsInt();
    }

    public static int getAsInt(JsonObject json, String key, int fallback) {
        return json.has(key) ? getAsInt(json, key) : fallback;
    }

    public static float getAsFloat(JsonObject json, String key, float fallback) {
        return json.has(key) ? number(json, key).getAsFloat() : fallback;
    }

    public static boolean getAsBoolean(JsonObject json, String key) {
        JsonElement element = require(json, key);
        // Only a JSON boolean passes in this stub, while Minecraft takes any primitive, such as
        // the string "true".
        if (!element.isJsonPrimitive() || !element.getAsJsonPrimitive().isBoolean()) {
            throw new JsonSyntaxException("Expected " + key + " to be a Boolean, was " + element);
        }
        return element.getAsBoolean();
    }

    private static JsonElement number(JsonObject json, String key) {
        JsonElement element = require(json, key);
        if (!element.isJsonPrimitive() || !element.getAsJsonPrimitive().isNumber()) {
            throw new JsonSyntaxException("Expected " + key + " to be a number, was " + element);
        }
        return element;
    }

    /**
     * A missing key throws JsonParseException in this stub, unlike Minecraft, which throws
     * JsonSyntaxException, so a catch of JsonSyntaxException alone misses it here.
     */
    private static JsonElement require(JsonObject json, String key) {
        if (!json.has(key)) {
            throw new JsonParseException("Missing " + key);
        }
        return json.get(key);
    }
}
