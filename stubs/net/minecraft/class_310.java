// Stand-in for Minecraft's MinecraftClient: no window or renderer here, run() only says it was reached.
package net.minecraft;

public class class_310 {
    public void method_1514() {
        System.out.println("Client stand-in: run() reached; no window or renderer in this host.");
    }
}
