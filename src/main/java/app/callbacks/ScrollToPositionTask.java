/*
 * Smoothly scrolls FileListActivity's file list to one position. FileListLoader posts it after a
 * refresh to bring the entry matching the query into view.
 */
package app.callbacks;

import henry.zip.file.extractor.FileListActivity;

import app.files.ListHolder;

public final class ScrollToPositionTask implements Runnable {
    public final ListHolder owner;
    public final int position;

    public ScrollToPositionTask(ListHolder owner,int position){
        this.owner=owner;
        this.position=position;
    }


    public final void run() {
        FileListActivity a = (FileListActivity)owner.activity;
        a.fileList.smoothScrollToPosition(position);

    }
}
