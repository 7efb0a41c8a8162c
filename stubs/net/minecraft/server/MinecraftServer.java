// Stand-in for Minecraft's dedicated server: an overworld, a nether, one player, ticks, and a console that reads
// the lines the README lists from standard input.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1493;
import net.minecraft.class_1536;
import net.minecraft.class_1541;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1676;
import net.minecraft.class_1684;
import net.minecraft.class_1687;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_9334;

public class MinecraftServer {
    private final class_3218 overworld = new class_3218(this, class_1937.field_25179, -64, 319, 64);
    private final class_3218 nether = new class_3218(this, class_1937.field_25180, 0, 255, 32);
    private final class_1928 gameRules = new class_1928();
    private final class_3324 playerManager = new class_3324();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final class_3222 player = new class_3222(overworld, "Player");
    // The player is an operator (level 4) until the console line deop makes them an ordinary player.
    private int playerPermissionLevel = 4;

    /**
     * Only the overworld and the nether exist here; Minecraft also returns the end.
     */
    public Iterable<class_3218> method_3738() {
        return List.of(overworld, nether);
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_1928 method_3767() {
        return gameRules;
    }

    public void runConsole() throws IOException {
        player.method_5814(0, 65, 0);
        overworld.method_8649(player);
        playerManager.method_14571().add(player);
        player.method_31548().method_7394(new class_1799(class_1802.field_8378));
        // The player is already in the world when SERVER_STARTING fires, and SERVER_STARTED never
        // fires; on a real server no player has joined at that point.
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(this);
        // Registry access and environment are passed as null, whereas Fabric supplies both.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null);
        System.out.println("Server stand-in started: Player at 0 65 0 in the overworld, holding a fishing rod. Type stop to end.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                run(line.trim());
            } catch (CommandSyntaxException | RuntimeException e) {
                System.out.println(e.getMessage());
            }
        }
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
    }

    private void run(String line) throws CommandSyntaxException {
        String[] words = line.split(" +");
        class_1799 held = player.method_6047();
        switch (words[0]) {
            case "" -> { }
            case "use" -> {
                if (!held.method_7960()) held.method_7909().method_7836(player.method_73183(), player, class_1268.field_5808);
            }
            case "look" -> {
                class_243 to = new class_243(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3])).method_1020(player.method_33571());
                player.method_36456((float) Math.toDegrees(Math.atan2(-to.field_1352, to.field_1350)));
                player.method_36457((float) Math.toDegrees(Math.atan2(-to.field_1351, Math.hypot(to.field_1352, to.field_1350))));
            }
            case "tp" -> {
                class_3218 world = words.length < 5 ? player.method_51469() : words[4].equals("the_nether") ? nether : overworld;
                player.method_48105(world, Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]),
                        Set.of(), player.method_36454(), player.method_36455(), true);
            }
            case "select" -> player.method_31548().selected = Integer.parseInt(words[1]);
            case "tick" -> {
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) tick();
            }
            case "pearl" -> player.method_73183().method_8649(new class_1684(player.method_73183(), player, new class_1799(class_1802.field_8634)));
            case "deop" -> playerPermissionLevel = 0;
            case "enchant" -> {
                Map<String, Integer> levels = new TreeMap<>(held.method_58695(class_9334.field_49633, Map.of()));
                levels.put(words[1], Integer.parseInt(words[2]));
                held.method_57379(class_9334.field_49633, levels);
            }
            case "kill" -> player.method_6033(0);
            case "respawn" -> {
                // The same player object is healed and moved; Minecraft replaces the player with a
                // new entity on respawn.
                player.method_6033(20);
                player.method_48105(overworld, 0, 65, 0, Set.of(), 0, 0, true);
            }
            case "inv" -> {
                class_1661 inventory = player.method_31548();
                for (int slot = 0; slot < inventory.main.length; slot++) {
                    if (!inventory.main[slot].method_7960()) System.out.println("slot " + slot + (slot == inventory.selected ? " (selected): " : ": ") + inventory.main[slot]);
                }
            }
            case "entities" -> {
                for (class_3218 world : method_3738()) printEntities(world);
            }
            default -> {
                if (!line.startsWith("/")) throw new IllegalArgumentException("Unknown console line: " + line);
                // Slash lines run as the player, at the level that deop can lower, not as the
                // console source Minecraft uses for console input.
                dispatcher.execute(line.substring(1), new class_2168(player, playerPermissionLevel));
            }
        }
    }

    /**
     * Only END_SERVER_TICK fires, after all entities have ticked; Fabric also fires
     * START_SERVER_TICK and per-world tick events.
     */
    private void tick() {
        for (class_3218 world : method_3738()) {
            for (class_1297 entity : new ArrayList<>(world.entities)) {
                if (!entity.method_31481()) entity.method_5773();
            }
        }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    private static void printEntities(class_3218 world) {
        Map<String, Integer> counts = new TreeMap<>();
        world.entities.forEach(entity -> counts.merge(entity.type, 1, Integer::sum));
        System.out.println(world.method_27983() + ": " + counts);
        for (class_1297 entity : world.entities) {
            String state = "  " + entity.type + " at " + entity.method_19538() + " velocity " + entity.method_18798();
            if (entity instanceof class_1676 projectile && projectile.method_24921() instanceof class_1657 owner) state += " owner " + owner.name;
            if (entity instanceof class_1536 bobber) state += " luck " + bobber.luckBonus + " lure " + bobber.waitTimeReductionTicks;
            if (entity instanceof class_1687 skull) state += " charged " + skull.method_7503();
            if (entity instanceof class_1541 tnt) state += " fuse " + tnt.method_6969();
            if (entity instanceof class_1493 wolf && wolf.method_6181()) state += " tamed owner " + wolf.method_35057().name;
            System.out.println(state);
        }
    }
}
