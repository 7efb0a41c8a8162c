// Stand-in for Minecraft's game rule key (1.21.11), holding the rule's value.
package net.minecraft;

public class class_12279<T> {
    final T value;

    public class_12279(T value) {
        this.value = value;
    }
}
