// Stand-in for Minecraft's SoundEvents: the fishing bobber's retrieve and throw.
package net.minecraft;

public class class_3417 {
    public static final class_3414 field_15093 = new class_3414();
    public static final class_3414 field_14596 = new class_3414();
}
