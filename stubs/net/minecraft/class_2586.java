// Stand-in for the game's BlockEntity: its data, saved as a copy.
package net.minecraft;

public final class class_2586 {
    public final class_2487 data = new class_2487();

    public class_2487 method_38244(class_7923.Blocks registries) {
        class_2487 saved = new class_2487();
        saved.putAll(data);
        return saved;
    }
}
