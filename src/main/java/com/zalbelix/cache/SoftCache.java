/*
 * Maps keys to values held through soft references, so the collector may reclaim values under
 * memory pressure. Put, remove, size and clear drain a shared reference queue to drop entries
 * whose values were collected, and each successful get keeps the value strongly reachable on a
 * list of up to 100 recent reads.
 */
package com.zalbelix.cache;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public final class SoftCache extends AbstractMap {
    private final Map referenceMap;
    private final int strongLimit;

    /**
     * The argument is ignored; construction is delegated to the private no-argument constructor.
     */
    public SoftCache(byte unused) {
        this();
    }

    private SoftCache() {
        referenceMap = new HashMap();
        strongLimit = 100;

        strongRefs = new LinkedList();
        referenceQueue = new ReferenceQueue();
    }

    public final Object get(Object key) {
        Object value = null;
        SoftReference reference = null;
        // A cleared reference means the value was collected, so its entry is removed and null is
        // returned, just as for a missing key.
        if ((reference = (SoftReference) referenceMap.get(key)) != null) {
            if ((value = reference.get()) == null) {
                referenceMap.remove(key);
            } else {
                // Newest reads go to the front, and reading a value twice puts it on the list
                // twice. At the 101st read the size reaches 101, so the oldest entry is dropped.
                strongRefs.addFirst(value);
                if ((strongRefs.size() > strongLimit) && (strongRefs != null) && (strongRefs.size() > 0)) {
                    strongRefs.removeLast();
                }
            }
        }
        return value;
    }

    private void purgeCleared() {
        KeyedSoftReference ref = null;

        // Each reference the collector enqueued carries its key, which lets the matching map entry
        // be found and removed.
        while ((ref = (KeyedSoftReference) referenceQueue.poll()) != null) {
            referenceMap.remove(ref.key);
        }
    }

    public final Object put(Object key, Object value) {
        purgeCleared();
        // Returns the value passed in, not the one it replaced.
        referenceMap.put(key, new KeyedSoftReference(value, key, referenceQueue));
        return value;
    }

    public final Object remove(Object key) {
        purgeCleared();
        KeyedSoftReference ref = null;
        if ((ref = (KeyedSoftReference) referenceMap.remove(key)) != null) {
            return ref.get();
        }
        return null;
    }

    public final void clear() {
        strongRefs.clear();
        purgeCleared();
        referenceMap.clear();
    }

    public final int size() {
        purgeCleared();  // Throw out possible empty references first
        return referenceMap.size();
    }

    public final Set entrySet() {
        throw new UnsupportedOperationException();
    }

    // Recently read values, held strongly so they are not collected right away
    private final LinkedList strongRefs;
    private final ReferenceQueue referenceQueue;

    private static final class KeyedSoftReference extends SoftReference {
        private final Object key;

        private KeyedSoftReference(Object value, Object key, ReferenceQueue queue) {
            super(value, queue);
            this.key = key;
        }
    }
}
