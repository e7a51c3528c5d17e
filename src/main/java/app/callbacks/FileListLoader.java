/*
 * Loads a folder into FileListActivity in two passes chosen by type. Type 0 lists the folder,
 * sorts it by the static sortBy, marks the entry whose path equals the query as selected and
 * stores the list on the activity. It then posts a DispatchRunnable to the main looper and a type
 * 1 loader to the path list view. Type 1 points the file adapter at that list, sets rootPath,
 * splits the path into breadcrumb segments, refreshes both adapters and scrolls to the selected
 * entry. In this class the query is used only as an exact path to select.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.images.DispatchRunnable;

import henry.zip.file.extractor.FileListActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.model.ArchiveEntry;
import app.ui.PathListAdapter;
import app.ui.StorageListAdapter;
import app.common.FileComparator;
import app.files.ListHolder;

public final class FileListLoader implements Runnable {
    public final int type;
    public final ListHolder owner;
    public final String path;
    public final String query;

    public FileListLoader(ListHolder owner,String path,String query, int type){

        this.type=type;
        this.owner=owner;
        this.path=path;
        this.query=query;
    }


    public final void run() {
        switch (type){
            case 0->{
                int sortBy= FileListActivity.sortBy;
                ArrayList<ArchiveEntry> list = new ArrayList<>();
                File f = new File(path);
                // A missing, non-directory or unreadable path, or a null listFiles result, leaves
                // the list empty. That empty list still replaces files.
                if (f.exists() && f.isDirectory() && f.canRead()) {
                    File[] parts = f.listFiles();
                    if (parts != null) {
                        // sortBy 0, 1 and 2 choose the FileComparator mode. Any other value keeps
                        // the listFiles order, which is not guaranteed.
                        if (sortBy == 0) {
                            Arrays.sort(parts, new FileComparator(0, 0));
                        }
                        if (sortBy == 1) {
                            Arrays.sort(parts, new FileComparator(1, 0));
                        }
                        if (sortBy == 2) {
                            Arrays.sort(parts, new FileComparator(2, 0));
                        }
                        for (File file : parts) {

                            ArchiveEntry element = com.bumptech.glide.EntryHelpers.entryFor(file.getPath());
                            // Only an exact path match is marked; a null or empty query selects
                            // nothing.
                            if (!(query == null) && !query.isEmpty()) {
                                if (element.path.equals(query)) {

                                    element.selected = true;

                                }
                            }
                            list.add(element);


                        }


                    }

                }

                FileListActivity activity = (FileListActivity)owner.activity;
                // files is set before the posts, so the type 1 pass reads the new list.
                activity.files=list;
                new Handler(Looper.getMainLooper()).post(new DispatchRunnable(owner,list,12,0));
                // View.post runs the type 1 pass on the UI thread after the work already queued
                // there.
                activity.pathList.post(new FileListLoader(owner,path,query,1));


            }
            default -> {
                final FileListActivity activity = (FileListActivity)owner.activity;
                activity.fileAdapter.items=activity.files;
                activity.swipeRefresh.setRefreshing(false);
                activity.rootPath = path;
                PathListAdapter pathAdapter = activity.pathAdapter;
                // Splitting "/storage/emulated/0" on "/" gives "", "storage", "emulated", "0". The
                // leading empty segment comes from the leading slash.
                pathAdapter.paths = path.split(File.separator);
                pathAdapter.notifyDataSetChanged();


                int pos = -1;
                try{
                    activity.fileAdapter.notifyDataSetChanged();


                }catch(Exception e){
                    e.printStackTrace();
                }

                // Find the selected entry whose path matches the query
                StorageListAdapter fileAdapter = activity.fileAdapter;
                int size = fileAdapter.items.size();
                int index=0;
                // The scan stops at the first entry that is selected and equal to the query. Null
                // entries are skipped, and an empty query skips every entry, leaving pos at -1.
                while (index<size){

                    final ArchiveEntry current = (ArchiveEntry)fileAdapter.items.get(index);
                    if (current==null){
                        index++;
                    }else{

                        if(!query.isEmpty()) {
                            if (current.selected && query.equals(current.path)){
                                pos=index;
                                break;

                            }else {
                                index++;
                            }

                        }else {
                            index++;
                        }


                    }

                }

                // The position is checked against activity.files, which the adapter now shares.
                // The scroll is queued on the RecyclerView, so it runs after this pass returns.
                if (pos>-1 && pos<activity.files.size()){
                    RecyclerView fileList = activity.fileList;
                    fileList.post(new ScrollToPositionTask(owner,pos));

                }

            }
        }

    }
}
