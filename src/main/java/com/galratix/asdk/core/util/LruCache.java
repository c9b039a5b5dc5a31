package com.galratix.asdk.core.util;

/**
 * Memory cache that drops the least recently used entries; hands on to
 * {@link androidx.collection.LruCache}.
 */
public class LruCache<K, V> extends androidx.collection.LruCache<K, V> {

    /**
     * @param maxSize the largest total size of the entries, as measured by sizeOf
     */
    public LruCache(int maxSize) {
        // maxSize is in the units sizeOf returns. By default each entry counts 1, so it is an
        // entry count.
        super(maxSize);
    }
}
