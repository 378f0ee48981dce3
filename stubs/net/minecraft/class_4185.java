// Stand-in for the game's Button: a label, bounds, an active flag and a press handler.
package net.minecraft;

import java.util.function.Consumer;

public final class class_4185 implements class_437.Widget {
    public final class_2561 message;
    private final Consumer<class_4185> onPress;
    private int x;
    private int y;
    private int width;
    private int height;
    public boolean field_22763 = true;

    private class_4185(class_2561 message, Consumer<class_4185> onPress) {
        this.message = message;
        this.onPress = onPress;
    }

    public static class_4185 method_46430(class_2561 message, Consumer<class_4185> onPress) {
        return new class_4185(message, onPress);
    }

    public class_4185 method_46434(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        return this;
    }

    public class_4185 method_46431() {
        return this;
    }

    public void press() {
        if (field_22763) {
            onPress.accept(this);
        }
    }

    @Override
    public void render(class_332 graphics) {
        // Only the label is drawn, centred at the top edge; the game's button also draws its
        // background.
        graphics.method_27534(null, message, x + width / 2, y, 0xFFFFFF);
    }
}
