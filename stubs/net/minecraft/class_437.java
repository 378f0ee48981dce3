// Stand-in for the game's Screen: a title and its widgets in order, built by init.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    protected final class_2561 field_22785;
    protected class_327 field_22793;
    protected int field_22789;
    protected int field_22790;
    private class_310 client;
    public final List<Widget> widgets = new ArrayList<>();

    public interface Widget {
        void render(class_332 graphics);
    }

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    public void init(class_310 client, int width, int height) {
        this.client = client;
        // A new empty font is made on each call here, while the game's screen takes the client's
        // font.
        this.field_22793 = new class_327();
        this.field_22789 = width;
        this.field_22790 = height;
        method_41843();
    }

    protected void method_25426() {
    }

    protected <T extends Widget> T method_37063(T widget) {
        widgets.add(widget);
        return widget;
    }

    protected void method_41843() {
        widgets.clear();
        method_25426();
    }

    public void method_25419() {
        client.method_1507(null);
    }

    /**
     * This stub draws nothing, while the game's screen draws a background here.
     */
    public void method_25420(class_332 graphics, int mouseX, int mouseY, float delta) {
    }

    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        for (Widget widget : widgets) {
            widget.render(graphics);
        }
    }

    public boolean method_25421() {
        return true;
    }
}
