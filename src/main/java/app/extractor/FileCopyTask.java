/*
 * Copies a list of picked items into a staging folder named folderName, inside the app's external
 * "Processing" directory, where the compress tasks look for their source. Mode 0 reads each entry
 * as a content Uri and copies its bytes. Any other mode reads each entry as a path string and
 * copies plain files or whole folder trees. Null entries, Uris with no document and paths that do
 * not exist are skipped, and the staging folder is created the first time an item is copied.
 */
package app.extractor;

import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.IOException;
import java.util.List;

import app.utils.FileUtils;

public final class FileCopyTask implements Runnable {
    /**
     * Raw list whose entries are Uri objects in mode 0 and String paths in every other mode, and a
     * wrong element type fails with a ClassCastException.
     */
    public final List paths;
    public final Context context;
    public final int mode;
    public final String folderName;

    public FileCopyTask(List paths, Context context, String folderName, int mode) {
        this.mode = mode;
        this.paths = paths;
        this.context = context;
        this.folderName = folderName;
    }

    @Override
    public final void run() {
        int i;
        File outputDir;
        File target;
        switch (this.mode) {
            case 0:
                // Entries are content Uris
                for(i = 0; i < this.paths.size(); ++i) {
                    if (this.paths.get(i) != null) {
                        DocumentFile document = DocumentFile.fromSingleUri(this.context, (Uri)this.paths.get(i));
                        if (document != null) {
                            // The folder is rebuilt and checked for each item, so it is made only
                            // when at least one item is copied, and an empty list creates nothing.
                            outputDir = new File(this.context.getExternalFilesDir("Processing"), this.folderName);
                            if (!outputDir.exists()) {
                                outputDir.mkdirs();
                            }

                            // The target keeps the document's display name, so two items with the
                            // same name map to the same target file.
                            target = new File(outputDir, document.getName());
                            com.bumptech.glide.FileHelpers.copyUri(this.context, (Uri)this.paths.get(i), target);
                        }
                    }
                }
                break;
            case 1:
                // Entries are file system paths
                for(i = 0; i < this.paths.size(); ++i) {
                    if (this.paths.get(i) != null) {
                        File source = new File((String)this.paths.get(i));
                        if (source.exists()) {
                            outputDir = new File(this.context.getExternalFilesDir("Processing"), this.folderName);
                            if (!outputDir.exists()) {
                                outputDir.mkdirs();
                            }

                            target = new File(outputDir, source.getName());
                            // Folders are copied with their contents, and anything else is copied
                            // as a single file.
                            if ((new File((String)this.paths.get(i))).isDirectory()) {
                                try {
                                    FileUtils.copyDirectory(new File((String)this.paths.get(i)), target);
                                } catch (IOException e) {
                                    // An IOException from a folder copy is rethrown unchecked,
                                    // which ends run and leaves later entries uncopied.
                                    throw new RuntimeException(e);
                                }
                            } else {
                                com.bumptech.glide.FileHelpers.copyFile(new File((String)this.paths.get(i)), target);
                            }
                        }
                    }
                }
                break;
            // Any mode other than 0 and 1 copies paths the same way as mode 1.
            default:
                for(i = 0; i < this.paths.size(); ++i) {
                    if (this.paths.get(i) != null) {
                        File source = new File((String)this.paths.get(i));
                        if (source.exists()) {
                            outputDir = new File(this.context.getExternalFilesDir("Processing"), this.folderName);
                            if (!outputDir.exists()) {
                                outputDir.mkdirs();
                            }

                            target = new File(outputDir, source.getName());
                            if ((new File((String)this.paths.get(i))).isDirectory()) {
                                try {
                                    FileUtils.copyDirectory(new File((String)this.paths.get(i)), target);
                                } catch (IOException e) {
                                    throw new RuntimeException(e);
                                }
                            } else {
                                com.bumptech.glide.FileHelpers.copyFile(new File((String)this.paths.get(i)), target);
                            }
                        }
                    }
                }
        }

    }
}
