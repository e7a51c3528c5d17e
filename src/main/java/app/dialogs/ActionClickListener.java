package app.dialogs;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import java.io.File;
import java.util.List;

import app.model.ArchiveEntry;

import henry.zip.file.extractor.FileListActivity;

/**
 * Kind 0: a row of MainActivity's language list; argument is the list of LanguageItem in the
 * order of the shown labels, and the tapped language becomes the app locale. Kind 2: the confirm
 * button of deleting one ArchiveEntry, kind 3: of deleting one File; target is the
 * FileListActivity, whose listing is reloaded afterwards.
 */
public final class ActionClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object argument;

    public ActionClickListener(Object argument, int kind, Object target) {
        this.kind = kind;
        this.argument = argument;
        this.target = target;
    }

    public ActionClickListener(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0: {
                String code = ((LanguageItem) ((List) this.argument).get(which)).code;
                // AppCompat applies the locale by recreating the running activities.
                AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(code));
                return;
            }
            case 2: {
                new File(((ArchiveEntry) this.argument).path).delete();
                FileListActivity activity = (FileListActivity) this.target;
                activity.loadFiles(activity.rootPath, activity.searchQuery);
                return;
            }
            default: {
                ((File) this.argument).delete();
                FileListActivity activity = (FileListActivity) this.target;
                activity.loadFiles(activity.rootPath, activity.searchQuery);
            }
        }
    }
}
