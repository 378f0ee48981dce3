/*
 * A plain mutable holder whose fields mirror the GravityConfig settings, using lists in place of
 * its sets and adding a canEdit flag.
 */
package dev.dorredex.network;

import java.util.List;

public final class GravityStateSnapshot {
    public boolean enabled;
    public List<String> dorreDex;
    public List<String> blacklist;
    public int fallDelay;
    public boolean damageEntities;
    public boolean ignoreBlockEntities;
    public int maxBlocksPerTick;
    public boolean debug;
    public boolean canEdit;
}
