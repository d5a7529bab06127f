// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * Named tags in insertion order; SNBT is {key:value,...}. Getters return a default
 * (0, "", false, empty array, new empty tag) when the key is missing or holds another type.
 */
public class CompoundTag implements Tag {
    /** Type argument of contains(String, int) that matches any number tag. */
    private static final int ANY_NUMERIC = 99;
    private static final Pattern PLAIN_KEY = Pattern.compile("[A-Za-z0-9._+-]+");

    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public CompoundTag() {
    }

    /** Stores the tag under key and returns the tag it replaced, or null. */
    public Tag put(String key, Tag tag) {
        return tags.put(Objects.requireNonNull(key, "key"), Objects.requireNonNull(tag, "tag"));
    }

    public void putInt(String key, int value) { put(key, IntTag.valueOf(value)); }
    public void putLong(String key, long value) { put(key, LongTag.valueOf(value)); }

    /** Stored as a byte tag holding 1 or 0. */
    public void putString(String key, String value) { put(key, StringTag.valueOf(value)); }
    public void putIntArray(String key, int[] value) { put(key, new IntArrayTag(value)); }
    public int getInt(String key) { return tags.get(key) instanceof NumericTag n ? n.getAsInt() : 0; }
    public long getLong(String key) { return tags.get(key) instanceof NumericTag n ? n.getAsLong() : 0L; }

    /** True for any non-zero number stored under key. */
    public boolean getBoolean(String key) { return tags.get(key) instanceof NumericTag n && n.getAsDouble() != 0; }
    public String getString(String key) { return tags.get(key) instanceof StringTag s ? s.getAsString() : ""; }

    /** The stored array itself (not a copy), or a new empty one. */
    public int[] getIntArray(String key) {
        return tags.get(key) instanceof IntArrayTag a ? a.getAsIntArray() : new int[0];
    }

    /** The stored compound itself, or a new empty one that is not stored. */
    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** The stored list when it is empty or holds elementType; otherwise a new empty list that is not stored. */
    public ListTag getList(String key, int elementType) {
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.getElementType() == elementType)) {
            return l;
        }
        return new ListTag();
    }

    public Tag get(String key) { return tags.get(key); }
    public boolean contains(String key) { return tags.containsKey(key); }

    /** Whether key holds a tag of the given type; type 99 matches any number tag. */
    public boolean contains(String key, int type) {
        int actual = getTagType(key);
        return actual != TAG_END
                && (actual == type || type == ANY_NUMERIC && actual >= TAG_BYTE && actual <= TAG_DOUBLE);
    }

    /** The type id stored under key, or TAG_END when missing. */
    public byte getTagType(String key) {
        Tag tag = tags.get(key);
        return tag == null ? TAG_END : tag.getId();
    }

    /** A live view of the keys. */
    public void remove(String key) { tags.remove(key); }
    public boolean isEmpty() { return tags.isEmpty(); }
    public int size() { return tags.size(); }
    @Override public byte getId() { return TAG_COMPOUND; }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.put(key, tag.copy()));
        return copy;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        tags.forEach((key, tag) -> sb.append(sb.length() > 1 ? "," : "")
                .append(PLAIN_KEY.matcher(key).matches() ? key : StringTag.quote(key))
                .append(':').append(tag));
        return sb.append('}').toString();
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
}
