// Stand-in for the game's Level.
package net.minecraft;

public abstract class class_1937 {
}
