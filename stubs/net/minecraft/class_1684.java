// Stand-in for Minecraft's EnderPearlEntity: it stays where it is thrown, and vanishes when its owner is dead
// and the game rule enderPearlsVanishOnDeath says so.
package net.minecraft;

public class class_1684 extends class_1676 {
    public class_1684(class_1937 world, class_1309 owner, class_1799 stack) {
        super("ender_pearl", world, owner);
        method_5814(owner.method_23317(), owner.method_23318(), owner.method_23321());
    }

    @Override
    public void method_5773() {
        class_1297 owner = method_24921();
        class_1928 rules = ((class_3218) method_73183()).method_64395();
        if (owner != null && !owner.method_5805() && rules.method_76185(class_1928.field_46176)) method_31472();
    }
}
