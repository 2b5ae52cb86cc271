/*
 * A Redis command that can supply its raw byte form for the wire protocol.
 */
package me.telrovia.buildaprefix.shaded.redis.clients.jedis;

public interface ProtocolCommand {
    byte[] getRaw();
}
