/*
 * Collects the live fishing bobbers, in every given world, whose OrbitalHookAccessor rod id equals
 * the given UUID, so one rod can find all of its casts even in other dimensions. Each world's
 * entity list is scanned in full, so the cost grows with the number of entities. The result is a
 * new list, which is empty when nothing matches.
 */
package net.zensatec;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1536;
import net.minecraft.class_3218;
import net.zensatec.accessor.OrbitalHookAccessor;

/** Finds the bobbers of an unstable rod wherever they are. */
public final class GlobalHooks {
    public static List<class_1536> getAllBobbersForRod(UUID rodUUID, Iterable<class_3218> worlds) {
        List<class_1536> bobbers = new ArrayList<>();
        for (class_3218 world : worlds) {
            for (class_1297 entity : world.method_27909()) {
                if (entity instanceof class_1536 bobber && !bobber.method_31481() && bobber instanceof OrbitalHookAccessor accessor
                        && rodUUID.equals(accessor.orbital$getRodUUID())) bobbers.add(bobber);
            }
        }
        return bobbers;
    }
}
