/*
 * Counts launches in the preferences named by tag and, once count is reached, inflates the rate
 * prompt. Its three buttons go to PromptClickListener instances that share one editor and one
 * DialogHolder. Callers set tag, kind and count before build.
 */
package dialogs;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.dialogs.DialogHolder;
import app.dialogs.PromptClickListener;

import henry.zip.file.extractor.R;

/**
 * The rate prompt (kind 1, the only kind this app builds). build() counts each launch in the
 * preferences named tag and, from launch count on, shows the prompt until the user rates or taps
 * "no thanks", which both write "dontshowagain".
 */
public final class DialogBuilder {
    /**
     * Static and read by build as the preferences file name, so it must be set before any builder
     * runs.
     */
    public static String tag;
    public final Activity activity;
    public int kind;
    public int count;
    public DialogHolder holder;

    public DialogBuilder(Activity activity) {
        this.activity = activity;
    }

    public final DialogBuilder build() {
        SharedPreferences prefs = activity.getSharedPreferences(tag, 0);
        // Returning here leaves launch_count untouched, so launches stop being counted once the
        // prompt is turned off.
        if (kind != 1 || prefs.getBoolean("dontshowagain", false)) {
            return this;
        }
        SharedPreferences.Editor editor = prefs.edit();
        long launches = prefs.getLong("launch_count", 0L) + 1;
        editor.putLong("launch_count", launches);
        editor.commit();
        // With count 3, launches 1 and 2 pass by, and the third and each later one show the
        // prompt; a count of 0 or 1 shows it on the first launch.
        if (launches >= count) {
            showRatePrompt(editor);
        }
        return this;
    }

    public final void showRatePrompt(SharedPreferences.Editor editor) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_rate_prompt, null);
        String appName = activity.getString(R.string.app_name);
        ((TextView) view.findViewById(R.id.rate_prompt_title)).setText(activity.getString(R.string.rate_prompt_title, appName));
        ((TextView) view.findViewById(R.id.rate_prompt_message)).setText(activity.getString(R.string.rate_prompt_message, appName));
        // The listeners share this holder and the editor passed in, so a button can close the
        // dialog and write to the same preferences.
        holder = new DialogHolder();
        holder.dialog = new AlertDialog.Builder(activity).setView(view).create();
        view.findViewById(R.id.rate_prompt_now).setOnClickListener(new PromptClickListener(activity, editor, holder, 0));
        view.findViewById(R.id.rate_prompt_later).setOnClickListener(new PromptClickListener(activity, editor, holder, 1));
        view.findViewById(R.id.rate_prompt_never).setOnClickListener(new PromptClickListener(activity, editor, holder, 2));
        holder.dialog.show();
    }
}
