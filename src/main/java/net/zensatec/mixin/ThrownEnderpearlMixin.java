/*
 * Redirects the rule lookup inside the pearl's method_5773, so the rule field_46176 always reads
 * as false there, while every other rule is still read from the real rules object.
 */
package net.zensatec.mixin;

import net.minecraft.class_12279;
import net.minecraft.class_1684;
import net.minecraft.class_1928;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_1684.class)
public class ThrownEnderpearlMixin {

    @Redirect(method = "method_5773", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1928;method_76185(Lnet/minecraft/class_12279;)Ljava/lang/Object;"))
    private Object orbital$forcePearlVanishRuleFalse(class_1928 rules, class_12279<?> rule) {
        if (rule == class_1928.field_46176) {
            return false;
        }
        return rules.method_76185(rule);
    }
}
