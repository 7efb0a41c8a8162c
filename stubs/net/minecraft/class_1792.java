// Stand-in for Minecraft's Item.
package net.minecraft;

public class class_1792 {
    final String id;

    public class_1792(String id) {
        this.id = id;
    }

    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        return class_1269.field_5812;
    }
}
