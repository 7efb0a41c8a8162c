/*
 * Mod entry point: loading the class registers two String data components in
 * class_7923.field_49658, MODE_COMPONENT, which FishingRodItemMixin reads and removes, and
 * STASIS_COORDS. onInitialize then wires OrbitalStrike's command registration and per-tick handler
 * into Fabric events.
 */
package net.zensatec;

import com.mojang.serialization.Codec;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9331;

public class Orbital implements ModInitializer {
    public static final String MOD_ID = "orbital";
    
    // Register our custom Data Component at runtime
    public static final class_9331<String> MODE_COMPONENT = class_2378.method_10230(
        class_7923.field_49658,
        class_2960.method_60655(MOD_ID, "rod_mode"),
        class_9331.<String>method_57873().method_57881(Codec.STRING).method_57880()
    );

    /**
     * Registered the same way as MODE_COMPONENT, under the path stasis_coords, also using
     * Codec.STRING.
     */
    public static final class_9331<String> STASIS_COORDS = class_2378.method_10230(
            class_7923.field_49658,
            class_2960.method_60655(MOD_ID, "stasis_coords"),
            class_9331.<String>method_57873().method_57881(Codec.STRING).method_57880()
    );

    @Override
    public void onInitialize() {
        System.out.println("Orbital Strike Cannon & Wolf Systems Online.");

        // Runs on each command registration event and hands the dispatcher to
        // OrbitalStrike.registerCommands.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            OrbitalStrike.registerCommands(dispatcher);
        });

        // OrbitalStrike.onServerTick runs once at the end of every server tick.
        ServerTickEvents.END_SERVER_TICK.register(OrbitalStrike::onServerTick);
    }
}
