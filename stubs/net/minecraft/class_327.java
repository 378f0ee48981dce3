// Stand-in for the game's Font.
package net.minecraft;

public final class class_327 {
}
