// Stand-in for Minecraft's ServerWorld.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;

    public class_3218(MinecraftServer server, class_5321<class_1937> key, int bottomY, int topY, int groundY) {
        super(key, bottomY, topY, groundY);
        this.server = server;
    }

    @Override
    public MinecraftServer method_8503() {
        return server;
    }

    public Iterable<class_1297> method_27909() {
        return entities;
    }

    public class_1928 method_64395() {
        return server.method_3767();
    }
}
