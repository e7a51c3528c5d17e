package com.bumptech.glide;

/**
 * Turns an unboxed enum value, which counts from 1, into its ordinal. 0 stands for null.
 */
public final class EnumValues {
    public static int ordinalOf(int value) {
        if (value == 0) {
            throw new NullPointerException();
        }
        return value - 1;
    }
}
