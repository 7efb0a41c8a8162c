// Stand-in for Minecraft's EnchantmentHelper: a rod's fishing bonuses from its Luck of the Sea and Lure levels.
package net.minecraft;

import java.util.Map;

public class class_1890 {
    public static int method_8223(class_3218 world, class_1799 stack, class_1297 user) {
        return level(stack, "luck_of_the_sea");
    }

    /** Seconds that Lure takes off the wait for a bite: 5 a level. */
    public static float method_60158(class_3218 world, class_1799 stack, class_1297 user) {
        return level(stack, "lure") * 5.0F;
    }

    private static int level(class_1799 stack, String enchantment) {
        return stack.method_58695(class_9334.field_49633, Map.<String, Integer>of()).getOrDefault(enchantment, 0);
    }
}
