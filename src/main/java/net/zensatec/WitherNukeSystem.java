/*
 * Adds a configurable barrage of charged wither skulls that players fire at a target point,
 * together with the commands that tune, hand out and trigger it. Per-player settings live in the
 * SETTINGS map keyed by player UUID, are read from a properties file when the server starts and
 * are rewritten after every settings command. A strike copies the player's settings, then either
 * spawns at once or waits in PENDING until the end-of-tick handler counts its delay down. Both
 * spawn patterns place skulls on a golden-angle spiral: the default pattern fans them out by
 * velocity from one point, and the single-point pattern spreads their start positions and drops
 * them straight down.
 */
package net.zensatec;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1657;
import net.minecraft.class_1687;
import net.minecraft.class_1787;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2277;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

/**
 * Native Wither Nuke: per-player settings, the related commands and the barrage of charged
 * (blue) wither skulls spawned above the target.
 */
public final class WitherNukeSystem implements ModInitializer {
    /**
     * Skull count a player gets before changing it; MAX_COUNT bounds the command argument, the
     * loaded value and the spawn loop alike.
     */
    public static final int DEFAULT_COUNT = 1296;
    public static final int MAX_COUNT = 4096;
    /**
     * Upper bound, in server ticks, for the delay command argument and for delays read back from
     * the file.
     */
    public static final int MAX_DELAY = 12000;

    /**
     * Equals pi times (3 - sqrt 5), about 2.39996 rad; stepping each skull's angle by it keeps
     * consecutive skulls from lining up into spokes.
     */
    private static final double GOLDEN_ANGLE = Math.PI * (3.0D - Math.sqrt(5.0D));
    /**
     * Filled lazily by settings(), so any player who runs a settings command gets an entry, and
     * save() then writes it.
     */
    private static final Map<UUID, WitherSettings> SETTINGS = new HashMap<>();
    /**
     * Strikes waiting out their delay; only performWitherNukeAt adds to it and only tickPending
     * removes from it.
     */
    private static final List<PendingStrike> PENDING = new ArrayList<>();

    // Diagnostics about the most recent spawn run; only plain values are kept, no entity references.
    private static long LAST_COMPLETED_SPAWN_RUNS;
    /**
     * Reset at the start of each spawn run and then counted up for each skull whose add call
     * returned true.
     */
    private static int LAST_ACCEPTED_COUNT;
    private static String LAST_PATTERN = "none";
    private static double LAST_MAX_HORIZONTAL_SPEED;
    private static double LAST_MAX_SPAWN_RADIUS;
    /**
     * Starts true per run and is ANDed with each skull's charged flag, so one uncharged skull
     * makes it false.
     */
    private static boolean LAST_ALL_CHARGED;

    @Override
    public void onInitialize() {
        registerCommandCallback();
        // Loading happens before any player can issue commands, so settings commands never run
        // against an empty map that load would later clear.
        ServerLifecycleEvents.SERVER_STARTING.register(server -> load());
        // Queued strikes are dropped rather than saved, so a delayed strike pending at shutdown
        // never fires.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            save();
            PENDING.clear();
        });
        // Drives the delay countdown once per server tick.
        ServerTickEvents.END_SERVER_TICK.register(server -> tickPending());
        System.out.println("Orbital: Native Wither Nuke system online (datapack not required).");
    }

    @SuppressWarnings("unchecked")
    private static void registerCommandCallback() {
        try {
            // The callback interface is looked up by name and implemented through a dynamic proxy
            // instead of a direct implementation.
            Class<?> commandCb = Class.forName("net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback");
            Object listener = Proxy.newProxyInstance(
                    WitherNukeSystem.class.getClassLoader(), new Class[]{commandCb},
                    (proxy, method, args) -> {
                        // Every method call on the proxy lands here; only a three-argument
                        // register call is acted on, its first argument being the command
                        // dispatcher, and every other call returns null.
                        if (method.getName().equals("register") && args != null && args.length == 3) {
                            registerCommands((CommandDispatcher<class_2168>) args[0]);
                        }
                        return null;
                    });
            ((Event<Object>) commandCb.getField("EVENT").get(null)).register(listener);
        } catch (ReflectiveOperationException e) {
            // Turns a missing callback class or EVENT field into a hard failure during mod
            // initialization.
            throw new IllegalStateException("Fabric command API is required for Orbital Wither Nuke commands", e);
        }
    }

    private static void registerCommands(CommandDispatcher<class_2168> dispatcher) {
        // Resolves under /orbital setting system wither; with no further argument it shows the
        // caller's settings, and "single" is an alias that stores the same SINGLE_POINT value as
        // "single_point".
        LiteralArgumentBuilder<class_2168> systemNode =
                class_2170.method_9247("wither")
                        .executes(context -> showSettings(context.getSource()))
                        .then(class_2170.method_9247("delay")
                                .then(class_2170.method_9244("ticks", IntegerArgumentType.integer(0, MAX_DELAY))
                                        .executes(context -> setDelay(context.getSource(), IntegerArgumentType.getInteger(context, "ticks")))))
                        .then(class_2170.method_9247("type")
                                .then(class_2170.method_9247("default")
                                        .executes(context -> setType(context.getSource(), StrikePattern.DEFAULT)))
                                .then(class_2170.method_9247("single_point")
                                        .executes(context -> setType(context.getSource(), StrikePattern.SINGLE_POINT)))
                                .then(class_2170.method_9247("single")
                                        .executes(context -> setType(context.getSource(), StrikePattern.SINGLE_POINT))))
                        .then(class_2170.method_9247("count")
                                .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1, MAX_COUNT))
                                        .executes(context -> setCount(context.getSource(), IntegerArgumentType.getInteger(context, "amount")))));

        // Resolves under /orbital give <targets> wither, where the amount (1 to 64) and the
        // trailing "fixed" literal are each optional; with no amount one shot is given.
        LiteralArgumentBuilder<class_2168> witherGiveNode =
                class_2170.method_9247("wither")
                        .executes(context -> giveWitherShots(context, 1, false))
                        .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1, 64))
                                .executes(context -> giveWitherShots(context, IntegerArgumentType.getInteger(context, "amount"), false))
                                .then(class_2170.method_9247("fixed")
                                        .executes(context -> giveWitherShots(context, IntegerArgumentType.getInteger(context, "amount"), true))))
                        .then(class_2170.method_9247("fixed")
                                .executes(context -> giveWitherShots(context, 1, true)));

        // Both give and strike are gated by method_9259(2) on the source, while setting and link
        // have no such check.
        dispatcher.register(class_2170.method_9247("orbital")
                .then(class_2170.method_9247("setting")
                        .then(class_2170.method_9247("system")
                                .then(systemNode)))
                .then(class_2170.method_9247("give")
                        .requires(source -> source.method_9259(2))
                        .then(class_2170.method_9244("targets", class_2186.method_9308())
                                .then(witherGiveNode)))
                .then(class_2170.method_9247("link")
                        .then(class_2170.method_9247("wither")
                                .executes(context -> linkHeldRod(context.getSource()))))
                .then(class_2170.method_9247("strike")
                        .requires(source -> source.method_9259(2))
                        .then(class_2170.method_9244("pos", class_2277.method_9737())
                                .then(class_2170.method_9247("wither")
                                        .executes(WitherNukeSystem::strikeAt))))
        );
    }

    /**
     * Matches items whose rod mode is "wither" in any letter case, or as a fallback items bearing
     * both the exact name and the marker that createWitherShot and linkHeldRod write.
     */
    public static boolean isWitherShot(class_1799 stack) {
        if ("wither".equalsIgnoreCase(OrbitalStrike.getRodMode(stack))) return true;
        // Fallback: an item named "Wither Nuke Shot" carrying the Orbital_Cannon marker.
        if (!"Wither Nuke Shot".equals(stack.method_7964().getString())) return false;
        // A missing Orbital_Cannon key reads as 0 through orElse, so unmarked items fail the
        // check.
        return stack.method_58695(class_9334.field_49628, class_9279.field_49302).method_57461()
                .method_10550("Orbital_Cannon").orElse(0) == 1010;
    }

    public static void performWitherNuke(class_3218 world, class_1657 player) {
        // A null target from OrbitalStrike leaves the call with no effect.
        class_243 target = OrbitalStrike.getTargetPos(world, player);
        if (target != null) performWitherNukeAt(world, player, target);
    }

    public static void performWitherNukeAt(class_3218 world, class_1657 player, class_243 target) {
        if (target == null) return;
        // Capture one settings snapshot so changing settings mid-delay does not alter a queued strike.
        WitherSettings snapshot = settings(player.method_5667()).copy();
        // A zero delay fires in the calling tick and never touches PENDING.
        if (snapshot.delay <= 0) {
            spawnWitherNuke(world, player, target, snapshot);
            return;
        }
        // The snapshot's own delay seeds the countdown, so settings changes made while it waits do
        // not alter it.
        PENDING.add(new PendingStrike(world, player, target, snapshot, snapshot.delay));
    }

    private static void tickPending() {
        Iterator<PendingStrike> iterator = PENDING.iterator();
        while (iterator.hasNext()) {
            PendingStrike pending = iterator.next();
            // Decrement happens before the test, so a delay of 1 fires on the next end-of-tick and
            // a delay of 20 fires on the twentieth.
            if (--pending.ticksRemaining > 0) continue;
            // Removal goes through the iterator and happens before spawning; spawnWitherNuke never
            // adds to PENDING, so the loop cannot see a concurrent modification.
            iterator.remove();
            // A strike whose world's method_8503 returns null is discarded without spawning.
            if (pending.world.method_8503() != null) {
                spawnWitherNuke(pending.world, pending.owner, pending.target, pending.settings);
            }
        }
    }

    private static void spawnWitherNuke(class_3218 world, class_1657 owner, class_243 target, WitherSettings settings) {
        // Re-clamps to 1..MAX_COUNT even though the command and the loader already bound the
        // value.
        int count = Math.max(1, Math.min(settings.count, MAX_COUNT));
        // Every skull in a run shares this one height, aimed 70 blocks above the target and then
        // clamped by getDimensionSafeLaunchY.
        double launchY = getDimensionSafeLaunchY(world, target.field_1351, 70.0D);
        LAST_ACCEPTED_COUNT = 0;
        LAST_PATTERN = settings.type.commandName;
        LAST_MAX_HORIZONTAL_SPEED = 0.0D;
        LAST_MAX_SPAWN_RADIUS = 0.0D;
        LAST_ALL_CHARGED = true;
        for (int index = 0; index < count; index++) {
            boolean accepted;
            if (settings.type == StrikePattern.SINGLE_POINT) {
                accepted = spawnSinglePointSkull(world, owner, target, launchY, index, count);
            } else {
                accepted = spawnSpreadingSkull(world, owner, target, launchY, index, count);
            }
            if (accepted) LAST_ACCEPTED_COUNT++;
        }
        LAST_COMPLETED_SPAWN_RUNS++;
    }

    /**
     * All skulls start at the target's X and Z; only their velocity fans them out. For count 1296,
     * index 0 gets horizontal speed about 0.046 and index 1295 about 2.340.
     */
    private static boolean spawnSpreadingSkull(class_3218 world, class_1657 owner, class_243 target, double launchY, int index, int count) {
        // sqrt(position) spacing keeps the disc area evenly filled from the center to the rim.
        double radial = Math.sqrt((index + 0.5D) / count);
        double theta = index * GOLDEN_ANGLE;
        double radius = radial * 2.34D;
        double velocityX = Math.cos(theta) * radius;
        double velocityZ = Math.sin(theta) * radius;
        // Nine descent bands plus a quadratic edge term stack the skulls into height bands.
        double velocityY = -1.20D * ((index % 9) + 1) - 0.10D * radius * radius;
        LAST_MAX_HORIZONTAL_SPEED = Math.max(LAST_MAX_HORIZONTAL_SPEED, Math.hypot(velocityX, velocityZ));
        return spawnChargedSkull(world, owner, target.field_1352, launchY, target.field_1350, velocityX, velocityY, velocityZ);
    }

    /**
     * For count 1296 the outermost skull starts about 15.997 blocks from the target, and vertical
     * speed runs from -2.50 in band 0 to -6.10 in band 8.
     */
    private static boolean spawnSinglePointSkull(class_3218 world, class_1657 owner, class_243 target, double launchY, int index, int count) {
        // Skulls start spread over a 16-block disc around the target and fall straight down
        // in nine descent speed bands.
        double radial = Math.sqrt((index + 0.5D) / count);
        double theta = index * GOLDEN_ANGLE;
        double spawnRadius = radial * 16.0D;
        double spawnX = target.field_1352 + Math.cos(theta) * spawnRadius;
        double spawnZ = target.field_1350 + Math.sin(theta) * spawnRadius;
        double velocityY = -2.50D - 0.45D * (index % 9);
        // Measures the actual horizontal offset from the target, which here matches spawnRadius.
        LAST_MAX_SPAWN_RADIUS = Math.max(LAST_MAX_SPAWN_RADIUS,
                Math.hypot(spawnX - target.field_1352, spawnZ - target.field_1350));
        return spawnChargedSkull(world, owner, spawnX, launchY, spawnZ, 0.0D, velocityY, 0.0D);
    }

    private static boolean spawnChargedSkull(class_3218 world, class_1657 owner,
                                             double x, double y, double z,
                                             double velocityX, double velocityY, double velocityZ) {
        // Both patterns give a vertical speed of at least 1.2 downward, so the vector being
        // normalized is never zero.
        class_243 direction = new class_243(velocityX, velocityY, velocityZ).method_1029();
        class_1687 skull = new class_1687(world, owner, direction);
        skull.method_5814(x, y, z);
        // Position and velocity are set after construction, so the skull carries the exact values
        // computed by the caller.
        skull.method_18800(velocityX, velocityY, velocityZ);
        // Projectile acceleration power.
        skull.field_51893 = 0.3;
        // Charged wither skulls are the blue ones.
        skull.method_7502(true);
        LAST_ALL_CHARGED &= skull.method_7503();
        // A skull the world rejects is logged and reported as not accepted but does not stop the
        // rest of the run.
        boolean added = world.method_8649(skull);
        if (!added) System.err.println("Orbital: Failed to add a Wither Nuke skull at " + x + ", " + y + ", " + z + ".");
        return added;
    }

    private static double getDimensionSafeLaunchY(class_3218 world, double targetY, double preferredHeightAboveTarget) {
        // The ceiling sits 4 blocks inside the value from method_31600, and the floor below sits 4
        // blocks above method_31607.
        double ceiling = world.method_31600() - 4.0D;
        // Below the Nether roof, keep the launch height under it.
        if (world.method_27983().equals(class_1937.field_25180) && targetY < 128.0D) ceiling = 120.0D;
        double launchY = targetY + preferredHeightAboveTarget;
        // The floor is applied last, so if floor and ceiling ever cross, the floor wins.
        return Math.max(world.method_31607() + 4.0D, Math.min(launchY, ceiling));
    }

    private static int setDelay(class_2168 source, int delay) throws CommandSyntaxException {
        // Commands that need a player through method_9207 throw CommandSyntaxException for other
        // sources, and Brigadier reports that error to the sender.
        settings(source.method_9207().method_5667()).delay = delay;
        // The whole settings map is rewritten after each change, so a crash later loses nothing
        // already set.
        save();
        send(source, "§9Wither Nuke delay set to " + delay + " ticks.");
        return 1;
    }

    private static int setCount(class_2168 source, int count) throws CommandSyntaxException {
        settings(source.method_9207().method_5667()).count = count;
        save();
        send(source, "§9Wither Nuke count set to " + count + " blue wither skulls.");
        return 1;
    }

    private static int setType(class_2168 source, StrikePattern type) throws CommandSyntaxException {
        settings(source.method_9207().method_5667()).type = type;
        save();
        send(source, "§9Wither Nuke type set to " + type.commandName + ".");
        return 1;
    }

    /**
     * Calling this for a player with no entry creates one with defaults, as settings() does for
     * every lookup.
     */
    private static int showSettings(class_2168 source) throws CommandSyntaxException {
        WitherSettings values = settings(source.method_9207().method_5667());
        source.method_9226(() -> class_2561.method_43470("§6--- Wither Nuke Settings ---"), false);
        source.method_9226(() -> class_2561.method_43470("§7Type: §f" + values.type.commandName + " §7| Delay: §f" + values.delay + " ticks §7| Count: §f" + values.count), false);
        return 1;
    }

    /**
     * Each shot is inserted as its own stack; for amount 3, fixed, two targets the reply reads
     * "Given 3 Fixed Wither Nuke Shots to 2 players." and the command returns 2.
     */
    private static int giveWitherShots(CommandContext<class_2168> context, int amount, boolean fixed) throws CommandSyntaxException {
        Collection<class_3222> targets = class_2186.method_9312(context, "targets");
        for (class_3222 target : targets) {
            for (int i = 0; i < amount; i++) {
                target.method_31548().method_7394(createWitherShot(fixed));
            }
        }
        send(context.getSource(), "§9Given " + amount + (fixed ? " Fixed" : "") + " Wither Nuke Shot"
                + (amount == 1 ? "" : "s") + (targets.size() == 1 ? "" : " to " + targets.size() + " players") + ".");
        return targets.size();
    }

    private static class_1799 createWitherShot(boolean fixed) {
        class_1799 stack = new class_1799(class_1802.field_8378);
        stack.method_57379(class_9334.field_49631, class_2561.method_43470("Wither Nuke Shot"));
        // Fixed shots skip this component, which is the only difference between the two variants.
        if (!fixed) stack.method_57379(class_9334.field_49629, 60);
        OrbitalStrike.setRodMode(stack, "wither");
        // Orbital_Cannon marker read back by isWitherShot.
        class_2487 tag = stack.method_58695(class_9334.field_49628, class_9279.field_49302).method_57461();
        tag.method_10569("Orbital_Cannon", 1010);
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(tag));
        return stack;
    }

    private static int linkHeldRod(class_2168 source) throws CommandSyntaxException {
        class_1799 rod = source.method_9207().method_6047();
        // Anything not of type class_1787 is refused with a return of 0, which Brigadier reports
        // as zero results.
        if (!(rod.method_7909() instanceof class_1787)) {
            send(source, "§cYou must be holding a fishing rod in your main hand.");
            return 0;
        }
        // Applies the same name, rod mode and marker as createWitherShot, but to the held item in
        // place and without the optional component.
        rod.method_57379(class_9334.field_49631, class_2561.method_43470("Wither Nuke Shot"));
        OrbitalStrike.setRodMode(rod, "wither");
        class_2487 tag = rod.method_58695(class_9334.field_49628, class_9279.field_49302).method_57461();
        tag.method_10569("Orbital_Cannon", 1010);
        rod.method_57379(class_9334.field_49628, class_9279.method_57456(tag));
        send(source, "§aRod linked to: WITHER NUKE");
        return 1;
    }

    private static int strikeAt(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_9207();
        class_243 target = class_2277.method_9736(context, "pos");
        // The strike is placed in the world returned by method_51469 for the executing player,
        // with that player as owner of every skull.
        performWitherNukeAt(player.method_51469(), player, target);
        send(context.getSource(), "§9Wither Nuke initiated at " + OrbitalStrike.formatVec3(target) + ".");
        return 1;
    }

    private static void send(class_2168 source, String message) {
        // Player sources receive the text through method_7353 with true; any other source gets it
        // through method_9213.
        if (source.method_9228() instanceof class_3222 player) {
            player.method_7353(class_2561.method_43470(message), true);
        } else {
            source.method_9213(class_2561.method_43470(message));
        }
    }

    private static WitherSettings settings(UUID playerId) {
        return SETTINGS.computeIfAbsent(playerId, ignored -> new WitherSettings());
    }

    /**
     * commandName is the text shown to players and stored in the settings file.
     */
    public enum StrikePattern {
        DEFAULT("default"),
        SINGLE_POINT("single_point");

        private final String commandName;

        StrikePattern(String commandName) { this.commandName = commandName; }

        /**
         * Matching ignores case and treats "single" as an alias; any unrecognized text falls back
         * to DEFAULT instead of failing the load.
         */
        private static StrikePattern fromCommand(String value) {
            if ("single".equalsIgnoreCase(value) || "single_point".equalsIgnoreCase(value)) return SINGLE_POINT;
            return DEFAULT;
        }
    }

    /**
     * New entries start with no delay, DEFAULT_COUNT skulls and the DEFAULT pattern.
     */
    private static final class WitherSettings {
        private int delay = 0;
        private int count = DEFAULT_COUNT;
        private StrikePattern type = StrikePattern.DEFAULT;

        /**
         * Field-by-field copy so a queued strike keeps its values even if the player's live entry
         * is changed later.
         */
        private WitherSettings copy() {
            WitherSettings clone = new WitherSettings();
            clone.delay = delay;
            clone.count = count;
            clone.type = type;
            return clone;
        }
    }

    /**
     * Holds world and owner references for the whole countdown; ticksRemaining is the only field
     * that changes.
     */
    private static final class PendingStrike {
        private final class_3218 world;
        private final class_1657 owner;
        private final class_243 target;
        private final WitherSettings settings;
        private int ticksRemaining;

        private PendingStrike(class_3218 world, class_1657 owner, class_243 target, WitherSettings settings, int ticksRemaining) {
            this.world = world;
            this.owner = owner;
            this.target = target;
            this.settings = settings;
            this.ticksRemaining = ticksRemaining;
        }
    }

    /**
     * Returns null when OrbitalConfig reports no directory, which both load and save treat as a
     * reason to skip.
     */
    private static File settingsFile() {
        File dir = OrbitalConfig.getCurrentConfigDir();
        if (dir == null) return null;
        if (!dir.exists()) dir.mkdirs();
        return new File(dir, "wither-settings.properties");
    }

    private static void load() {
        File file = settingsFile();
        // A missing file keeps whatever is already in SETTINGS.
        if (file == null || !file.isFile()) return;
        Properties properties = new Properties();
        try (FileInputStream in = new FileInputStream(file)) {
            properties.load(in);
            // Clearing happens only after the file has been parsed, so an unreadable file leaves
            // the current map untouched.
            SETTINGS.clear();
            for (String key : properties.stringPropertyNames()) {
                // Keys use the form <uuid>.<property>; splitting at the last dot keeps the UUID,
                // which contains only dashes, whole, and a key with no dot or a leading dot is
                // skipped.
                int dot = key.lastIndexOf('.');
                if (dot <= 0) continue;
                // An entry is created even for an unknown property name; a malformed UUID or
                // number throws, ending the loop with only the entries read so far in place.
                WitherSettings values = settings(UUID.fromString(key.substring(0, dot)));
                String property = key.substring(dot + 1);
                String value = properties.getProperty(key);
                switch (property) {
                    // Out-of-range values are clamped rather than rejected; a stored delay of
                    // 50000 becomes 12000 and a count of 0 becomes 1.
                    case "delay" -> values.delay = Math.max(0, Math.min(Integer.parseInt(value), MAX_DELAY));
                    case "count" -> values.count = Math.max(1, Math.min(Integer.parseInt(value), MAX_COUNT));
                    case "type" -> values.type = StrikePattern.fromCommand(value);
                }
            }
            System.out.println("Orbital: Loaded Wither Nuke settings for " + SETTINGS.size() + " players.");
        } catch (Exception e) {
            System.err.println("Orbital: Failed to load Wither Nuke settings; defaults will be used.");
            e.printStackTrace();
        }
    }

    private static void save() {
        File file = settingsFile();
        if (file == null) return;
        Properties properties = new Properties();
        for (Map.Entry<UUID, WitherSettings> entry : SETTINGS.entrySet()) {
            // Writes three keys per player, in the same <uuid>.<property> form that load splits on
            // the last dot.
            String base = entry.getKey().toString() + ".";
            properties.setProperty(base + "delay", Integer.toString(entry.getValue().delay));
            properties.setProperty(base + "count", Integer.toString(entry.getValue().count));
            properties.setProperty(base + "type", entry.getValue().type.commandName);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file is rewritten in full from the in-memory map, so entries removed from
            // SETTINGS vanish from disk.
            properties.store(out, "Orbital+ native Wither Nuke settings");
        } catch (Exception e) {
            // A failed write only logs; the in-memory settings stay as they are.
            System.err.println("Orbital: Failed to save Wither Nuke settings.");
            e.printStackTrace();
        }
    }

}
