/*
 * Handles clicks for ArchiveActivity, and the type given at construction picks the behaviour. Type
 * 0 opens the system document picker for any number of files of any MIME type. Any other type
 * gathers the paths of the selected entries in the shared extraction state and opens a bulk action
 * dialog over them.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import henry.zip.file.extractor.ArchiveActivity;

import java.util.ArrayList;

import app.model.ArchiveEntry;
import app.images.StrategyHolder;
import app.common.BulkActionDialog;

public final class ArchiveClickListener implements View.OnClickListener {
    public final int type;
    public final ArchiveActivity activity;
    public ArchiveClickListener(ArchiveActivity activity,int type) {
        this.type=type;
        this.activity = activity;
    }
    @Override
    public final void onClick(View view) {

        int t = type;
        ArchiveActivity a = activity;
        switch (t){
            case 0->{
                Intent intent = new Intent();
                intent.setType("*/*");
                // With EXTRA_ALLOW_MULTIPLE the picker may return several documents as ClipData
                // instead of a single data Uri.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                a.resultLauncher.launch(intent);
            }
            default -> {
                // Nothing happens while there is no extraction state. The same selected list feeds
                // both the path list and the dialog.
                if (a.extractionState != null) {
                    ArrayList<String> paths = new ArrayList<>();
                    for (ArchiveEntry entry : (ArrayList<ArchiveEntry>) a.extractionState.getSelected()) {
                        paths.add(entry.path);
                    }
                    new BulkActionDialog(a.activity, a.extractionState.getSelected(),new StrategyHolder(a,paths,22));
                }
            }
        }

    }
}
