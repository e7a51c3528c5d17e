/*
 * Hides the sort menu item while the search action view is expanded and shows it again on
 * collapse. Type 0 is for ArchiveActivity and also hides and restores its open-file button. Other
 * types touch only the sort item, so the menu passed in must contain R.id.sort.
 */
package app.callbacks;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import henry.zip.file.extractor.ArchiveActivity;
import henry.zip.file.extractor.R;

public final class SearchMenuExpandListener implements MenuItem.OnActionExpandListener {
    public final int type;
    public final AppCompatActivity activity;
    public final Menu menu;
    public SearchMenuExpandListener(AppCompatActivity activity, Menu menu,int type){
        this.type=type;
        this.activity=activity;
        this.menu=menu;

    }
    @Override
    public final boolean onMenuItemActionCollapse(MenuItem menuItem) {
        int t = type;
        Menu m = menu;
        switch (t){
            case 0->{
                m.findItem(R.id.sort).setVisible(true);

                ((ArchiveActivity)activity).openFileButton.setVisibility(View.VISIBLE);
            }
            default -> m.findItem(R.id.sort).setVisible(true);
        }

        // Returning true from both callbacks lets the item expand and collapse; false would block
        // it.
        return true;
    }
    @Override
    public final boolean onMenuItemActionExpand(MenuItem menuItem) {
        int t = type;
        Menu m = menu;
        switch (t){
            case 0->{
                m.findItem(R.id.sort).setVisible(false);

                ((ArchiveActivity)activity).openFileButton.setVisibility(View.GONE);

            }
            default -> m.findItem(R.id.sort).setVisible(false);
        }


        return true;

    }
}
