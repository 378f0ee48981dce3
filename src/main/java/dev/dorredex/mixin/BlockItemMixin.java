/*
 * Runs after method_7708 of class_1747 returns and, if it returned true on a class_3218 level,
 * passes that level and the context's method_8037 position to GravityManager.onPlayerPlaced.
 */
package dev.dorredex.mixin;

import dev.dorredex.GravityManager;

import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1747.class)
public abstract class BlockItemMixin {
    @Inject(method = "method_7708", at = @At("RETURN"))
    private void dorredex$afterPlace(class_1750 context, class_2680 state, CallbackInfoReturnable<Boolean> cir) {
        // A false result means nothing was placed, so nothing is forwarded.
        if (!cir.getReturnValue()) {
            return;
        }
        // Only class_3218 levels are forwarded, and that is the type GravityManager and
        // GravityConfig.worldKey take.
        if (context.method_8045() instanceof class_3218 serverLevel) {
            GravityManager.onPlayerPlaced(serverLevel, context.method_8037());
        }
    }
}
