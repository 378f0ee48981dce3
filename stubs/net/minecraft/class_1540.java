// Stand-in for the game's FallingBlockEntity: recorded in its level with the state it carries.
package net.minecraft;

public final class class_1540 {
    public final class_2338 pos;
    public final class_2680 state;
    public boolean field_7193;
    public class_2487 field_7194;
    public boolean hurtsEntities;

    private class_1540(class_2338 pos, class_2680 state) {
        this.pos = pos;
        this.state = state;
    }

    public static class_1540 method_40005(class_3218 level, class_2338 pos, class_2680 state) {
        class_1540 falling = new class_1540(pos, state);
        level.setBlock(pos, class_3218.AIR);
        level.falling.add(falling);
        return falling;
    }

    /**
     * Both damage figures are dropped here; the game stores them along with the flag.
     */
    public void method_6965(float damagePerDistance, int maxDamage) {
        hurtsEntities = true;
    }
}
