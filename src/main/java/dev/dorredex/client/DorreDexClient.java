/*
 * Client entry point wiring the network loop: state packets from the server update
 * GravityClientState and then open or refresh GravityScreen, while two key bindings, G and H by
 * default, send toggle and request_gui actions. Pressing H does not open the screen locally. It
 * opens only when a state packet arrives with openGui set, so the screen starts from state the
 * server has supplied.
 */
package dev.dorredex.client;

import dev.dorredex.network.GravityActionPayload;
import dev.dorredex.network.GravityStatePayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public final class DorreDexClient implements ClientModInitializer {
    /**
     * One category under the dorredex namespace, shared by both key bindings.
     */
    private static final class_304.class_11900 CATEGORY = class_304.class_11900.method_74698(class_2960.method_60655("dorredex", "controls"));
    private static class_304 toggleKey;
    private static class_304 guiKey;

    @Override
    public void onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(GravityStatePayload.TYPE, (payload, context) -> {
            // State is applied first, so a newly opened screen builds from the fresh snapshot.
            GravityClientState.apply(payload.json());
            if (payload.openGui()) {
                context.client().method_1507(new GravityScreen());
            } else if (context.client().field_1755 instanceof GravityScreen screen) {
                screen.refreshFromState();
            }
        });

        toggleKey = KeyBindingHelper.registerKeyBinding(new class_304("key.dorredex.toggle", class_3675.class_307.field_1668, GLFW.GLFW_KEY_G, CATEGORY));
        guiKey = KeyBindingHelper.registerKeyBinding(new class_304("key.dorredex.gui", class_3675.class_307.field_1668, GLFW.GLFW_KEY_H, CATEGORY));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The loop drains every queued press, sending one packet each. Presses made with no
            // player or no registered channel are still consumed, so they do not fire later.
            while (toggleKey.method_1436()) {
                if (client.field_1724 != null && ClientPlayNetworking.canSend(GravityActionPayload.TYPE)) {
                    ClientPlayNetworking.send(new GravityActionPayload("toggle", ""));
                }
            }
            while (guiKey.method_1436()) {
                if (client.field_1724 != null && ClientPlayNetworking.canSend(GravityActionPayload.TYPE)) {
                    ClientPlayNetworking.send(new GravityActionPayload("request_gui", ""));
                }
            }
        });
    }
}
