// Stand-in for Play Billing's internal log entry: only the members this app's code uses.
package com.google.android.gms.internal.play_billing;

import java.nio.charset.StandardCharsets;

public final class zziv {
    public zzio clientInfo;
    public zzhy failure;
    public zzic success;

    public static zziu zzv() {
        return new zziu();
    }

    /** The entry as the bytes handed to the log transport. */
    public byte[] zzc() {
        return toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        return "zziv{clientInfo=" + clientInfo + ", failure=" + failure + ", success=" + success + "}";
    }
}
