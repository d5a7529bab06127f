// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.world.level.border;

public class WorldBorder {
    private double centerX;
    private double centerZ;
    private double size = 5.9999968E7;

    public void setCenter(double x, double z) {
        this.centerX = x;
        this.centerZ = z;
    }

    public void setSize(double size) {
        this.size = size;
        // Prints to stdout, which Minecraft's setSize does not.
        System.out.println("[border] center " + centerX + " " + centerZ + " size " + size);
    }

    public double getSize() {
        return size;
    }
}
