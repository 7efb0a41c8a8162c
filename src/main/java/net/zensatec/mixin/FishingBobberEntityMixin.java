/*
 * Gives the fishing bobber a rod id and a removal mark, both reached through OrbitalHookAccessor,
 * and hooks the bobber check that takes its player as argument and returns whether the bobber
 * should go. While a rod id is set and the mark is clear, that check is forced to answer false.
 * Setting the mark lets the original check run again.
 */
package net.zensatec.mixin;

import java.util.UUID;

import net.minecraft.class_1536;
import net.minecraft.class_1657;
import net.zensatec.accessor.OrbitalHookAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1536.class)
public class FishingBobberEntityMixin implements OrbitalHookAccessor {
    @Unique
    private UUID orbital$rodUUID;
    @Unique
    private boolean orbital$markedForRemoval;

    // An unstable hook outlives distance, worlds and an unheld rod until it is marked for removal
    @Inject(method = "method_6959", at = @At("HEAD"), cancellable = true)
    private void orbital$keepUnstableHook(class_1657 player, CallbackInfoReturnable<Boolean> cir) {
        // Setting a return value at HEAD cancels the method, so the original body is skipped. A
        // bobber with no rod id, or one already marked, falls through to the original code.
        if (orbital$rodUUID != null && !orbital$markedForRemoval) cir.setReturnValue(false);
    }

    @Override
    public UUID orbital$getRodUUID() {
        return orbital$rodUUID;
    }

    @Override
    public void orbital$setRodUUID(UUID rodUUID) {
        orbital$rodUUID = rodUUID;
    }

    @Override
    public void orbital$markForRemoval() {
        orbital$markedForRemoval = true;
    }
}
