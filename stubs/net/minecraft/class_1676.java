// Stand-in for Minecraft's ProjectileEntity: an owner, and a velocity set by direction and speed.
package net.minecraft;

public class class_1676 extends class_1297 {
    private final class_1297 owner;

    public class_1676(String type, class_1937 world, class_1297 owner) {
        super(type, world);
        this.owner = owner;
        if (owner != null) method_5814(owner.method_23317(), owner.method_33571().field_1351, owner.method_23321());
    }

    public class_1297 method_24921() {
        return owner;
    }

    public void method_7485(double x, double y, double z, float speed, float divergence) {
        class_243 velocity = new class_243(x, y, z).method_1029().method_1021(speed);
        method_18800(velocity.field_1352, velocity.field_1351, velocity.field_1350);
    }
}
