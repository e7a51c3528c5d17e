package app.dialogs;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;

import app.images.DispatchRunnable;

/**
 * The rate prompt's buttons. activity is the Activity, editor the prompt's SharedPreferences.Editor,
 * holder the DialogHolder. Kind 0 (rate) hides the tapped view and 50 ms later runs DispatchRunnable
 * 8: store page, "dontshowagain", dismiss. Kind 1 (later) dismisses; kind 2 (no thanks) writes
 * "dontshowagain" and dismisses.
 */
public final class PromptClickListener implements View.OnClickListener {
    public final Object activity;
    public final Object editor;
    public final Object holder;
    public final int kind;

    public PromptClickListener(Activity activity, SharedPreferences.Editor editor, DialogHolder holder, int kind) {
        this.activity = activity;
        this.editor = editor;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                v.setVisibility(View.INVISIBLE);
                new Handler().postDelayed(new DispatchRunnable(this, v, 8, 0), 50L);
                return;
            case 1:
                ((DialogHolder) holder).dialog.dismiss();
                return;
            default:
                ((SharedPreferences.Editor) editor).putBoolean("dontshowagain", true);
                ((SharedPreferences.Editor) editor).commit();
                ((DialogHolder) holder).dialog.dismiss();
        }
    }
}
