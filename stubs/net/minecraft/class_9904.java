// Stand-in for the game's neighbour-update orientation.
package net.minecraft;

public final class class_9904 {
}
