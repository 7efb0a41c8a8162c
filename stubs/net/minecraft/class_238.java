// Stand-in for Minecraft's Box.
package net.minecraft;

public class class_238 {
    private final class_243 min;
    private final class_243 max;

    public class_238(class_243 min, class_243 max) {
        this.min = min;
        this.max = max;
    }

    public class_238 method_1014(double value) {
        return new class_238(min.method_1031(-value, -value, -value), max.method_1031(value, value, value));
    }

    public boolean method_1006(class_243 pos) {
        // Both bounds are inclusive here; Minecraft's contains excludes the maximum.
        return pos.field_1352 >= min.field_1352 && pos.field_1352 <= max.field_1352 && pos.field_1351 >= min.field_1351
                && pos.field_1351 <= max.field_1351 && pos.field_1350 >= min.field_1350 && pos.field_1350 <= max.field_1350;
    }
}
