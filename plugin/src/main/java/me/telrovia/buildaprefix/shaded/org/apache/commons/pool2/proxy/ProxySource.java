/*
 * Creates proxies around pooled objects that report use to a UsageTracking, and resolves a proxy
 * back to its object.
 */
package me.telrovia.buildaprefix.shaded.org.apache.commons.pool2.proxy;

import me.telrovia.buildaprefix.shaded.org.apache.commons.pool2.UsageTracking;

interface ProxySource<T> {
    T resolveProxy(T proxy);

    T createProxy(T pooledObject, UsageTracking<T> usageTracking);
}
