// Stand-in for Play Billing's internal log-entry builder: only the members this app's code uses.
package com.google.android.gms.internal.play_billing;

public final class zziu {
    private final zziv entry = new zziv();

    public zziu zzk(zzio clientInfo) {
        entry.clientInfo = clientInfo;
        return this;
    }

    public zziu zzi(zzhy failure) {
        entry.failure = failure;
        return this;
    }

    public zziu zzj(zzic success) {
        entry.success = success;
        return this;
    }

    public zziv zzc() {
        return entry;
    }
}
