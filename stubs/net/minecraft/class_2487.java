// Stand-in for Minecraft's NbtCompound (1.21.5+ getters that return Optional).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class class_2487 {
    final Map<String, Object> values = new LinkedHashMap<>();

    public boolean method_10545(String key) {
        return values.containsKey(key);
    }

    public Optional<Long> method_10537(String key) {
        // Only a stored long matches; Minecraft converts any stored number.
        return values.get(key) instanceof Long value ? Optional.of(value) : Optional.empty();
    }

    public Optional<Integer> method_10550(String key) {
        return values.get(key) instanceof Integer value ? Optional.of(value) : Optional.empty();
    }

    public void method_10544(String key, long value) {
        values.put(key, value);
    }

    public void method_10569(String key, int value) {
        values.put(key, value);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
