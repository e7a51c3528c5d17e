package app.dialogs;

import android.app.Dialog;

/**
 * Holds the rate prompt, so its buttons (PromptClickListener) can dismiss it.
 */
public final class DialogHolder {
    public Dialog dialog;
}
