// Stand-in for Minecraft's BlockHitResult: the ground plane was hit (BLOCK) or missed.
package net.minecraft;

public class class_3965 extends class_239 {
    public class_3965(class_240 type, class_243 pos) {
        super(type, pos);
    }
}
