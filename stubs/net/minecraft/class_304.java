// Stand-in for the game's KeyMapping: clicks queue up and are taken one at a time.
package net.minecraft;

public class class_304 {
    public final int key;
    private int clicks;

    public class_304(String name, class_3675.class_307 type, int key, class_11900 category) {
        this.key = key;
    }

    public boolean method_1436() {
        if (clicks == 0) {
            return false;
        }
        clicks--;
        return true;
    }

    public void click() {
        clicks++;
    }

    public record class_11900(class_2960 id) {
        public static class_11900 method_74698(class_2960 id) {
            return new class_11900(id);
        }
    }
}
