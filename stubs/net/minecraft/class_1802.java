// Stand-in for Minecraft's Items: the items Orbital and the console use.
package net.minecraft;

public class class_1802 {
    public static final class_1792 field_8378 = new class_1787();
    public static final class_1792 field_8107 = new class_1792("arrow");
    public static final class_1792 field_8634 = new class_1792("ender_pearl");
}
