/*
 * Replaces the whole body of class_1787's method_7836: the HEAD injection is cancellable and every
 * path ends with cir.setReturnValue(class_1269.field_5812), so the original code never runs. When
 * method_8608 is false, world is a class_3218 and user is a class_3222, a mode string stored in
 * Orbital.MODE_COMPONENT is dispatched to an OrbitalStrike action. With VANILLA activation this
 * happens while user.field_7513 is null; with UNSTABLE activation it happens while field_7513 is
 * set. Whenever field_7513 is set on that side, the use also retrieves it and charges durability
 * chosen by the activation. In all other cases it plays a sound, spawns a new class_1536 and
 * records a stat.
 */
package net.zensatec.mixin;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1304;
import net.minecraft.class_1536;
import net.minecraft.class_1657;
import net.minecraft.class_1787;
import net.minecraft.class_1799;
import net.minecraft.class_1890;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3468;
import net.minecraft.class_5712;
import net.zensatec.Orbital;
import net.zensatec.OrbitalStrike;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1787.class)
public class FishingRodItemMixin {

    @Inject(method = "method_7836(Lnet/minecraft/class_1937;Lnet/minecraft/class_1657;Lnet/minecraft/class_1268;)Lnet/minecraft/class_1269;", at = @At("HEAD"), cancellable = true)
    private void orbital$use(class_1937 world, class_1657 user, class_1268 hand, CallbackInfoReturnable<class_1269> cir) {
        // Fetched before any branch because every path, including the final cast, reads or damages
        // this stack.
        class_1799 stack = user.method_5998(hand);


        // If any of these checks fails, control skips straight to the casting code at the end,
        // even when user.field_7513 is set.
        if (!world.method_8608() && world instanceof class_3218 serverWorld && user instanceof class_3222 serverPlayer) {

            // Option 1: Start the sequence (Vanilla Throw)
            // Ensure not already fishing
            if (user.field_7513 == null && OrbitalStrike.getRodActivation(serverPlayer) == OrbitalStrike.RodActivation.VANILLA && stack.method_57826(Orbital.MODE_COMPONENT)) {
               // Only four mode strings are acted on; any other value leaves success false, so the
               // mode stays on the item and, with field_7513 null, the use falls through to a
               // normal cast.
               String mode = stack.method_58694(Orbital.MODE_COMPONENT);
               boolean success = false;
               
               if ("stasis".equals(mode)) {
                   // Stasis alone can report failure; the other three actions count as success as
                   // soon as they are called.
                   success = OrbitalStrike.performStasis(serverWorld, serverPlayer, stack);
               } else if ("stab".equals(mode)) {
                   OrbitalStrike.performStab(serverWorld, serverPlayer);
                   success = true;
               } else if ("nuke".equals(mode)) {
                   OrbitalStrike.performNuke(serverWorld, serverPlayer);
                   success = true;
               } else if ("wolf".equals(mode)) {
                   OrbitalStrike.performWolfSummon(serverWorld, serverPlayer);
                   success = true;
               }

               if (success) {
                   // Consume the mode
                   stack.method_57381(Orbital.MODE_COMPONENT);
                   
                   // Damage the item
                   stack.method_7956(2, serverWorld, serverPlayer, (item) -> {
                       serverPlayer.method_20235(item, hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171);
                   });
                   
                   // Play Sound
                   if (!"stasis".equals(mode)) {
                       world.method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(), class_3417.field_15093, class_3419.field_15254, 1.0F, 0.4F / (world.field_9229.method_43057() * 0.4F + 0.8F));
                   }
                   
                   user.method_32876(class_5712.field_28145);
                   
                   // Trigger arm swing
                   user.method_23667(hand, true);
                   
                   // Returning here skips the casting code at the end as well as the original
                   // body, so a successful strike throws no class_1536.
                   cir.setReturnValue(class_1269.field_5812);
                   return;
               }
            }

            // Option 2: Retrieve / Launch
            if (user.field_7513 != null) {
                OrbitalStrike.RodActivation activation = OrbitalStrike.getRodActivation(serverPlayer);
                
                // If we are in Unstable mode and the hook is cast, ANY use triggers the strike
                if (activation == OrbitalStrike.RodActivation.UNSTABLE && stack.method_57826(Orbital.MODE_COMPONENT)) {
                      // The strike fires and the mode is removed on success, but this branch
                      // charges no durability and plays no sound; execution continues below, so
                      // the same use also retrieves the hook.
                      String mode = stack.method_58694(Orbital.MODE_COMPONENT);
                      boolean success = false;
                      
                      if ("stasis".equals(mode)) {
                          success = OrbitalStrike.performStasis(serverWorld, serverPlayer, stack);
                      } else if ("stab".equals(mode)) {
                          OrbitalStrike.performStab(serverWorld, serverPlayer);
                          success = true;
                      } else if ("nuke".equals(mode)) {
                          OrbitalStrike.performNuke(serverWorld, serverPlayer);
                          success = true;
                      } else if ("wolf".equals(mode)) {
                          OrbitalStrike.performWolfSummon(serverWorld, serverPlayer);
                          success = true;
                      }
                      
                      if (success) {
                          stack.method_57381(Orbital.MODE_COMPONENT);
                      }
                }
                
                // Worked cases: VANILLA with method_26957 non-null gives 3, otherwise method_24828
                // true gives 2, otherwise 0; UNSTABLE gives 5 or 4; any other activation stays 0,
                // and a 0 is later replaced by the value from method_6957.
                int damage = 0;
                
                if (activation == OrbitalStrike.RodActivation.VANILLA) {
                    // Normal Damage Logic (Retrieve)
                    if (user.field_7513.method_26957() != null) {
                        damage = 3;
                    } else if (user.field_7513.method_24828()) {
                        damage = 2;
                    }
                } else if (activation == OrbitalStrike.RodActivation.UNSTABLE) {
                    // Unstable Mode: 5 with a hooked entity, otherwise 4
                    if (user.field_7513.method_26957() != null) {
                        damage = 5;
                    } else {
                        damage = 4;
                    }
                }

                world.method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(), class_3417.field_15093, class_3419.field_15254, 1.0F, 0.4F / (world.field_9229.method_43057() * 0.4F + 0.8F));
                user.method_32876(class_5712.field_28146);
                // Called on every retrieve, so its effects happen even when its returned value is
                // discarded because damage was already set above.
                int retrieveDamage = user.field_7513.method_6957(stack);
                if (damage == 0) damage = retrieveDamage;
                
                // Skipped when both sources give 0, for example VANILLA with nothing hooked,
                // method_24828 false and method_6957 returning 0.
                if (damage > 0) {
                    stack.method_7956(damage, serverWorld, serverPlayer, (item) -> {
                        serverPlayer.method_20235(item, hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171);
                    });
                }
                // Ends the use here, so no new class_1536 is spawned while field_7513 exists on
                // this side.
                cir.setReturnValue(class_1269.field_5812);
                return;
            }
        }

        // Reached when method_8608 is true, or when field_7513 is null and no VANILLA strike
        // succeeded; this sound call runs on either side.
        world.method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(), class_3417.field_14596, class_3419.field_15254, 0.5F, 0.4F / (world.field_9229.method_43057() * 0.4F + 0.8F));
        
        if (!world.method_8608()) {
             // The second value is scaled by 20 and truncated to int, so for example 1.5 becomes
             // 30.
             class_1536 bobber = new class_1536(user, world, class_1890.method_8223((class_3218) world, stack, user), (int) (class_1890.method_60158((class_3218) world, stack, user) * 20.0F));
             world.method_8649(bobber);
        }

        user.method_7259(class_3468.field_15372.method_14956(stack.method_7909()));
        user.method_32876(class_5712.field_28145);
        
        // Set on both sides, so the caller always receives field_5812 from this injector.
        cir.setReturnValue(class_1269.field_5812);
    }
}
