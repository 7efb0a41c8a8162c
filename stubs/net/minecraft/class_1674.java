// Stand-in for Minecraft's FireballEntity (the ghast's fireball); no explosions here.
package net.minecraft;

public class class_1674 extends class_1668 {
    public class_1674(class_1937 world, class_1309 owner, class_243 velocity, int explosionPower) {
        super("fireball", world, owner, velocity);
    }
}
