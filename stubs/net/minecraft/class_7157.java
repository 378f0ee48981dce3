// Stand-in for the game's CommandBuildContext.
package net.minecraft;

public final class class_7157 {
}
