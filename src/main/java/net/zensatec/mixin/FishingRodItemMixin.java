/*
 * Takes over method_7836 of class_1787 on the server and, depending on OrbitalConfig's
 * rodActivation, runs either a single-hook flow or a multi-hook flow. Every used stack gets a UUID
 * in its custom data. Hooks cast in the multi-hook flow carry that UUID through
 * OrbitalHookAccessor, so they can be found again through GlobalHooks or a nearby search. When
 * OrbitalStrike has a rod mode set on the stack, retrieving runs that mode instead of the usual
 * retrieve damage and then clears it. All durability loss goes through damageRod, and every path
 * that cancels returns field_5812.
 */
package net.zensatec.mixin;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1304;
import net.minecraft.class_1536;
import net.minecraft.class_1657;
import net.minecraft.class_1787;
import net.minecraft.class_1799;
import net.minecraft.class_1890;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3468;
import net.minecraft.class_3959;
import net.minecraft.class_5712;
import net.minecraft.class_9279;
import net.minecraft.class_9334;
import net.zensatec.GlobalHooks;
import net.zensatec.OrbitalConfig;
import net.zensatec.OrbitalStrike;
import net.zensatec.accessor.OrbitalHookAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1787.class)
public class FishingRodItemMixin {

    @Inject(method = "method_7836", at = @At("HEAD"), cancellable = true)
    private void orbital$use(class_1937 level, class_1657 player, class_1268 hand, CallbackInfoReturnable<class_1269> cir) {
        // With method_8608 true, the call is cancelled before any work is done.
        if (level.method_8608()) {
            cir.setReturnValue(class_1269.field_5812);
            return;
        }

        // A player that is not a class_3222 falls through to the original method.
        if (!(player instanceof class_3222 serverPlayer)) return;

        class_1799 stack = player.method_5998(hand);
        OrbitalConfig.RodActivation activation = OrbitalConfig.get().rodActivation;
        // The ID is assigned before the branch, so stacks used in VANILLA mode get the OrbitalID
        // tags too.
        UUID rodID = getOrAssignRodID(stack);

        if (activation == OrbitalConfig.RodActivation.VANILLA) {
            handleVanillaMode(serverPlayer, stack, hand, cir);
        } else {
            handleUnstableMode(serverPlayer, stack, hand, rodID, cir);
        }
    }

    @Unique
    private void handleVanillaMode(class_3222 player, class_1799 stack, class_1268 hand, CallbackInfoReturnable<class_1269> cir) {
        // A pending rod mode takes priority over casting or reeling in. On failure the mode stays
        // and nothing is damaged, but the use is still cancelled.
        if (OrbitalStrike.hasRodMode(stack)) {
            class_3218 level = player.method_51469();
            boolean success = performOrbitalMode(player, stack, level, null);
            if (success) {
                OrbitalStrike.removeRodMode(stack);
                damageRod(stack, player, hand, 4);
                playRetrieveSound(level, player);
                player.method_23667(hand, true);
            }
            cir.setReturnValue(class_1269.field_5812);
            return;
        }

        if (player.field_7513 != null) {
            class_1536 hook = player.field_7513;
            int durabilityDamage = 0;
            // Damage is 3 for a hook with method_26957 set, 2 when method_24828 is true, and
            // otherwise whatever method_6957 returns; for example, a hook on an entity costs 3
            // even if method_6957 reports 1.
            if (hook.method_26957() != null) durabilityDamage = 3;
            else if (hook.method_24828()) durabilityDamage = 2;

            if (hook instanceof OrbitalHookAccessor accessor) accessor.orbital$markForRemoval();
            // method_6957 runs in every case, after the hook is marked through the accessor, even
            // when its result is overridden.
            int retrieveDamage = hook.method_6957(stack);
            damageRod(stack, player, hand, durabilityDamage > 0 ? durabilityDamage : retrieveDamage);
            playRetrieveSound(player.method_51469(), player);
            cir.setReturnValue(class_1269.field_5812);
        } else {
            // With no hook out it casts one with no rod UUID, so getNearbyBobbers never matches
            // hooks cast here.
            performCast(player.method_51469(), player, stack, null);
            cir.setReturnValue(class_1269.field_5812);
        }
    }

    @Unique
    private void handleUnstableMode(class_3222 player, class_1799 stack, class_1268 hand, UUID rodID, CallbackInfoReturnable<class_1269> cir) {
        // Tracked hooks come from GlobalHooks across what the server's method_3738 returns,
        // matched by this rod's UUID.
        List<class_1536> trackedBobbers = GlobalHooks.getAllBobbersForRod(rodID, player.method_51469().method_8503().method_3738());
        List<class_1536> nearbyBobbers = getNearbyBobbers(player, rodID);

        // The HashSet merges hooks found by both searches, so each hook is handled once.
        Set<class_1536> allFoundBobbers = new HashSet<>(trackedBobbers);
        allFoundBobbers.addAll(nearbyBobbers);

        // --- CAST LOGIC: cast when no bobber is tracked, or a single tracked one is out of range ---
        boolean shouldCast = false;
        // Zero tracked hooks casts even if nearby hooks exist. One tracked hook with none nearby
        // casts and leaves that tracked hook in place. One tracked hook with any nearby, or two or
        // more tracked, retrieves every hook found.
        if (trackedBobbers.isEmpty()) shouldCast = true;
        else if (trackedBobbers.size() == 1) {
            if (nearbyBobbers.isEmpty()) shouldCast = true;
        }

        if (shouldCast) {
            performCast(player.method_51469(), player, stack, rodID);
            cir.setReturnValue(class_1269.field_5812);
            return;
        }

        // --- RETRIEVE LOGIC ---
        boolean executedOrbital = false;
        boolean usedOnEntity = false;
        // The mode is read once before the loop, so with it set every hook in a class_3218 runs
        // the mode; three hooks can trigger it three times.
        boolean orbitalRequested = OrbitalStrike.hasRodMode(stack);

        for (class_1536 hook : allFoundBobbers) {
            if (hook.method_26957() != null) usedOnEntity = true;

            if (orbitalRequested) {
                // Run the orbital mode in the world the hook is in
                if (hook.method_73183() instanceof class_3218 hookLevel) {
                    if (performOrbitalMode(player, stack, hookLevel, hook)) {
                        executedOrbital = true;
                    }
                }
            } else {
                // Per-hook damage is 5 on an entity, 4 when method_24828 is true, 4 for any loose
                // hook when more than one was found, and 0 otherwise. For example, two loose hooks
                // cost 4 each, 8 in total, while a lone loose hook costs nothing. The method_6957
                // result is not used here.
                int durabilityDamage = 0;

                // BASE DAMAGE CALCULATION
                if (hook.method_26957() != null) {
                    durabilityDamage = 5;
                } else if (hook.method_24828()) {
                    durabilityDamage = 4;
                } else if (allFoundBobbers.size() > 1) {
                    durabilityDamage = 4;
                }

                if (hook instanceof OrbitalHookAccessor accessor) accessor.orbital$markForRemoval();
                hook.method_6957(stack);

                if (durabilityDamage > 0) {
                    damageRod(stack, player, hand, durabilityDamage);
                }
                // The field_15391 stat rises by one for each hook reeled in this way.
                player.method_7339(class_3468.field_15391, 1);
            }

            // Every hook found is discarded, whether or not a mode ran or succeeded.
            if (hook instanceof OrbitalHookAccessor accessor) accessor.orbital$markForRemoval();
            hook.method_31472();
            // After discarding, ensure the player's internal 'fishing' reference is cleared
            // so the game knows there are no live hooks left.
            if (player.field_7513 == hook) {
                player.field_7513 = null;
            }
        }

        // Mode cleanup and its damage happen once per use, not once per hook: 5 if any hook had an
        // entity, otherwise 4. If no hook's mode succeeded, the mode stays on the stack even
        // though the hooks are gone.
        if (executedOrbital) {
            OrbitalStrike.removeRodMode(stack);
            damageRod(stack, player, hand, usedOnEntity ? 5 : 4);
            player.method_23667(hand, true);
        }

        // The sound and the field_28146 game event fire on every retrieve, even one with no other
        // effect.
        playRetrieveSound(player.method_51469(), player);
        player.method_32876(class_5712.field_28146);
        cir.setReturnValue(class_1269.field_5812);
    }

    /**
     * Runs the stack's rod mode in the given world, aiming from the player.
     * Returns false if the stack has no mode that can be run here.
     */
    @Unique
    private boolean performOrbitalMode(class_3222 player, class_1799 stack, class_3218 level, class_1536 sourceHook) {
        String mode = OrbitalStrike.getRodMode(stack);
        // stasis reports its own success, while wolf and railgun always count as success.
        if ("stasis".equals(mode)) return OrbitalStrike.performStasis(level, player, stack);
        if ("wolf".equals(mode)) {
            OrbitalStrike.performWolfSummon(level, player);
            return true;
        }
        if ("railgun".equals(mode)) {
            OrbitalStrike.performArrowCannon(level, player);
            return true;
        }
        if ("stab".equals(mode) || "nuke".equals(mode) || "ghastfireball".equals(mode)) {
            // Note: Here we use the player for positioning, but 'level' for the actual call
            class_243 startPos = player.method_33571();
            class_243 look = player.method_5828(1.0F);
            double maxRange = OrbitalStrike.MAX_RANGE;
            double actualDist = maxRange;

            // 1. Limit the range to loaded chunks
            class_243 current = startPos;
            class_243 step = look.method_1021(OrbitalStrike.CHUNK_STEP);
            // The look line is sampled every CHUNK_STEP. The point checked in the pass at distance
            // d lies at d + CHUNK_STEP, so the first failing check cuts the range to d, the last
            // sample that passed. If the very first sample fails, the range becomes 0 and the ray
            // has no length.
            for (double d = 0; d < maxRange; d += OrbitalStrike.CHUNK_STEP) {
                current = current.method_1019(step);
                if (!level.method_8477(class_2338.method_49638(current))) {
                    actualDist = d;
                    break;
                }
            }

            // 2. Raycast
            class_243 endPos = startPos.method_1019(look.method_1021(actualDist));
            var hit = level.method_17742(new class_3959(startPos, endPos, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));

            // A miss (field_1333) still returns true, so the caller clears the mode and charges
            // durability with no strike.
            if (hit.method_17783() == class_239.class_240.field_1333) return true;

            class_243 targetPos = hit.method_17784();
            if ("stab".equals(mode)) OrbitalStrike.performStabAt(level, player, targetPos);
            if ("nuke".equals(mode)) OrbitalStrike.performNukeAt(level, player, targetPos);
            if ("ghastfireball".equals(mode)) OrbitalStrike.performGhastFireballAt(level, player, targetPos);

            return true;
        }
        return false;
    }

    @Unique
    private List<class_1536> getNearbyBobbers(class_3222 player, UUID rodID) {
        // Returns an empty list when method_51469 is not a class_3218.
        if (!(player.method_51469() instanceof class_3218 serverLevel)) return Collections.emptyList();
        int simulationDistance = serverLevel.method_8503().method_3760().method_38651();
        // A value of 0 or less falls back to 10. The box is grown by simulationDistance * 16 on
        // each side, so 10 gives 160.
        if (simulationDistance <= 0) simulationDistance = 10;
        // Only hooks whose method_6947 is this player and whose stored UUID equals rodID pass, so
        // hooks without a UUID never match.
        return player.method_51469().method_8390(class_1536.class, player.method_5829().method_1014(simulationDistance * 16), h ->
                h.method_6947() == player && h instanceof OrbitalHookAccessor acc && rodID.equals(acc.orbital$getRodUUID()));
    }

    @Unique
    private void performCast(class_1937 level, class_3222 player, class_1799 stack, UUID rodID) {
        playCastSound(level, player);
        // The last argument is the method_60158 result times 20, truncated to int; for example,
        // 1.5 becomes 30.
        class_1536 hook = new class_1536(player, level, class_1890.method_8223(player.method_51469(), stack, player), (int) (class_1890.method_60158(player.method_51469(), stack, player) * 20.0F));
        // The UUID is set before method_8649 adds the hook, so the hook carries it from the moment
        // it enters the world.
        if (rodID != null) ((OrbitalHookAccessor) hook).orbital$setRodUUID(rodID);
        level.method_8649(hook);
        player.method_7259(class_3468.field_15372.method_14956(stack.method_7909()));
        player.method_32876(class_5712.field_28145);
    }

    @Unique
    private UUID getOrAssignRodID(class_1799 stack) {
        // Reads the stack's field_49628 component, falling back to field_49302 when it is absent.
        class_2487 tag = stack.method_58695(class_9334.field_49628, class_9279.field_49302).method_57461();
        // Only the Most key is checked, so a missing Least key reads as 0.
        if (tag.method_10545("OrbitalIDMost")) {
            return new UUID(tag.method_10537("OrbitalIDMost").orElse(0L), tag.method_10537("OrbitalIDLeast").orElse(0L));
        }
        UUID id = UUID.randomUUID();
        tag.method_10544("OrbitalIDMost", id.getMostSignificantBits());
        tag.method_10544("OrbitalIDLeast", id.getLeastSignificantBits());
        // Storing the tag back with method_57379 keeps the new ID on the stack, so later uses
        // return the same UUID.
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(tag));
        return id;
    }

    @Unique
    private void damageRod(class_1799 stack, class_3222 player, class_1268 hand, int amount) {
        // When the stack breaks, the callback picks field_6173 for field_5808 and field_6171 for
        // any other hand.
        stack.method_7956(amount, player.method_51469(), player, item -> player.method_20235(item, hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171));
    }

    @Unique
    private void playRetrieveSound(class_1937 level, class_1657 player) {
        // Pitch is 0.4 / (r * 0.4 + 0.8) for r from method_43057; r = 0 gives 0.5, and r = 0.5
        // gives 0.4.
        level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_15093, class_3419.field_15254, 1.0F, 0.4F / (level.field_9229.method_43057() * 0.4F + 0.8F));
    }

    @Unique
    private void playCastSound(class_1937 level, class_1657 player) {
        // Uses the same pitch formula as playRetrieveSound, but plays field_14596 at half the
        // volume.
        level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14596, class_3419.field_15254, 0.5F, 0.4F / (level.field_9229.method_43057() * 0.4F + 0.8F));
    }
}
