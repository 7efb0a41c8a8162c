// Stand-in for Minecraft's EntityType: only WOLF.
package net.minecraft;

public class class_1299<T extends class_1297> {
    public static final class_1299<class_1493> field_6055 = new class_1299<>("wolf");
    final String id;

    private class_1299(String id) {
        this.id = id;
    }
}
