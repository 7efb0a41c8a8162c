// Stand-in for Minecraft's World: a flat ground plane and a list of entities.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;

public class class_1937 {
    public static final class_5321<class_1937> field_25179 = new class_5321<>("overworld");
    public static final class_5321<class_1937> field_25180 = new class_5321<>("the_nether");

    public final class_5819 field_9229 = new class_5819();
    public final List<class_1297> entities = new ArrayList<>();
    private final class_5321<class_1937> key;
    private final int bottomY;
    private final int topY;
    private final int groundY;

    public class_1937(class_5321<class_1937> key, int bottomY, int topY, int groundY) {
        this.key = key;
        this.bottomY = bottomY;
        this.topY = topY;
        this.groundY = groundY;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    public MinecraftServer method_8503() {
        return null;
    }

    /**
     * Always false here; Minecraft sets this flag from the side that created the world.
     */
    public boolean method_8608() {
        return false;
    }

    public int method_31607() {
        return bottomY;
    }

    public int method_31600() {
        return topY;
    }

    public boolean method_8649(class_1297 entity) {
        return entities.add(entity);
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : entities) {
            // Only an entity's position must lie in the box, whereas Minecraft tests whether its
            // bounding box intersects it.
            if (type.isInstance(entity) && box.method_1006(entity.method_19538()) && predicate.test(type.cast(entity))) found.add(type.cast(entity));
        }
        return found;
    }

    /** Loaded: within the simulation distance (10 chunks) of a player in this world. */
    public boolean method_8477(class_2338 pos) {
        for (class_1297 entity : entities) {
            if (entity instanceof class_1657 player && Math.abs(Math.floorDiv(pos.method_10263(), 16) - Math.floorDiv((int) Math.floor(player.method_23317()), 16)) <= 10
                    && Math.abs(Math.floorDiv(pos.method_10260(), 16) - Math.floorDiv((int) Math.floor(player.method_23321()), 16)) <= 10) return true;
        }
        return false;
    }

    /** Hits the top of the ground, or misses. */
    public class_3965 method_17742(class_3959 context) {
        class_243 start = context.start;
        class_243 end = context.end;
        if (start.field_1351 > groundY && end.field_1351 <= groundY) {
            double along = (start.field_1351 - groundY) / (start.field_1351 - end.field_1351);
            return new class_3965(class_239.class_240.field_1332, start.method_1019(end.method_1020(start).method_1021(along)));
        }
        return new class_3965(class_239.class_240.field_1333, end);
    }

    /**
     * Empty: no sound is played, unlike Minecraft, which sends it to nearby players.
     */
    public void method_43128(class_1657 source, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
    }
}
