// Stand-in for Minecraft's SoundEvent (no sound here).
package net.minecraft;

public class class_3414 {
}
