/*
 * Lists archive files found by a background scan and lets the user search, sort, select and
 * extract them. onCreate wires the views, starts the scan, and rebuilds the static
 * SelectionManager that the options menu reads. It also registers receivers for the converting and
 * converting_finished broadcasts and sets up the AdManager, whose current ad receives each
 * lifecycle call. Picked URIs go through collectSupportedFiles, which filters them by extension
 * and hands them to startExtraction. That method places the job on the SettingsStore singleton and
 * starts BatchZipExtractionService, after first requiring the notification_permission flag.
 * onResume consumes the zip_operation_update flag to dismiss the progress dialog and report a
 * finished extraction.
 */
package henry.zip.file.extractor;

import app.model.ArchiveEntry;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import ads.AdMenuVisibilityListener;
import extractor.PermissionRequester;
import app.extractor.SelectionManager;
import extractor.TaskRunner;
import app.images.ArchiveFileScanner;
import app.images.StrategyHolder;
import lifecycle.ConversionReceiver;
import app.lifecycle.RequestTracker;
import settings.SettingsStore;
import app.ui.ArchiveListAdapter;

import com.bumptech.glide.PreferenceUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import tasks.FileScanTask;

import henry.zip.file.extractor.service.BatchZipExtractionService;

import compat.NotificationChannelFactory;

import java.util.ArrayList;

import app.callbacks.ArchiveClickListener;
import app.callbacks.ArchiveResultHandler;
import app.callbacks.ArchiveSearchListener;
import app.callbacks.BackPressHandler;
import app.callbacks.SearchMenuExpandListener;

public class ArchiveActivity extends AppCompatActivity {

    public ArchiveActivity activity;
    public ProgressBar progressBar;
    public RecyclerView fileList;
    public FloatingActionButton openFileButton;
    public LinearLayout extractButton;
    /**
     * Derived from selectedMode on each loadFiles call and passed to the scan task.
     */
    public int sortType = 1;
    /**
     * Values 0, 1 and 2 map to sort types 2, 1 and 3; any other value leaves sortType unchanged.
     */
    public int selectedMode;
    public TextView noFilesText;
    /**
     * Full unfiltered list that filterFiles searches; it starts empty so that filtering before a
     * scan finishes shows nothing.
     */
    public ArrayList allFiles;
    public ArchiveListAdapter fileAdapter;
    /**
     * Both are registered in onCreate and unregistered in onDestroy.
     */
    public ConversionReceiver convertingReceiver, finishedReceiver;
    /**
     * Same object as activity; both are set to this in onCreate.
     */
    public ArchiveActivity context;

    public TextView progressText;
    public ArrayList supportedFiles;
    /**
     * Read only in onResume, where its dialog is dismissed once the service is no longer running.
     */
    public StrategyHolder zipTask;
    public AdManager adManager;

    public SearchView searchView;

    /**
     * Static, so it is shared by every instance; each onCreate replaces it with a fresh
     * SelectionManager.
     */
    public static SelectionManager extractionState;

    public ArchiveActivity() {
        allFiles = new ArrayList<>();
    }

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED.
     */
    public final ActivityResultLauncher resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ArchiveResultHandler(this, 1));

    /**
     * Matching is a case-insensitive substring test on the entry name, so "ZIP" matches
     * "photos.zip" and an empty query matches every file. Any exception ends the scan early, and
     * the matches found so far are still shown. The adapter gets its own copy of the list.
     */
    public final void filterFiles(String s) {
        ArrayList filteredList = new ArrayList<>();
        try {
            for (Object file : this.allFiles) {
                if (((ArchiveEntry) file).name.toLowerCase().contains(s.toLowerCase())) {
                    filteredList.add(file);
                }
            }
        } catch (Exception e) {
        }
        fileAdapter.items = new ArrayList<>(filteredList);
        fileAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps the URIs whose extension matches an archive type and extracts them. None supported
     * shows a dialog; some left out show a toast first.
     */
    public final void collectSupportedFiles(ArrayList list) {
        // Rebuilt on each call, so earlier picks never carry over.
        this.supportedFiles = new ArrayList();
        for (int index = 0; index < list.size(); index++) {
            Uri uri = (Uri) list.get(index);
            DocumentFile path = DocumentFile.fromSingleUri(this.context, uri);
            // Missing or unreadable URIs and null names are skipped, and they count toward the
            // excluded number below.
            if (path != null && path.exists()) {
                String fileName = path.getName();
                if (fileName == null) {
                    continue;
                }
                // Names without a dot are never treated as archives.
                if (fileName.contains(".")) {
                    String[] archiveTypes = com.bumptech.glide.FileHelpers.archiveExtensions;
                    for (int i = 0; i < archiveTypes.length; i++) {
                        if (archiveTypes[i].equals(com.bumptech.glide.FileHelpers.extensionOf(fileName))) {
                            this.supportedFiles.add(uri);
                            break;
                        }
                    }
                }
            }
        }
        // For example, 5 picked with 3 supported shows a toast for 2 excluded files and extracts
        // 3, while 0 supported shows only the dialog and starts nothing.
        if (this.supportedFiles.size() < 1) {
            String msg = getString(R.string.file_format_not_supported);
            android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(this.context);
            alert.setTitle("");
            alert.setMessage(msg);
            alert.show();
        } else if (this.supportedFiles.size() < list.size()) {
            int dropped = list.size() - this.supportedFiles.size();
            String msg = getString(R.string.excluded) + " " + dropped + " " + getString(R.string.files);
            Toast.makeText(this.activity, msg, Toast.LENGTH_SHORT).show();
        }
        // URIs are passed as strings, with inputsAreUris set to true so the extraction treats them
        // as URIs rather than paths.
        if (this.supportedFiles.size() > 0) {
            ArrayList files = new ArrayList();
            for (int index = 0; index < this.supportedFiles.size(); index++) {
                files.add(((Uri) this.supportedFiles.get(index)).toString());
            }
            startExtraction(files, true);
        }
    }

    public final void loadFiles() {
        progressBar.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        ArchiveFileScanner task = new ArchiveFileScanner();
        // Mapping from the chosen mode to the sort type the scan uses: 1 gives 1, 0 gives 2, 2
        // gives 3.
        if (this.selectedMode == 1) {
            this.sortType = 1;
        }
        if (this.selectedMode == 0) {
            this.sortType = 2;
        }
        if (this.selectedMode == 2) {
            this.sortType = 3;
        }
        // The scan runs through TaskRunner, and its result is delivered to the handler wrapped in
        // the StrategyHolder.
        TaskRunner.execute(new FileScanTask(task, this.activity, this.sortType), new StrategyHolder(
                task, new ArchiveResultHandler(this, 7), 28));
    }

    public final void startExtraction(ArrayList list, boolean inputsAreUris) {
        // Without the stored notification_permission flag, the request is started and this call
        // ends. RequestTracker keeps the list and the uri flag.
        if (!PreferenceUtils.getFlag(this.context, "notification_permission")) {
            PermissionRequester.requestNotificationPermission(this.context, new RequestTracker(this, inputsAreUris, list));
            return;
        }
        // The impression is counted only once the permission flag is present, before the service
        // starts.
        AdManager manager = this.adManager;
        if (manager != null) {
            manager.countImpression();
        }
        // The intent carries no extras, so the file list and options are placed on the
        // SettingsStore singleton before the service is started.
        SettingsStore.getInstance().inputsAreUris = inputsAreUris;
        SettingsStore.getInstance().files = list;
        SettingsStore.getInstance().mode = 1;
        SettingsStore.getInstance().outputLocation = 3;
        SettingsStore.getInstance().startedBy = 2;
        Intent intent = new Intent(this.context, BatchZipExtractionService.class);
        // From API 26 on, a background service start must use startForegroundService; older
        // versions use startService.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannelFactory.startForegroundService(this.context, intent);
        } else {
            this.context.startService(intent);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_archive);

        setTitle(R.string.archive_activity_titile);

        activity = this;
        this.context = this;

        progressBar = findViewById(R.id.progress_bar);

        progressText = findViewById(R.id.progress_text);

        noFilesText = findViewById(R.id.no_files);

        fileList = findViewById(R.id.rv_archive_files);

        openFileButton = findViewById(R.id.open_file);
        extractButton = findViewById(R.id.extract_files);

        loadFiles();

        // Must exist before the options menu is built, since onCreateOptionsMenu reads
        // extractionState.active.
        extractionState = new SelectionManager();
        extractionState.listener = new ArchiveResultHandler(this,  2);
        extractionState.onSelectionChange = new ArchiveResultHandler(this,  3);
        extractionState.onSelectionClear = new ArchiveResultHandler(this,  4);

        openFileButton.setOnClickListener(new ArchiveClickListener(this, 0));

        extractButton.setOnClickListener(new ArchiveClickListener(this, 1));

        fileAdapter = new ArchiveListAdapter(activity, new ArrayList<>());

        finishedReceiver = com.bumptech.glide.EntryHelpers.newReceiver(new ArchiveResultHandler(this,  5));

        convertingReceiver = com.bumptech.glide.EntryHelpers.newReceiver(new ArchiveResultHandler(this,  6));

        // Above API 32, registration goes through NotificationChannelFactory; older versions use
        // the plain registerReceiver.
        if (Build.VERSION.SDK_INT > 32) {
            NotificationChannelFactory.registerReceiver(this, finishedReceiver, new IntentFilter("converting_finished"));
            NotificationChannelFactory.registerReceiver(this, convertingReceiver, new IntentFilter("converting"));
        } else {
            registerReceiver(finishedReceiver, new IntentFilter("converting_finished"));
            registerReceiver(convertingReceiver, new IntentFilter("converting"));
        }

        // backPressHandler is a field initializer, so it already exists when onCreate runs.
        getOnBackPressedDispatcher().addCallback(this, backPressHandler);

        adManager = new AdManager(this,
                findViewById(R.id.ad_layout));
        adManager.bannerContainer = findViewById(R.id.ad_space);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.addOnMenuVisibilityListener(new AdMenuVisibilityListener(adManager));
        }
        // Ads start disabled here, before consent is requested.
        adManager.enabled = false;
        adManager.requestConsent();
    }

    /**
     * Initialized at construction, before onCreate registers it with the back-press dispatcher.
     */
    public final BackPressHandler backPressHandler = new BackPressHandler(this, 0);

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.archive_file_menu, menu);

        MenuItem searchItem = menu.findItem(R.id.search);

        this.searchView = (SearchView) searchItem.getActionView();

        searchItem.setOnActionExpandListener(new SearchMenuExpandListener(this, menu, 0));

        searchView.setOnQueryTextListener(new ArchiveSearchListener(this));

        // While a selection is active, search and sort are hidden and only cancel is offered.
        if (extractionState.active) {
            searchItem.setVisible(false);
            menu.findItem(R.id.sort).setVisible(false);
            menu.findItem(R.id.cancel).setVisible(true);
        } else {
            searchItem.setVisible(true);
            menu.findItem(R.id.sort).setVisible(true);
            menu.findItem(R.id.cancel).setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.cancel) {
            // Clearing the selection lets the selection manager's callbacks restore the normal
            // menu.
            extractionState.clearSelection();
        }
        if(id == R.id.sort){
            com.bumptech.glide.DialogUtils.showSortDialog(activity, true, new ArchiveResultHandler(this, 0));
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if a receiver was never registered. The catch lets the ad
        // cleanup below still run.
        try {
            unregisterReceiver(this.finishedReceiver);
            unregisterReceiver(this.convertingReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each lifecycle call is forwarded only when the AdManager holds a current ad.
        if (this.adManager != null && this.adManager.current != null) {
            this.adManager.current.onDestroy();
        }
    }
    @Override
    public final void onStart() {
        super.onStart();
        if (this.adManager != null && this.adManager.current != null) {
            this.adManager.current.onStart();
        }
    }
    @Override
    public final void onStop() {
        super.onStop();
        if (this.adManager != null && this.adManager.current != null) {
            this.adManager.current.onStop();
        }
    }
    @Override
    public final void onPause() {
        super.onPause();
        if (this.adManager != null && this.adManager.current != null) {
            this.adManager.current.onPause();
        }
    }
    @Override
    public final void onResume() {
        super.onResume();
        if (this.adManager != null && this.adManager.current != null) {
            this.adManager.current.onResume();
        }
        // The flag is reset at the end whether or not the service is still running, so each update
        // is handled on one resume only.
        if (PreferenceUtils.getFlag(this.activity, "zip_operation_update")) {
            if (!BatchZipExtractionService.running) {
                if (this.zipTask != null) {
                    this.zipTask.dismissDialog();
                }
                // When resultCode is 0 and outputLocation is 3, it is reset to -1 so the
                // after-finish action runs only once.
                if (BatchZipExtractionService.resultCode == 0 && BatchZipExtractionService.outputLocation == 3) {
                    BatchZipExtractionService.outputLocation = -1;
                    // The finished notice is shown only when operationType is 1.
                    if (BatchZipExtractionService.operationType == 1) {
                        com.bumptech.glide.FileHelpers.showExtractFinished(this.activity, true);
                    }
                }
            }
            PreferenceUtils.putFlag(this.activity, "zip_operation_update", false);
        }
    }

}
