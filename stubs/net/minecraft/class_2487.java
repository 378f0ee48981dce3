// Stand-in for the game's CompoundTag: named values.
package net.minecraft;

import java.util.HashMap;

public final class class_2487 extends HashMap<String, Object> {
}
