/*
 * Lists the states a pooled object can hold, such as idle, allocated, evicting, validating or
 * returning.
 */
package me.telrovia.buildaprefix.shaded.org.apache.commons.pool2;

public enum PooledObjectState {
    IDLE,
    ALLOCATED,
    EVICTION,
    EVICTION_RETURN_TO_HEAD,
    VALIDATION,
    VALIDATION_PREALLOCATED,
    VALIDATION_RETURN_TO_HEAD,
    INVALID,
    ABANDONED,
    RETURNING
}
