/*
 * Callback for recording a use of a pooled object.
 */
package me.telrovia.buildaprefix.shaded.org.apache.commons.pool2;

public interface UsageTracking<T> {
    void use(T pooledObject);
}
