// Stand-in for Play Billing's internal client-info log field: only the members this app's code uses.
package com.google.android.gms.internal.play_billing;

public final class zzio {
}
