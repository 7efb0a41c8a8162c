/*
 * Runs the effects a fishing rod can be linked to, and registers the /orbital commands that link
 * rods and switch activation mode. A rod's mode is a plain string in the stack's
 * Orbital.MODE_COMPONENT, and linkHeldRod writes it. The perform methods take a target, usually
 * from getTargetPos. Nukes are not spawned at once: performNukeAt queues a PendingNuke, and
 * onServerTick, called once per server tick, lays one ring per call until all NUKE_RINGS rings
 * exist. Stasis links also store the player's block position in Orbital.STASIS_COORDS, which
 * performStasis later reads.
 */
package net.zensatec;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.class_1493;
import net.minecraft.class_1541;
import net.minecraft.class_1657;
import net.minecraft.class_1667;
import net.minecraft.class_1674;
import net.minecraft.class_1684;
import net.minecraft.class_1787;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.server.MinecraftServer;

/**
 * Orbital rod modes: the mode stored on a rod, the strikes, wolves, railgun and stasis it runs,
 * and the /orbital link and /orbital setting activation commands.
 */
public final class OrbitalStrike {
    /**
     * Each entry becomes a literal under /orbital link and is stored unchanged on the rod, so
     * these strings are exactly what getRodMode returns.
     */
    public static final String[] MODES = {"stab", "nuke", "stasis", "wolf", "railgun", "ghastfireball"};
    public static final double MAX_RANGE = 2500.0D;
    /**
     * The probe stride for the loaded-chunk check in getTargetPos is one chunk width.
     */
    public static final double CHUNK_STEP = 16.0D;
    public static final int TNT_FUSE = 80;
    public static final int STAB_HEIGHT = 20;
    /**
     * Ring r has radius r * NUKE_RING_SPACING and holds 8 * r TNT, except ring 0, which holds one
     * TNT at the centre. Six rings give 1 + 8 + 16 + 24 + 32 + 40 = 121 TNT.
     */
    public static final int NUKE_RINGS = 6;
    public static final int NUKE_TNT_PER_RING = 8;
    public static final double NUKE_RING_SPACING = 4.0D;
    public static final double FIREBALL_HEIGHT = 30.0D;
    public static final int FIREBALL_POWER = 4;
    public static final int WOLF_COUNT = 5;
    public static final int ARROW_COUNT = 10;
    public static final float ARROW_SPEED = 10.0F;
    public static final double STASIS_RADIUS = 3.0D;

    /**
     * Nukes that still have rings to lay. An entry is added by performNukeAt and dropped by
     * onServerTick once its last ring is spawned.
     */
    private static final List<PendingNuke> PENDING_NUKES = new ArrayList<>();

    public static boolean hasRodMode(class_1799 stack) {
        return getRodMode(stack) != null;
    }

    /**
     * Null when the stack has no mode component; hasRodMode treats that as "not linked".
     */
    public static String getRodMode(class_1799 stack) {
        return stack.method_58694(Orbital.MODE_COMPONENT);
    }

    public static void setRodMode(class_1799 stack, String mode) {
        stack.method_57379(Orbital.MODE_COMPONENT, mode);
    }

    public static void removeRodMode(class_1799 stack) {
        stack.method_57381(Orbital.MODE_COMPONENT);
    }

    /** The point the player looks at, up to the first unloaded chunk; null on a miss. */
    public static class_243 getTargetPos(class_1937 world, class_1657 player) {
        class_243 eyePos = player.method_33571();
        class_243 look = player.method_5828(1.0F);
        double distance = MAX_RANGE;
        class_243 current = eyePos;
        class_243 step = look.method_1021(CHUNK_STEP);
        // Walks along the look ray one chunk width at a time. At the first probe point whose block
        // is not loaded, distance is cut to d, the length walked before that step. For example, if
        // the third probe (48 blocks out) is unloaded, distance becomes 32. If the very first
        // probe is unloaded, distance becomes 0; the ray then has no length and the method returns
        // null.
        for (double d = 0; d < MAX_RANGE; d += CHUNK_STEP) {
            current = current.method_1019(step);
            if (!world.method_8477(class_2338.method_49638(current))) {
                distance = d;
                break;
            }
        }
        class_3965 hit = world.method_17742(new class_3959(eyePos, eyePos.method_1019(look.method_1021(distance)),
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
        // A miss, such as looking at open sky, returns null, so every caller must handle the case
        // where there is no target.
        return hit.method_17783() == class_239.class_240.field_1333 ? null : hit.method_17784();
    }

    public static String formatVec3(class_243 vec) {
        // Locale.ROOT keeps the decimal separator a dot in every locale. For example, (30, 64, 0)
        // becomes "30.0 64.0 0.0", which is the form used in chat messages.
        return String.format(Locale.ROOT, "%.1f %.1f %.1f", vec.field_1352, vec.field_1351, vec.field_1350);
    }

    /**
     * Builds a column of STAB_HEIGHT TNT, one block apart, starting at the target. A target at y
     * 64 gets TNT from y 64 through y 83.
     */
    public static void performStabAt(class_3218 world, class_3222 player, class_243 target) {
        for (int i = 0; i < STAB_HEIGHT; i++) {
            spawnTnt(world, player, target.field_1352, target.field_1351 + i, target.field_1350);
        }
    }

    public static void performNukeAt(class_3218 world, class_3222 player, class_243 target) {
        PENDING_NUKES.add(new PendingNuke(world, player, target));
    }

    public static void performGhastFireballAt(class_3218 world, class_3222 player, class_243 target) {
        // Spawns a fireball FIREBALL_HEIGHT blocks above the target with a straight-down
        // direction, so a target at y 64 puts it at y 94.
        class_1674 fireball = new class_1674(world, player, new class_243(0.0D, -1.0D, 0.0D), FIREBALL_POWER);
        fireball.method_5814(target.field_1352, target.field_1351 + FIREBALL_HEIGHT, target.field_1350);
        world.method_8649(fireball);
    }

    public static void performWolfSummon(class_3218 world, class_3222 player) {
        for (int i = 0; i < WOLF_COUNT; i++) {
            // Places the wolves evenly on a circle of radius 2 around the player's feet, 72
            // degrees apart for 5 wolves. Each wolf is tamed to the player before it is spawned.
            double angle = 2 * Math.PI * i / WOLF_COUNT;
            class_1493 wolf = new class_1493(class_1299.field_6055, world);
            wolf.method_5814(player.method_23317() + 2 * Math.cos(angle), player.method_23318(), player.method_23321() + 2 * Math.sin(angle));
            wolf.method_6170(player);
            world.method_8649(wolf);
        }
    }

    public static void performArrowCannon(class_3218 world, class_3222 player) {
        class_243 eyePos = player.method_33571();
        class_243 look = player.method_5828(1.0F);
        for (int i = 0; i < ARROW_COUNT; i++) {
            // The ten arrows start 1, 1.5, up to 5.5 blocks ahead of the eyes along the look
            // vector. All of them get the same velocity with zero divergence, so they fly as a
            // line with no random spread.
            class_1667 arrow = new class_1667(world, player, new class_1799(class_1802.field_8107), null);
            class_243 pos = eyePos.method_1019(look.method_1021(1 + i * 0.5D));
            arrow.method_5814(pos.field_1352, pos.field_1351, pos.field_1350);
            arrow.method_7485(look.field_1352, look.field_1351, look.field_1350, ARROW_SPEED, 0.0F);
            world.method_8649(arrow);
        }
    }

    /** Takes the player to their ender pearl at the rod's stasis point, and uses the pearl up. */
    public static boolean performStasis(class_3218 world, class_3222 player, class_1799 stack) {
        // linkHeldRod writes this value as three space-separated block integers, for example "0 65
        // 0".
        String coords = stack.method_58694(Orbital.STASIS_COORDS);
        if (coords == null) {
            send(player, "§cThis rod has no stasis point. Use /orbital link stasis at your pearl.");
            return false;
        }
        String[] xyz = coords.split(" ");
        // Centres the point on the block in x and z but not in y, so "0 65 0" gives (0.5, 65,
        // 0.5).
        class_243 point = new class_243(Integer.parseInt(xyz[0]) + 0.5D, Integer.parseInt(xyz[1]), Integer.parseInt(xyz[2]) + 0.5D);
        // The search box reaches STASIS_RADIUS blocks from the point on every axis, which makes it
        // 6 blocks wide. Only pearls owned by this player count.
        List<class_1684> pearls = world.method_8390(class_1684.class, new class_238(point, point).method_1014(STASIS_RADIUS),
                pearl -> pearl.method_24921() == player);
        if (pearls.isEmpty()) {
            send(player, "§cNo ender pearl of yours at the stasis point " + coords + ".");
            return false;
        }
        // If several pearls are in range, only the first one in the list is used and removed.
        class_1684 pearl = pearls.get(0);
        // The empty flag set makes the coordinates absolute, and the player's current yaw and
        // pitch are passed through unchanged.
        player.method_48105(world, pearl.method_23317(), pearl.method_23318(), pearl.method_23321(), Set.of(),
                player.method_36454(), player.method_36455(), true);
        // The pearl is removed after the teleport, so it serves only one return; the next use then
        // reports that no pearl is found.
        pearl.method_31472();
        send(player, "§aReturned to your stasis pearl at " + formatVec3(pearl.method_19538()) + ".");
        return true;
    }

    /** Spawns the next ring of each queued nuke. */
    public static void onServerTick(MinecraftServer server) {
        Iterator<PendingNuke> iterator = PENDING_NUKES.iterator();
        while (iterator.hasNext()) {
            PendingNuke nuke = iterator.next();
            // nextRing counts the rings already laid, and the post-increment takes this call's
            // ring index. For example, ring 3 gets 24 TNT, 12 blocks out and 15 degrees apart.
            int ring = nuke.nextRing++;
            int count = ring == 0 ? 1 : NUKE_TNT_PER_RING * ring;
            for (int i = 0; i < count; i++) {
                double angle = 2 * Math.PI * i / count;
                double radius = ring * NUKE_RING_SPACING;
                // Every ring is placed at the target's y, so the nuke is a flat disc.
                spawnTnt(nuke.world, nuke.owner, nuke.target.field_1352 + radius * Math.cos(angle), nuke.target.field_1351,
                        nuke.target.field_1350 + radius * Math.sin(angle));
            }
            // A nuke is removed after its sixth call, when nextRing reaches 6. Using the
            // iterator's remove keeps the loop valid while the entry is dropped.
            if (nuke.nextRing >= NUKE_RINGS) iterator.remove();
        }
    }

    private static void spawnTnt(class_3218 world, class_3222 owner, double x, double y, double z) {
        class_1541 tnt = new class_1541(world, x, y, z, owner);
        // Stab and nuke TNT get the same 80-tick fuse, so a nuke's rings explode in the order they
        // were laid, one tick apart.
        tnt.method_6967(TNT_FUSE);
        world.method_8649(tnt);
    }

    public static void registerCommands(CommandDispatcher<class_2168> dispatcher) {
        // Adds one literal child per MODES entry. Each lambda captures its own loop value, so each
        // literal links its own mode.
        LiteralArgumentBuilder<class_2168> linkNode = class_2170.method_9247("link");
        for (String mode : MODES) {
            linkNode.then(class_2170.method_9247(mode).executes(context -> linkHeldRod(context.getSource(), mode)));
        }
        // Builds /orbital link <mode>, plus /orbital setting activation, which shows the value and
        // with vanilla or unstable sets and saves it. No permission requirement is set on these
        // nodes.
        dispatcher.register(class_2170.method_9247("orbital")
                .then(linkNode)
                .then(class_2170.method_9247("setting")
                        .then(class_2170.method_9247("activation")
                                .executes(context -> showActivation(context.getSource()))
                                .then(class_2170.method_9247("vanilla")
                                        .executes(context -> setActivation(context.getSource(), OrbitalConfig.RodActivation.VANILLA)))
                                .then(class_2170.method_9247("unstable")
                                        .executes(context -> setActivation(context.getSource(), OrbitalConfig.RodActivation.UNSTABLE)))))
        );
    }

    private static int linkHeldRod(class_2168 source, String mode) throws CommandSyntaxException {
        // This throws CommandSyntaxException when the source is not a player, so the command fails
        // before any item is touched.
        class_3222 player = source.method_9207();
        class_1799 rod = player.method_6047();
        // Only the main hand is checked. The mode is written onto this stack itself, so it stays
        // with this one rod.
        if (!(rod.method_7909() instanceof class_1787)) {
            send(player, "§cYou must be holding a fishing rod in your main hand.");
            return 0;
        }
        // Relinking overwrites the previous mode. Stasis coordinates left by an earlier stasis
        // link are not removed when another mode is linked.
        setRodMode(rod, mode);
        String linked = mode.toUpperCase(Locale.ROOT);
        if ("stasis".equals(mode)) {
            // Floors the position to a block, so standing at (40.7, 65.0, -0.3) stores "40 65 -1".
            class_2338 pos = class_2338.method_49638(player.method_19538());
            String coords = pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260();
            rod.method_57379(Orbital.STASIS_COORDS, coords);
            linked += " at " + coords;
        }
        send(player, "§aRod linked to: " + linked);
        // Returns 1 for success; the branch without a rod returns 0.
        return 1;
    }

    private static int showActivation(class_2168 source) throws CommandSyntaxException {
        send(source.method_9207(), "§6Rod activation: §f" + OrbitalConfig.get().rodActivation.name().toLowerCase(Locale.ROOT));
        return 1;
    }

    private static int setActivation(class_2168 source, OrbitalConfig.RodActivation activation) throws CommandSyntaxException {
        // Changes the shared config instance and writes it to disk straight away, so the choice
        // survives a restart.
        OrbitalConfig.get().rodActivation = activation;
        OrbitalConfig.get().save();
        send(source.method_9207(), "§9Rod activation set to " + activation.name().toLowerCase(Locale.ROOT) + ".");
        return 1;
    }

    private static void send(class_3222 player, String message) {
        // Passing false sends the text to chat rather than to the action bar.
        player.method_7353(class_2561.method_43470(message), false);
    }

    /**
     * The world, owner and centre of a nuke that is still being laid. nextRing starts at 0 and is
     * the only field that changes.
     */
    private static final class PendingNuke {
        private final class_3218 world;
        private final class_3222 owner;
        private final class_243 target;
        private int nextRing;

        private PendingNuke(class_3218 world, class_3222 owner, class_243 target) {
            this.world = world;
            this.owner = owner;
            this.target = target;
        }
    }
}
