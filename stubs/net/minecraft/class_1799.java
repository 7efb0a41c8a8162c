// Stand-in for Minecraft's ItemStack: an item, a count and a map of components (no item means an empty stack).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

public class class_1799 {
    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

    public class_1799(class_1792 item) {
        this.item = item;
        count = item == null ? 0 : 1;
        if (item instanceof class_1787) method_57379(class_9334.field_50072, 64);
    }

    /**
     * An empty stack gives null here, where Minecraft gives the air item.
     */
    public class_1792 method_7909() {
        return method_7960() ? null : item;
    }

    public boolean method_7960() {
        return item == null || count <= 0;
    }

    public void method_7934(int amount) {
        count -= amount;
    }

    public class_2561 method_7964() {
        class_2561 name = method_58694(class_9334.field_49631);
        return name != null ? name : class_2561.method_43470(item == null ? "air" : item.id);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_58694(class_9331<T> type) {
        return (T) components.get(type);
    }

    public <T> T method_58695(class_9331<T> type, T fallback) {
        T value = method_58694(type);
        return value != null ? value : fallback;
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<T> type, T value) {
        return (T) components.put(type, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57381(class_9331<T> type) {
        return (T) components.remove(type);
    }

    /** Adds DAMAGE; at MAX_DAMAGE the stack breaks and the callback hears of it. */
    public void method_7956(int amount, class_3218 world, class_3222 player, Consumer<class_1792> breakCallback) {
        // Unbreaking never lowers the amount here, unlike Minecraft.
        Integer maxDamage = method_58694(class_9334.field_50072);
        if (maxDamage == null || amount <= 0) return;
        int damage = method_58695(class_9334.field_49629, 0) + amount;
        method_57379(class_9334.field_49629, damage);
        if (damage >= maxDamage) {
            method_7934(1);
            breakCallback.accept(item);
        }
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(count + " " + item.id);
        components.forEach((type, value) -> text.append(" ").append(class_7923.field_49658.method_10221(type)).append("=").append(value));
        return text.toString();
    }
}
