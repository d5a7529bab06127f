// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/** A list whose elements all have one tag type (TAG_END while empty); SNBT is [a,b,c]. */
public class ListTag implements Tag, Iterable<Tag> {
    private final List<Tag> tags = new ArrayList<>();
    private byte elementType = TAG_END;

    public ListTag() {
    }

    /** Appends the tag; returns false (and adds nothing) when its type differs from the list's. */
    public boolean add(Tag tag) {
        Objects.requireNonNull(tag, "tag");
        if (elementType != TAG_END && tag.getId() != elementType) {
            return false;
        }
        elementType = tag.getId();
        return tags.add(tag);
    }

    public Tag get(int index) { return tags.get(index); }

    /** The compound at index, or a new empty one when out of range or not a compound. */
    public CompoundTag getCompound(int index) {
        return index >= 0 && index < tags.size() && tags.get(index) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** The text of the string at index, or "" when out of range or not a string. */
    public String getString(int index) {
        return index >= 0 && index < tags.size() && tags.get(index) instanceof StringTag s ? s.getAsString() : "";
    }

    public int size() { return tags.size(); }
    public boolean isEmpty() { return tags.isEmpty(); }
    public int getElementType() { return elementType; }
    @Override public byte getId() { return TAG_LIST; }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag tag : tags) {
            copy.add(tag.copy());
        }
        return copy;
    }

    @Override public Iterator<Tag> iterator() { return Collections.unmodifiableList(tags).iterator(); }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (Tag tag : tags) {
            sb.append(sb.length() > 1 ? "," : "").append(tag);
        }
        return sb.append(']').toString();
    }

    @Override public boolean equals(Object o) { return o instanceof ListTag l && l.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
}
