// Stand-in for Minecraft's RegistryKey (of a world).
package net.minecraft;

public class class_5321<T> {
    private final String path;

    public class_5321(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return path;
    }
}
