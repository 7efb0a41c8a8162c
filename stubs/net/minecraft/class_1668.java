// Stand-in for Minecraft's ExplosiveProjectileEntity.
package net.minecraft;

public class class_1668 extends class_1676 {
    public double field_51893 = 0.1;

    public class_1668(String type, class_1937 world, class_1309 owner, class_243 velocity) {
        super(type, world, owner);
        method_18800(velocity.field_1352, velocity.field_1351, velocity.field_1350);
    }
}
