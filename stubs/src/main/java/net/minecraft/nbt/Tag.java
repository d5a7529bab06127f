// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.nbt;

/** One node of tag data. Every tag's toString() is SNBT text that TagParser reads back to an equal tag. */
public interface Tag {
    int TAG_END = 0, TAG_BYTE = 1, TAG_SHORT = 2, TAG_INT = 3, TAG_LONG = 4, TAG_FLOAT = 5, TAG_DOUBLE = 6,
            TAG_BYTE_ARRAY = 7, TAG_STRING = 8, TAG_LIST = 9, TAG_COMPOUND = 10, TAG_INT_ARRAY = 11, TAG_LONG_ARRAY = 12;

    byte getId();

    /** A deep copy (immutable tags may return themselves). */
    Tag copy();

    /** The raw text of a string tag; the SNBT form of any other tag. */
    default String getAsString() { return toString(); }
}
