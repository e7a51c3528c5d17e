// Stand-in for Play Billing's internal API-success log event: only the members this app's code uses.
package com.google.android.gms.internal.play_billing;

public final class zzic {
}
