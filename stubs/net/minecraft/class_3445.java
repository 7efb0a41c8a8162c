// Stand-in for Minecraft's Stat (statistics are not kept here).
package net.minecraft;

public class class_3445<T> {
}
