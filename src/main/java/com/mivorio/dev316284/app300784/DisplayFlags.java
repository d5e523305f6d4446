/*
 * The static fields first and second start at 0; isActive always returns false.
 */
package com.mivorio.dev316284.app300784;

public final class DisplayFlags {
    public static int first = 0;
    public static int second = 0;

    public static boolean isActive() {
        return false;
    }
}
