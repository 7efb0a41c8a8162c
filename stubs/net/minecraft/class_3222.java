// Stand-in for Minecraft's ServerPlayerEntity.
package net.minecraft;

public class class_3222 extends class_1657 {
    public class_3222(class_3218 world, String name) {
        super(world, name);
    }

    // Generic so that the mod's "method_51469() instanceof class_3218" pattern, which Java 21 allows, compiles on release 17
    @SuppressWarnings("unchecked")
    public <T extends class_1937> T method_51469() {
        return (T) method_73183();
    }
}
