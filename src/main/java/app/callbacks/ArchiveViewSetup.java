/*
 * Runs once the archive list has loaded. It hides the progress bar and text, then builds an
 * ArchiveListAdapter over the activity's allFiles and attaches it with a vertical linear layout.
 */
package app.callbacks;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import henry.zip.file.extractor.ArchiveActivity;

import app.extractor.ArchiveTask;
import app.ui.ArchiveListAdapter;

public final class ArchiveViewSetup implements ArchiveTask {
    public final ArchiveActivity activity;
    public ArchiveViewSetup(ArchiveActivity activity){
        this.activity=activity;
    }
    @Override
    public final void onReady() {
        ArchiveActivity a = activity;
        // The load can finish after the activity is destroyed, in which case its views are left
        // untouched.
        if (a.isDestroyed()){
            return;
        }

        a.progressBar.setVisibility(View.GONE);
        a.progressText.setVisibility(View.GONE);

        a.fileAdapter=new ArchiveListAdapter(a.activity, a.allFiles);

        a.fileList.setAdapter(a.fileAdapter);
        a.fileList.setLayoutManager(new LinearLayoutManager(a.context));

    }
}
