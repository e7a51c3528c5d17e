// Stand-in for Play Billing's internal logging and response-code helpers: only the members this app's code uses.
package com.google.android.gms.internal.play_billing;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public final class zzb {
    /** The "RESPONSE_CODE" extra of a result intent: 6 (error) without extras or for a non-int code, 0 (OK) when it is absent. */
    public static int zzc(Intent intent, String tag) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) {
            zzk(tag, "Unexpected null intent or extras.");
            return 6;
        }
        Object code = extras.get("RESPONSE_CODE");
        return code == null ? 0 : code instanceof Integer ? (Integer) code : 6;
    }

    /** Logs a warning. */
    public static void zzk(String tag, String message) {
        Log.w(tag, message);
    }
}
