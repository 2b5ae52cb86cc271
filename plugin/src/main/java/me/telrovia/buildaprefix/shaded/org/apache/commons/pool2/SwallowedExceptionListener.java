/*
 * Callback that receives an exception the pool catches instead of rethrowing it.
 */
package me.telrovia.buildaprefix.shaded.org.apache.commons.pool2;

public interface SwallowedExceptionListener {
    void onSwallowException(Exception exception);
}
