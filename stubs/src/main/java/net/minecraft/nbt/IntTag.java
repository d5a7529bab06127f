// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.nbt;

public final class IntTag extends NumericTag {
    private IntTag(int value) { super(value); }
    public static IntTag valueOf(int value) { return new IntTag(value); }
    @Override public byte getId() { return TAG_INT; }
}
