/*
 * Sends each query change and each submission straight to FileListActivity.filterFiles, so typing
 * refilters without pressing search.
 */
package app.callbacks;

import androidx.appcompat.widget.SearchView;

import henry.zip.file.extractor.FileListActivity;

public final class FileSearchListener implements SearchView.OnQueryTextListener {
    public final FileListActivity activity;
    public FileSearchListener(FileListActivity activity){
        this.activity=activity;
    }
    @Override
    public final boolean onQueryTextSubmit(String query) {
        activity.filterFiles(query);
        // false lets the SearchView still carry out its own default submit action.
        return false;
    }
    @Override
    public final boolean onQueryTextChange(String newText) {
        activity.filterFiles(newText);
        return false;
    }
}
