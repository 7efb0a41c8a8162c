// Stand-in for Minecraft's FishingRodItem: its use is what Orbital's mixins hook; a stack of it has MAX_DAMAGE 64.
package net.minecraft;

public class class_1787 extends class_1792 {
    public class_1787() {
        super("fishing_rod");
    }

    @Override
    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        return class_1269.field_5812;
    }
}
