// Stand-in for Minecraft's LivingEntity: alive while its health is above 0.
package net.minecraft;

public class class_1309 extends class_1297 {
    private float health = 20;

    public class_1309(String type, class_1937 world) {
        super(type, world);
    }

    public void method_6033(float health) {
        this.health = health;
    }

    public boolean method_29504() {
        return health <= 0;
    }

    @Override
    public boolean method_5805() {
        return super.method_5805() && !method_29504();
    }
}
