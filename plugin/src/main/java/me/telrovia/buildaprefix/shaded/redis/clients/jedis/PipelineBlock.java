/*
 * Deprecated Pipeline subclass that callers extend by supplying an execute method.
 */
package me.telrovia.buildaprefix.shaded.redis.clients.jedis;

@Deprecated
public abstract class PipelineBlock extends Pipeline {
    public abstract void execute();
}
