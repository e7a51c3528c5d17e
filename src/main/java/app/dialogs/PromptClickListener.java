package app.dialogs;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;

import app.images.DispatchRunnable;

/**
 * The rate prompt's buttons. extra is the Activity, view the prompt's SharedPreferences.Editor,
 * owner the DialogHolder. Kind 0 (rate) hides the tapped view and 50 ms later runs DispatchRunnable
 * 8: store page, "dontshowagain", dismiss. Kind 1 (later) dismisses; kind 2 (no thanks) writes
 * "dontshowagain" and dismisses.
 */
public final class PromptClickListener implements View.OnClickListener {
    public final Object extra;
    public final Object view;
    public final Object owner;
    public final int kind;

    public PromptClickListener(Activity activity, SharedPreferences.Editor editor, DialogHolder owner, int kind) {
        this.extra = activity;
        this.view = editor;
        this.owner = owner;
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
                ((DialogHolder) owner).dialog.dismiss();
                return;
            default:
                ((SharedPreferences.Editor) view).putBoolean("dontshowagain", true);
                ((SharedPreferences.Editor) view).commit();
                ((DialogHolder) owner).dialog.dismiss();
        }
    }
}
