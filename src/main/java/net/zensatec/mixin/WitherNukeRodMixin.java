/*
 * Intercepts the start of a rod item's use method and, when the held stack counts as a Wither
 * shot, replaces normal use with a Wither Nuke launch. The client only reports success, while the
 * server picks a target, fires the strike through WitherNukeSystem and discards the player's
 * active hook. It then either uses up one item or strips the rod mode and applies damage. Any
 * return before a value is set lets the original method run unchanged.
 */
package net.zensatec.mixin;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1304;
import net.minecraft.class_1536;
import net.minecraft.class_1657;
import net.minecraft.class_1787;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.zensatec.OrbitalConfig;
import net.zensatec.OrbitalStrike;
import net.zensatec.WitherNukeSystem;
import net.zensatec.accessor.OrbitalHookAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = class_1787.class, priority = 900)
public abstract class WitherNukeRodMixin {
	/**
	 * Because the hook is cancellable and runs at HEAD, setting a return value skips the original
	 * method entirely.
	 */
	@Inject(method = "method_7836", at = @At("HEAD"), cancellable = true)
	private void orbital$useWitherNuke(class_1937 world, class_1657 player, class_1268 hand, CallbackInfoReturnable<class_1269> cir) {
		final class_1799 stack = player.method_5998(hand);
		if (!WitherNukeSystem.isWitherShot(stack))
			return;
		// In UNSTABLE mode the nuke fires only while the player already has a hook out; otherwise
		// normal use proceeds.
		if (OrbitalConfig.get().rodActivation == OrbitalConfig.RodActivation.UNSTABLE && player.field_7513 == null)
			return;

		// The client claims success without side effects, so only the server performs the strike.
		if (world.method_8608()) {
			cir.setReturnValue(class_1269.field_5812);
			return;
		}

		if (!(player instanceof class_3222 serverPlayer))
			return;
		if (!(world instanceof class_3218 serverWorld))
			return;

		final class_243 target = OrbitalStrike.getTargetPos(world, player);
		// A missing target still cancels the original use, so nothing is cast.
		if (target == null) {
			serverPlayer.method_7353(class_2561.method_43470("§cNo valid Wither Nuke target in range."), true);
			cir.setReturnValue(class_1269.field_5812);
			return;
		}

		// Anything other than a rod in "wither" mode is used up; a wither-mode rod loses its mode and takes damage
		final boolean consumeStack = !"wither".equalsIgnoreCase(OrbitalStrike.getRodMode(stack));

		WitherNukeSystem.performWitherNukeAt(serverWorld, serverPlayer, target);

		final class_1536 caughtHook = serverPlayer.field_7513;
		// The hook is marked through the accessor before it is discarded, and the player's
		// reference is cleared so a later use sees no stale hook.
		if (caughtHook != null) {
			if (caughtHook instanceof OrbitalHookAccessor accessor) {
				accessor.orbital$markForRemoval();
			}
			caughtHook.method_31472();
			serverPlayer.field_7513 = null;
		}

		if (consumeStack) {
			// For example, a stack of 3 drops to 2.
			stack.method_7934(1);
		} else {
			OrbitalStrike.removeRodMode(stack);
			// Applies 4 damage; the break callback receives the equipment slot that matches the
			// hand used.
			stack.method_7956(4, serverWorld, serverPlayer, (item) ->
					serverPlayer.method_20235(item, hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171));
		}

		serverPlayer.method_7353(class_2561.method_43470("§9Wither Nuke launched at " + OrbitalStrike.formatVec3(target) + "."), true);
		serverPlayer.method_23667(hand, true);
		cir.setReturnValue(class_1269.field_5812);
	}
}
