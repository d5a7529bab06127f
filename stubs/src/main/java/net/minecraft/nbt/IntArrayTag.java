// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.Objects;

/** An int array (held by reference, not copied); SNBT is [I;1,2,3]. */
public final class IntArrayTag implements Tag {
    private final int[] values;

    public IntArrayTag(int[] values) { this.values = Objects.requireNonNull(values, "values"); }
    public int[] getAsIntArray() { return values; }
    @Override public byte getId() { return TAG_INT_ARRAY; }
    @Override public IntArrayTag copy() { return new IntArrayTag(values.clone()); }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[I;");
        for (int i = 0; i < values.length; i++) {
            sb.append(i == 0 ? "" : ",").append(values[i]);
        }
        return sb.append(']').toString();
    }

    @Override public boolean equals(Object o) { return o instanceof IntArrayTag a && Arrays.equals(a.values, values); }
    @Override public int hashCode() { return Arrays.hashCode(values); }
}
