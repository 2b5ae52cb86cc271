/*
 * Decides whether a pooled object should be evicted, using the eviction settings and the current
 * idle count.
 */
package me.telrovia.buildaprefix.shaded.org.apache.commons.pool2.impl;

import me.telrovia.buildaprefix.shaded.org.apache.commons.pool2.PooledObject;

public interface EvictionPolicy<T> {
    boolean evict(EvictionConfig config, PooledObject<T> pooledObject, int idleCount);
}
