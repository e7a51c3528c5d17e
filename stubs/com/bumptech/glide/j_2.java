// Stand-in for the R8 helper that turns an unboxed (1-based) enum value into its ordinal: only the members this app's code uses.
package com.bumptech.glide;

public final class j_2 {
    public static int a(int value) {
        if (value == 0) {
            throw new NullPointerException();
        }
        return value - 1;
    }
}
