/*
 * Takes over the rod's use action on the server. Client-side calls return field_5812 at once. When
 * the player is not a class_3222, the original method runs unchanged. Otherwise the stack is given
 * a persistent UUID, and the configured RodActivation picks one of two handlers. The VANILLA
 * handler works with the player's single field_7513 bobber; the other handler gathers every bobber
 * tagged with the rod's UUID and either casts a new one or removes them all. Either path can fire
 * an orbital action when the stack carries a rod mode, and shared helpers handle casting,
 * durability loss and sounds.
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
import net.minecraft.class_3965;
import net.minecraft.class_5712;
import net.minecraft.class_9279;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;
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

    /**
     * Runs before the original method, and because the injection is cancellable, each
     * setReturnValue call below ends the original method with that result.
     */
    @Inject(method = "method_7836", at = @At("HEAD"), cancellable = true)
    private void orbital$use(class_1937 level, class_1657 player, class_1268 hand, CallbackInfoReturnable<class_1269> cir) {
        // When method_8608 is true, nothing else runs, so casting, retrieving and damage happen
        // only on the server branch.
        if (level.method_8608()) {
            cir.setReturnValue(class_1269.field_5812);
            return;
        }

        if (player instanceof class_3222 serverPlayer) {
            class_1799 stack = player.method_5998(hand);
            OrbitalConfig.RodActivation activation = OrbitalConfig.get().rodActivation;
            // Called before the mode is chosen, so in either mode the first server use writes a
            // fresh UUID into the stack.
            UUID rodUUID = getOrAssignRodID(stack);

            if (activation == OrbitalConfig.RodActivation.VANILLA) {
                handleVanillaMode(serverPlayer, stack, hand, cir);
            } else {
                handleUnstableMode(serverPlayer, stack, hand, rodUUID, cir);
            }
        }
    }

    @Unique
    private void handleVanillaMode(class_3222 player, class_1799 stack, class_1268 hand, CallbackInfoReturnable<class_1269> cir) {
        boolean isOrbital = OrbitalStrike.hasRodMode(stack);

        // An armed rod mode takes precedence over any bobber. Only a successful action clears the
        // mode, costs 4 durability and swings the hand; on failure the mode stays armed and the
        // use still returns field_5812.
        if (isOrbital) {
            boolean success = performOrbitalMode(player, stack, player.method_51469(), null);
            if (success) {
                OrbitalStrike.removeRodMode(stack);
                damageRod(stack, player, hand, 4);
                playRetrieveSound(player.method_51469(), player);
                player.method_23667(hand, true);
            }
            cir.setReturnValue(class_1269.field_5812);
            return;
        }

        if (player.field_7513 != null) {
            class_1536 bobber = player.field_7513;
            int damage = 0;
            // A fixed cost of 3 (non-null method_26957) or 2 (method_24828 true) overrides the
            // result of method_6957; with neither, retrieveDamage is charged instead.
            if (bobber.method_26957() != null) damage = 3;
            else if (bobber.method_24828()) damage = 2;
            
            if (bobber instanceof OrbitalHookAccessor acc) acc.orbital$markForRemoval();

            int retrieveDamage = bobber.method_6957(stack);
            damageRod(stack, player, hand, damage > 0 ? damage : retrieveDamage);
            playRetrieveSound(player.method_51469(), player);
            cir.setReturnValue(class_1269.field_5812);
        } else {
            // With no bobber on the player, a new one is cast with a null rod UUID, so performCast
            // leaves it untagged.
            performCast(player.method_51469(), player, stack, null);
            cir.setReturnValue(class_1269.field_5812);
        }
    }

    @Unique
    private void handleUnstableMode(class_3222 player, class_1799 stack, class_1268 hand, UUID rodUUID, CallbackInfoReturnable<class_1269> cir) {

        // The HashSet merges the GlobalHooks list with the box search, so a bobber found by both
        // is handled only once.
        List<class_1536> globalBobbers = GlobalHooks.getAllBobbersForRod(rodUUID, player.method_51469().method_8503().method_3738());
        List<class_1536> nearbyBobbers = getNearbyBobbers(player, rodUUID);

        Set<class_1536> allAccessibleBobbers = new HashSet<>(globalBobbers);
        allAccessibleBobbers.addAll(nearbyBobbers);

        // Only the global count decides whether to cast. With two or more global bobbers the rod
        // never casts and processes every accessible bobber, even when none is nearby.
        int globalCount = globalBobbers.size();
        boolean shouldCast = false;

        // A single bobber out of reach counts as lost, so a new one is cast
        if (globalCount == 0) {
            shouldCast = true;
        } else if (globalCount == 1) {
            boolean isNearby = !nearbyBobbers.isEmpty();
            if (!isNearby) {
                shouldCast = true;
            }
        }

        if (shouldCast) {
            // Tagged with the rod UUID, so getNearbyBobbers can match the new bobber on the next
            // use.
            performCast(player.method_51469(), player, stack, rodUUID);
            cir.setReturnValue(class_1269.field_5812);
        } else {
            boolean isOrbital = OrbitalStrike.hasRodMode(stack);
            boolean orbitalTriggered = false;
            boolean anyHooked = false;

            // Every accessible bobber is processed and then discarded. In orbital mode the action
            // fires once per bobber whose level is a class_3218; for example, two bobbers trigger
            // two actions. The mode is still cleared, and the rod damaged, only once after the
            // loop.
            for (class_1536 bobber : allAccessibleBobbers) {
                if (bobber.method_26957() != null) anyHooked = true;

                if (isOrbital) {
                    if (bobber.method_73183() instanceof class_3218 sl) {
                        if (performOrbitalMode(player, stack, sl, bobber)) {
                            orbitalTriggered = true;
                        }
                    }
                } else {
                    // Each bobber costs its own durability: 5 when method_26957 is non-null,
                    // otherwise 4 when method_24828 is true or more than one bobber is being
                    // handled, otherwise nothing. For example, three free bobbers cost 4 each, 12
                    // in total, while a lone free bobber costs 0.
                    int dmg = 0;
                    if (bobber.method_26957() != null) dmg = 5;
                    else if (bobber.method_24828() || allAccessibleBobbers.size() > 1) dmg = 4;

                    if (bobber instanceof OrbitalHookAccessor acc) acc.orbital$markForRemoval();
                    // Its return value is ignored here; the fixed table above sets the damage.
                    bobber.method_6957(stack);

                    if (dmg > 0) damageRod(stack, player, hand, dmg);
                    player.method_7339(class_3468.field_15391, 1);
                }

                // Runs for every bobber in both branches, and field_7513 is cleared when it still
                // refers to this bobber.
                if (bobber instanceof OrbitalHookAccessor acc) acc.orbital$markForRemoval();
                bobber.method_31472();
                if (player.field_7513 == bobber) player.field_7513 = null;
            }

            if (orbitalTriggered) {
                OrbitalStrike.removeRodMode(stack);
                // Charged once, as 5 if any bobber had a non-null method_26957, else 4, however
                // many actions fired.
                int dmg = anyHooked ? 5 : 4;
                damageRod(stack, player, hand, dmg);
                player.method_23667(hand, true);
            }

            playRetrieveSound(player.method_51469(), player);
            player.method_32876(class_5712.field_28146);
            cir.setReturnValue(class_1269.field_5812);
        }
    }

    @Unique
    private boolean performOrbitalMode(class_3222 player, class_1799 stack, class_3218 level, class_1536 contextHook) {
        String mode = OrbitalStrike.getRodMode(stack);

        // Stasis reports its own success, wolf and railgun always count as success, and any other
        // string returns false, so the caller keeps the mode and charges no damage.
        if ("stasis".equals(mode)) {
            return OrbitalStrike.performStasis(level, player, stack);
        }
        else if ("wolf".equals(mode)) {
            OrbitalStrike.performWolfSummon(level, player);
            return true;
        }
        else if ("railgun".equals(mode)) {
            OrbitalStrike.performArrowCannon(level, player);
            return true;
        }
        else if ("stab".equals(mode) || "nuke".equals(mode)) {
            class_243 eyePos = player.method_33571();
            class_243 viewVector = player.method_5828(1.0f);
            double maxDistance = 2500.0;
            double step = 16.0;
            double safeDistance = maxDistance;

            class_243 currentCheckPos = eyePos;
            class_243 checkStep = viewVector.method_1021(step);

            // Shorten the ray to stop before the first unloaded chunk
            for (double d = 0; d < maxDistance; d += step) {
                // The probe moves before the check, so iteration d tests the point d + 16 along
                // the view. If the probes at 16, 32 and 48 pass and 64 fails method_8477,
                // safeDistance becomes 48. If the first probe fails it is 0, and if none fails it
                // stays 2500.
                currentCheckPos = currentCheckPos.method_1019(checkStep);
                if (!level.method_8477(class_2338.method_49638(currentCheckPos))) {
                    safeDistance = d;
                    break;
                }
            }

            class_243 endPos = eyePos.method_1019(viewVector.method_1021(safeDistance));

            class_3965 hitResult = level.method_17742(new class_3959(
                    eyePos,
                    endPos,
                    class_3959.class_3960.field_17558,
                    class_3959.class_242.field_1348,
                    player
            ));

            // A miss still returns true, so the caller clears the mode and damages the rod
            // although neither strike runs.
            if (hitResult.method_17783() == class_239.class_240.field_1333) {
                return true;
            }

            class_243 targetPos = hitResult.method_17784();

            if ("stab".equals(mode)) {
                OrbitalStrike.performStabAt(level, player, targetPos);
            }
            if ("nuke".equals(mode)) {
                OrbitalStrike.performNukeAt(level, player, targetPos);
            }
            return true;
        }
        return false;
    }

    @Unique
    private List<class_1536> getNearbyBobbers(class_3222 player, UUID rodUUID) {
        if (player.method_51469() instanceof class_3218 serverLevel) {
            MinecraftServer server = serverLevel.method_8503();
            // A value of zero or less falls back to 10, so a distance of 8 grows the player's box
            // by 128 on each side.
            int simDist = server.method_3760().method_38651();
            if (simDist <= 0) simDist = 10;
            int radius = simDist * 16;

            // A bobber qualifies only if method_6947 is this player and its stored rod UUID
            // matches, so bobbers from another rod held by the same player are excluded.
            return player.method_51469().method_8390(class_1536.class,
                    player.method_5829().method_1014(radius),
                    h -> h.method_6947() == player && h instanceof OrbitalHookAccessor acc && rodUUID.equals(acc.orbital$getRodUUID()));
        }
        return Collections.emptyList();
    }

    @Unique
    private void performCast(class_1937 level, class_3222 player, class_1799 stack, UUID rodUUID) {
        playCastSound(level, player);
        // The second class_1890 value is multiplied by 20 and truncated to an int before it
        // reaches the constructor; for example, 1.5 becomes 30.
        class_1536 newHook = new class_1536(player, level, class_1890.method_8223(player.method_51469(), stack, player), (int) (class_1890.method_60158(player.method_51469(), stack, player) * 20.0F));

        if (rodUUID != null) {
            ((OrbitalHookAccessor)newHook).orbital$setRodUUID(rodUUID);
        }

        level.method_8649(newHook);
        player.method_7259(class_3468.field_15372.method_14956(stack.method_7909()));
        player.method_32876(class_5712.field_28145);
    }

    @Unique
    private UUID getOrAssignRodID(class_1799 stack) {
        // The ID lives as two longs in the stack's field_49628 component, with field_49302 used
        // when the component is absent. Only OrbitalIDMost is checked, so a missing OrbitalIDLeast
        // reads as 0.
        class_9279 data = stack.method_58695(class_9334.field_49628, class_9279.field_49302);
        class_2487 tag = data.method_57461();
        if (tag.method_10545("OrbitalIDMost")) {
            long most = tag.method_10537("OrbitalIDMost").orElse(0L);
            long least = tag.method_10537("OrbitalIDLeast").orElse(0L);
            return new UUID(most, least);
        }
        UUID newID = UUID.randomUUID();
        tag.method_10544("OrbitalIDMost", newID.getMostSignificantBits());
        tag.method_10544("OrbitalIDLeast", newID.getLeastSignificantBits());
        // Writing the tag back stores the new ID on the stack, so later uses read the same UUID.
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(tag));
        return newID;
    }

    @Unique
    private void damageRod(class_1799 stack, class_3222 player, class_1268 hand, int amount) {
        // The break callback gets field_6173 for hand field_5808 and field_6171 for any other
        // hand.
        stack.method_7956(amount, player.method_51469(), player,
                item -> player.method_20235(item, hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171));
    }

    @Unique
    private void playRetrieveSound(class_1937 level, class_1657 player) {
        // Uses the same randomised pitch formula as the cast sound but at volume 1.0 instead of
        // 0.5.
        level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_15093, class_3419.field_15254, 1.0F, 0.4F / (level.field_9229.method_43057() * 0.4F + 0.8F));
    }

    @Unique
    private void playCastSound(class_1937 level, class_1657 player) {
        level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14596, class_3419.field_15254, 0.5F, 0.4F / (level.field_9229.method_43057() * 0.4F + 0.8F));
    }
}
