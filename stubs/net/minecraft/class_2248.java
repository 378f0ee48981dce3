// Stand-in for the game's Block: what kind of block it is, and its one state.
package net.minecraft;

public final class class_2248 {
    final boolean air;
    final boolean replaceable;
    final boolean hasBlockEntity;
    private final class_2680 state = new class_2680(this);

    class_2248(boolean air, boolean replaceable, boolean hasBlockEntity) {
        this.air = air;
        this.replaceable = replaceable;
        this.hasBlockEntity = hasBlockEntity;
    }

    public class_2680 defaultState() {
        return state;
    }
}
