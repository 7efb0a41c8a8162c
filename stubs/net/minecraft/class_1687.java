// Stand-in for Minecraft's WitherSkullEntity.
package net.minecraft;

public class class_1687 extends class_1668 {
    private boolean charged;

    public class_1687(class_1937 world, class_1309 owner, class_243 velocity) {
        super("wither_skull", world, owner, velocity);
    }

    public void method_7502(boolean charged) {
        this.charged = charged;
    }

    public boolean method_7503() {
        return charged;
    }
}
