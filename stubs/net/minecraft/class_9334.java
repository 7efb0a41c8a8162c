// Stand-in for Minecraft's DataComponentTypes: the components Orbital reads and writes, and a rod's enchantment levels.
package net.minecraft;

import java.util.Map;

public class class_9334 {
    public static final class_9331<class_9279> field_49628 = register("custom_data");
    public static final class_9331<class_2561> field_49631 = register("custom_name");
    public static final class_9331<Integer> field_49629 = register("damage");
    public static final class_9331<Integer> field_50072 = register("max_damage");
    /**
     * Names map to levels here; Minecraft keys enchantments by registry entries.
     */
    public static final class_9331<Map<String, Integer>> field_49633 = register("enchantments");

    private static <T> class_9331<T> register(String id) {
        return class_2378.method_10230(class_7923.field_49658, class_2960.method_60655("minecraft", id), class_9331.<T>method_57873().method_57880());
    }
}
