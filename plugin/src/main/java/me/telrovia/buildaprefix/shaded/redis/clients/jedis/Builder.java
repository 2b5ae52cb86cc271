/*
 * Base for turning a raw Redis reply object into a typed result.
 */
package me.telrovia.buildaprefix.shaded.redis.clients.jedis;

public abstract class Builder<T> {
    public abstract T build(Object data);
}
