/*
 * Hooks the end of class_3218.method_8492 so that each call passes the level and the affected
 * position to GravityManager.onNeighborChanged. The source block and orientation arguments are not
 * used.
 */
package dev.dorredex.mixin;

import dev.dorredex.GravityManager;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_9904;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3218.class)
public abstract class ServerLevelMixin {
    @Inject(method = "method_8492(Lnet/minecraft/class_2338;Lnet/minecraft/class_2248;Lnet/minecraft/class_9904;)V", at = @At("TAIL"))
    private void dorredex$onNeighborChanged(class_2338 pos, class_2248 sourceBlock, class_9904 orientation, CallbackInfo ci) {
        // Mixin code is compiled as its own class, so this must go through Object before it can be
        // cast to the target type.
        GravityManager.onNeighborChanged((class_3218) (Object) this, pos);
    }
}
