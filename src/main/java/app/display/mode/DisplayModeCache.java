/*
 * Holds a count and a last-access time per string key in a concurrent map; the masked constructor
 * lets a caller zero either field when it creates an entry.
 */
package app.display.mode;

import java.util.concurrent.ConcurrentHashMap;

public final class DisplayModeCache
{
    public static final class CacheEntry
    {
        public int count;

        public long lastAccess;

        public CacheEntry()
        {
            count = 0;
            lastAccess = 0L;
        }

        // Bits 1 and 2 of the mask reset count and lastAccess to zero
        public CacheEntry(int count, long lastAccess, int mask)
        {
            // Worked example: (5, 1000, 2) gives count 5 and lastAccess 0, and mask 3 zeroes both
            // fields.
            this.count = (mask & 1) != 0 ? 0 : count;
            this.lastAccess = (mask & 2) != 0 ? 0L : lastAccess;
        }
    }

    public final ConcurrentHashMap<String, CacheEntry> entries;

    public DisplayModeCache()
    {
        this.entries  = new ConcurrentHashMap();
    }
}
