// Stand-in for Minecraft's ArrowEntity.
package net.minecraft;

public class class_1667 extends class_1676 {
    public class_1667(class_1937 world, class_1309 owner, class_1799 stack, class_1799 shotFrom) {
        super("arrow", world, owner);
    }
}
