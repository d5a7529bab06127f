// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Literal or translatable text with appended parts; translations come from the lang files the
 * server loads into LANGUAGE.
 */
public class MutableComponent implements Component {
    public static final Map<String, String> LANGUAGE = new HashMap<>();
    private final String text;
    private final boolean translatable;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    public MutableComponent append(Component component) {
        siblings.add(component);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder builder = new StringBuilder(translatable ? LANGUAGE.getOrDefault(text, text) : text);
        siblings.forEach(sibling -> builder.append(sibling.getString()));
        return builder.toString();
    }

    @Override
    public String toString() {
        return getString();
    }
}
