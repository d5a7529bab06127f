// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.nbt;

/** Base of the immutable number tags; SNBT is the number plus a type suffix (none for int). */
public abstract class NumericTag implements Tag {
    /** The boxed value, used for conversions, equality and text. */
    private final Number value;

    NumericTag(Number value) { this.value = value; }

    public int getAsInt() { return value.intValue(); }
    public long getAsLong() { return value.longValue(); }
    public double getAsDouble() { return value.doubleValue(); }
    public float getAsFloat() { return value.floatValue(); }
    @Override public NumericTag copy() { return this; }

    @Override
    public String toString() {
        String suffix = switch (getId()) {
            case TAG_BYTE -> "b";
            case TAG_SHORT -> "s";
            case TAG_LONG -> "L";
            case TAG_FLOAT -> "f";
            case TAG_DOUBLE -> "d";
            default -> "";
        };
        return value + suffix;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NumericTag n && n.getId() == getId() && n.value.equals(value);
    }

    @Override public int hashCode() { return 31 * getId() + value.hashCode(); }
}
