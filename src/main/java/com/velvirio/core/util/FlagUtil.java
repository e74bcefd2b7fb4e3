/*
 * Tests whether every bit of flag is also set in flags.
 */
package com.velvirio.core.util;

public class FlagUtil {

    public static boolean supportFlag(int flags, int flag) {
        return (flags & flag) == flag;
    }
}
