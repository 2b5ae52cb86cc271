/*
 * Reports when an object was last used, as a long value.
 */
package me.telrovia.buildaprefix.shaded.org.apache.commons.pool2;

public interface TrackedUse {
    long getLastUsed();
}
