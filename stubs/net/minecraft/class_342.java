// Stand-in for the game's EditBox: a value with a length limit, a hint, a responder and an editable flag.
package net.minecraft;

import java.util.function.Consumer;

public final class class_342 implements class_437.Widget {
    private String value = "";
    private int maxLength = 32;
    private class_2561 hint;
    private Consumer<String> responder;
    public boolean editable = true;

    public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
    }

    /**
     * Does not cut a longer current value, unlike the game, which truncates it.
     */
    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
    }

    public void method_47404(class_2561 hint) {
        this.hint = hint;
    }

    public void method_1852(String value) {
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
        if (responder != null) {
            responder.accept(this.value);
        }
    }

    public void method_1863(Consumer<String> responder) {
        this.responder = responder;
    }

    public void method_1888(boolean editable) {
        this.editable = editable;
    }

    public String method_1882() {
        return value;
    }

    /** What a person typing does: nothing while the box is not editable. */
    public void type(String text) {
        if (editable) {
            method_1852(text);
        }
    }

    @Override
    public void render(class_332 graphics) {
        graphics.drawn.add(value.isEmpty() && hint != null ? hint.toString() : value);
    }
}
