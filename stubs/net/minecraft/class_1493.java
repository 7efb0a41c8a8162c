// Stand-in for Minecraft's WolfEntity, with what it has of TameableEntity.
package net.minecraft;

public class class_1493 extends class_1309 {
    private class_1657 owner;

    public class_1493(class_1299<? extends class_1493> type, class_1937 world) {
        super(type.id, world);
    }

    public void method_6170(class_1657 player) {
        owner = player;
    }

    public boolean method_6181() {
        return owner != null;
    }

    public class_1657 method_35057() {
        return owner;
    }
}
