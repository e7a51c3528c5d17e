/*
 * Lets the activity pick documents through the system open-document picker. It offers a source
 * dialog whose length depends on the device's storage volume count. Where possible it starts the
 * picker in the chosen volume's root. The constructor registers three result handlers on the
 * activity, so it must run before the activity reaches STARTED, as the Activity Result API
 * requires. showSourceDialog stores the callback and passes the choice to PrefDialogListener.
 * launchPicker builds the Intent and fires it through the single or multiple launcher, whose
 * results FilePickResultCallback parses by mode.
 */
package app.picker;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.dialogs.ExitDialogListener;
import app.dialogs.PrefDialogListener;
import app.images.ConversionCallback;

import henry.zip.file.extractor.R;

import java.util.ArrayList;
import java.util.List;

public final class FilePicker {
    public final AppCompatActivity activity;
    /**
     * Results from this launcher reach FilePickResultCallback mode 1, which reads one data uri.
     */
    public ActivityResultLauncher singleLauncher;

    public PickCallback callback;
    /**
     * Results from this launcher reach mode 2, which reads ClipData and so handles several picks.
     */
    public ActivityResultLauncher multipleLauncher;

    public FilePicker(AppCompatActivity activity) {
        this.activity = activity;
        this.singleLauncher = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new FilePickResultCallback(this, 1));
        this.multipleLauncher = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new FilePickResultCallback(this, 2));
        // Registers the mode 0 handler, which persists the grant on a returned uri.
        activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new FilePickResultCallback(this, 0));
    }

    public final void showSourceDialog(String mimeType, ConversionCallback callback) {
        // The dialog path always requests multiple selection, whatever the caller wants.
        SelectionMode mode = SelectionMode.MULTIPLE;
        // Stored before the dialog appears, so any later picker result goes to this callback.
        this.callback = callback;
        
        AppCompatActivity context = activity;
        // For example, two volumes give three options: allOptions[0], [1] and [2].
        int deviceStorageCount = ((StorageManager) context.getSystemService(Context.STORAGE_SERVICE)).getStorageVolumes().size();

        String[] allOptions = context.getResources().getStringArray(R.array.storage_options);
        ArrayList<String> availableOptions = new ArrayList<>();
        // The first option is offered even with zero volumes; storage_options needs at least four
        // entries for devices with three or more volumes.
        availableOptions.add(allOptions[0]);

        // One more option for each further storage volume, up to four options
        if (deviceStorageCount > 0) availableOptions.add(allOptions[1]);
        if (deviceStorageCount > 1) availableOptions.add(allOptions[2]);

        if (deviceStorageCount > 2) {
            availableOptions.add(allOptions[3]);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.select_file_source);
        // Options are appended in array order, so the clicked list position equals the index in
        // storage_options.
        builder.setItems(availableOptions.toArray(new String[0]), new PrefDialogListener(this, 1, mode, mimeType))
                .setPositiveButton(R.string.cancel, new ExitDialogListener(this, 2));
        
        Dialog dialog = builder.create();
        // Showing a dialog on a destroyed activity fails, so it is skipped then.
        if (!context.isDestroyed()) {
            dialog.show();
        }
    }

    /**
     * An initial location is only looked up when filterFormats is true; otherwise the picker opens
     * at its default place.
     */
    public final void launchPicker(int sourceOption, SelectionMode mode, String mimeType, boolean filterFormats) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType(mimeType);

        if (filterFormats) {
            List<StorageVolume> volumes = ((StorageManager) activity.getSystemService(Context.STORAGE_SERVICE)).getStorageVolumes();
            // Start in the chosen volume's root when it belongs to the external storage provider
            Uri initialUri = null;
            // Option 2 starts in the first volume's root, options 1 and 3 both start in the second
            // volume's root, and any other value sets no initial location.
            if (sourceOption == 2) {
                // createOpenDocumentTreeIntent exists only from API 29 (Q), and the volume index
                // must exist in the list.
                if (volumes.size() > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    android.content.Intent browseIntent = volumes.get(0).createOpenDocumentTreeIntent();
                    if (browseIntent != null && browseIntent.hasExtra(DocumentsContract.EXTRA_INITIAL_URI)) {
                        android.os.Bundle extras = browseIntent.getExtras();
                        if (extras != null) {
                            Object obj = extras.get(DocumentsContract.EXTRA_INITIAL_URI);
                            if (obj != null) {
                                // The extra is rebuilt as a Uri from its string form.
                                initialUri = Uri.parse(obj.toString());
                                // A root served by any other authority is discarded, leaving
                                // initialUri null.
                                if (initialUri != null && !DocumentsContract.EXTERNAL_STORAGE_PROVIDER_AUTHORITY.equals(initialUri.getAuthority())) {
                                    initialUri = null;
                                }
                            }
                        }
                    }
                }
            } else if (sourceOption == 1) {
                // The second volume is only present on devices that report two or more volumes.
                if (volumes.size() > 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    android.content.Intent browseIntent = volumes.get(1).createOpenDocumentTreeIntent();
                    if (browseIntent != null && browseIntent.hasExtra(DocumentsContract.EXTRA_INITIAL_URI)) {
                        android.os.Bundle extras = browseIntent.getExtras();
                        if (extras != null) {
                            Object obj = extras.get(DocumentsContract.EXTRA_INITIAL_URI);
                            if (obj != null) {
                                initialUri = Uri.parse(obj.toString());
                                if (initialUri != null && !DocumentsContract.EXTERNAL_STORAGE_PROVIDER_AUTHORITY.equals(initialUri.getAuthority())) {
                                    initialUri = null;
                                }
                            }
                        }
                    }
                }
            } else if (sourceOption == 3) {
                if (volumes.size() > 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    android.content.Intent browseIntent = volumes.get(1).createOpenDocumentTreeIntent();
                    if (browseIntent != null && browseIntent.hasExtra(DocumentsContract.EXTRA_INITIAL_URI)) {
                        android.os.Bundle extras = browseIntent.getExtras();
                        if (extras != null) {
                            Object obj = extras.get(DocumentsContract.EXTRA_INITIAL_URI);
                            if (obj != null) {
                                initialUri = Uri.parse(obj.toString());
                                if (initialUri != null && !DocumentsContract.EXTERNAL_STORAGE_PROVIDER_AUTHORITY.equals(initialUri.getAuthority())) {
                                    initialUri = null;
                                }
                            }
                        }
                    }
                }
            }
            // The initial uri is only a hint to the picker and is set only when a root passed
            // every check.
            if (initialUri != null) {
                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, initialUri);
            }
        }

        // Asks the system picker to show its advanced device-storage roots.
        intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
        if (mode == SelectionMode.MULTIPLE) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        
        // Requesting read, write and persistable grants lets the returned Intent carry them; mode
        // 0 masks them back to read and write before persisting.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);

        // A null launcher means nothing launches and no result callback ever fires.
        if (mode == SelectionMode.SINGLE) {
            if (singleLauncher != null) {
                singleLauncher.launch(intent);
            }
        } else if (mode == SelectionMode.MULTIPLE) {
            if (multipleLauncher != null) {
                multipleLauncher.launch(intent);
            }
        }
    }
}
