// Stand-in for the game's BlockItem: places its block where the place can be replaced.
package net.minecraft;

public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block) {
        this.block = block;
    }

    public class_2248 method_7711() {
        return block;
    }

    /** The placement that BlockItemMixin hooks. */
    public boolean method_7708(class_1750 context, class_2680 state) {
        class_3218 level = (class_3218) context.method_8045();
        // The game checks replaceability before this call, not in it.
        if (!level.method_8320(context.method_8037()).method_45474()) {
            return false;
        }
        level.setBlock(context.method_8037(), state);
        return true;
    }
}
