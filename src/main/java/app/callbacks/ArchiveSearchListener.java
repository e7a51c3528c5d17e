/*
 * Forwards every search text change and submission to ArchiveActivity.filterFiles, so the list
 * refilters as the user types.
 */
package app.callbacks;

import androidx.appcompat.widget.SearchView;

import henry.zip.file.extractor.ArchiveActivity;

public final class ArchiveSearchListener implements SearchView.OnQueryTextListener {
    public final ArchiveActivity activity;
    public ArchiveSearchListener(ArchiveActivity activity){
        this.activity=activity;
    }
    @Override
    public final boolean onQueryTextSubmit(String query) {

        activity.filterFiles(query);
        // Returning false leaves the SearchView's default submit handling in place.
        return false;
    }
    @Override
    public final boolean onQueryTextChange(String newText) {
        activity.filterFiles(newText);
        return false;
    }
}
