package com.bumptech.glide;

/**
 * Turns an unboxed enum value, which counts from 1, into its ordinal. 0 stands for null.
 */
public final class j_2 {
    public static int a(int value) {
        if (value == 0) {
            throw new NullPointerException();
        }
        return value - 1;
    }
}
