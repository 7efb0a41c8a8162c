// Stand-in for Minecraft's PlayerInventory: 36 slots and the selected hotbar slot.
package net.minecraft;

public class class_1661 {
    public final class_1799[] main = new class_1799[36];
    public int selected;

    public class_1661() {
        for (int i = 0; i < main.length; i++) main[i] = new class_1799(null);
    }

    public boolean method_7394(class_1799 stack) {
        for (int i = 0; i < main.length; i++) {
            if (main[i].method_7960()) {
                main[i] = stack;
                return true;
            }
        }
        return false;
    }
}
