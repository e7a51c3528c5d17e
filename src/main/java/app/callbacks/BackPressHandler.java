/*
 * Decides what the back button does, based on the type given at construction: 1 for
 * FileListActivity, 0 for ArchiveActivity, any other value for MainActivity. On both list screens,
 * back first clears an active selection. The file list then climbs one folder at a time until it
 * is back at its starting path, and the archive screen finishes. The callback is created enabled,
 * so it replaces the default back handling.
 */
package app.callbacks;

import android.os.Build;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import henry.zip.file.extractor.ArchiveActivity;
import henry.zip.file.extractor.FileListActivity;
import henry.zip.file.extractor.MainActivity;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;

import app.model.ArchiveEntry;
import app.ads.AdLifecycle;
import app.state.StateHolder;

public final class BackPressHandler extends OnBackPressedCallback {
    public final int type;
    public final AppCompatActivity activity;
    public BackPressHandler(AppCompatActivity activity,int type){
        super(true);
        this.type=type;
        this.activity=activity;


    }
    @Override
    public final void handleOnBackPressed() {
        int t = type;
        AppCompatActivity a = activity;

        switch (t) {
            case 1 -> {

                if (FileListActivity.selection.getCount()>0){

                    FileListActivity.selection.clearSelection();

                }else {
                    FileListActivity c = (FileListActivity) a;
                    // Only a rootPath equal to initialPath closes the screen. The check compares
                    // strings, so both must be spelled the same way.
                    if (!c.rootPath.equals(c.initialPath)) {
                        // java.nio.file.Path needs API 26 (O). The else branch does the same walk
                        // with java.io.File.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // An empty folder has no entry to work from, so the parent of rootPath
                            // is loaded instead.
                            if (c.files.size() == 0) {
                                File parent = new File(c.rootPath).getParentFile();
                                if (parent != null) {
                                    c.loadFiles(parent.getPath(), c.searchQuery);
                                }
                            } else {
                                // The target folder is two levels above the first entry. For an
                                // entry /a/b/c.zip, the shown folder is /a/b and /a is loaded.
                                Path p = Paths.get(((ArchiveEntry) c.files.get(0)).path);
                                Path parent = p.getParent().getParent();
                                c.loadFiles(String.valueOf(parent), c.searchQuery);
                            }
                        } else {
                            if (c.files.size() == 0) {
                                File parent = new File(c.rootPath).getParentFile();
                                if (parent != null) {
                                    c.loadFiles(parent.getPath(), c.searchQuery);
                                }
                            } else {
                                File p = new File(((ArchiveEntry) c.files.get(0)).path).getParentFile();
                                // Each parent is null-checked, so an entry too near the filesystem
                                // root leaves the list as it is.
                                File parent = p != null ? p.getParentFile() : null;
                                if (parent != null) {
                                    c.loadFiles(parent.getAbsolutePath(), c.searchQuery);
                                }
                            }
                        }
                    } else {
                        c.finish();
                        if (c.adManager != null) {
                            c.adManager.countImpression();
                        }
                    }

                }
            }
            case 0 ->{
                // An active selection is cleared, and the screen stays open.
                if (ArchiveActivity.extractionState.active){
                    ArchiveActivity.extractionState.clearSelection();

                }else {
                    ArchiveActivity c = (ArchiveActivity)a;
                    c.finish();
                    if (c.adManager!=null){
                        // StateHolder.step counts archive-screen exits from 0 to 6. At step 1 a
                        // loaded ad is shown, counter is reset and step is set to 3, so the
                        // increment gives 4. Without an ad, step 1 becomes 2. Step 6 increments to
                        // 7 and wraps to 0.
                        if (StateHolder.getInstance().step==1){
                            AdLifecycle current = c.adManager.current;
                            if (current!=null) {
                                current.show();
                                StateHolder.getInstance().counter=0;
                                StateHolder.getInstance().step=3;
                            }
                        }
                        StateHolder.getInstance().step++;
                        if (StateHolder.getInstance().step>6){
                            StateHolder.getInstance().step=0;
                        }

                    }
                }
            }
            default -> {
                MainActivity c = (MainActivity)a;
                // finishAffinity closes this activity and every activity below it in the same
                // task.
                c.finishAffinity();
            }
        }

    }
}
