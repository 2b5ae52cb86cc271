/*
 * Bitwise operations Redis can apply across string values: AND, OR, XOR and NOT.
 */
package me.telrovia.buildaprefix.shaded.redis.clients.jedis;

public enum BitOP {
    AND,
    OR,
    XOR,
    NOT
}
