// Stand-in for Minecraft's GameRules: only enderPearlsVanishOnDeath (true).
package net.minecraft;

public class class_1928 {
    public static final class_12279<Boolean> field_46176 = new class_12279<>(true);

    public <T> T method_76185(class_12279<T> rule) {
        return rule.value;
    }
}
