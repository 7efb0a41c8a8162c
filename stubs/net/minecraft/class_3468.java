// Stand-in for Minecraft's Stats: USED and FISH_CAUGHT.
package net.minecraft;

public class class_3468 {
    public static final class_3448<class_1792> field_15372 = new class_3448<>();
    public static final class_2960 field_15391 = class_2960.method_60655("minecraft", "fish_caught");
}
