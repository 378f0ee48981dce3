// Stand-in for the game's GuiGraphics: records the text drawn, as it reads.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_332 {
    public final List<String> drawn = new ArrayList<>();

    /**
     * Ignores the font, position and colour and only records the text; the game draws it centred.
     */
    public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) {
        drawn.add(text.toString());
    }
}
