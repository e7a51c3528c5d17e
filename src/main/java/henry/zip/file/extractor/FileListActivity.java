/*
 * Lists the contents of a storage directory, taken from the launching intent or else external
 * storage, with a horizontal path bar and a vertical file list, and lets the user select entries
 * to compress, extract or delete. Loading always goes through loadFiles, which passes a
 * FileListTask for the current path and query to PermissionRequester, while search text narrows
 * the loaded files list in filterFiles. Selection lives in a static SelectionManager whose
 * callbacks, together with the bottom buttons, lead to the compress and extract dialogs. The work
 * itself runs in ZipFileOperationService, started by startZipService, and onResume reads that
 * service's static result fields to clear the selection, show a finished message or reload. Each
 * lifecycle method also forwards to the current ad lifecycle object, if there is one.
 */
package henry.zip.file.extractor;

import app.model.ArchiveEntry;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.core.state.StorageAccessCallback;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ads.AdLifecycle;
import app.ads.AdManager;
import ads.AdMenuVisibilityListener;

import dialogs.AppUpdater;

import app.extractor.SelectionManager;
import extractor.PermissionRequester;

import app.images.StrategyHolder;

import lifecycle.ConversionReceiver;

import app.ui.PathListAdapter;
import app.ui.StorageListAdapter;

import settings.SettingsStore;

import state.AppState;

import com.bumptech.glide.DialogUtils;
import com.bumptech.glide.FileHelpers;
import com.bumptech.glide.EntryHelpers;

import henry.zip.file.extractor.service.ZipFileOperationService;

import compat.NotificationChannelFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipInputStream;

import tasks.FileListTask;

import app.callbacks.BackPressHandler;
import app.callbacks.FileListCallbacks;
import app.callbacks.FileSearchListener;
import app.callbacks.SearchMenuExpandListener;
import app.callbacks.SelectionClickListener;

public class FileListActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
	
	/**
	 * The value -1 means the stored sort preference has not been read yet; being static, it keeps
	 * its value for later instances in the same process.
	 */
	public static int sortBy = -1;
	/**
	 * Static and replaced by each onCreate, so the dialog methods check it for null before use.
	 */
	public static SelectionManager selection;
	/**
	 * Raw list of ArchiveEntry items, as filterFiles casts them; it holds the full listing, which
	 * filterFiles never changes, so every new query starts from all entries.
	 */
	public List files;
	/**
	 * Both are set to this in onCreate and are null before it runs.
	 */
	public FileListActivity activity, context;
	public PathListAdapter pathAdapter;
	public StorageListAdapter fileAdapter;
	public RecyclerView pathList;
	public RecyclerView fileList;
	public TextView emptyView;
	public ExecutorService executor;
	public SwipeRefreshLayout swipeRefresh;
	/**
	 * The directory currently shown; onRefresh and onResume reload from it, and onCreate starts it
	 * at initialPath.
	 */
	public String rootPath;
	public String initialPath;
	public boolean fromSdCard;
	public ZipInputStream zipStream;
	/**
	 * These three holders are only dismissed here: onDestroy dismisses each dialog, and onResume
	 * dismisses compressTask's once the service has stopped.
	 */
	public StrategyHolder compressTask;
	public StrategyHolder extractTask;
	public StrategyHolder deleteTask;
	public LinearLayout bottomTool;
	public LinearLayout compressButton;
	public LinearLayout extractButton;
	public LinearLayout deleteButton;
	/**
	 * Sent with rootPath on every reload; empty by default, and onResume replaces it with the
	 * service's output name.
	 */
	public String searchQuery = "";
	public AdManager adManager;
	public AppUpdater appUpdater;
	/**
	 * Registered in onCreate for the "converting_finished" and "converting" actions and
	 * unregistered in onDestroy.
	 */
	public ConversionReceiver convertingFinishedReceiver;
	public ConversionReceiver convertingReceiver;
	
	/**
	 * registerForActivityResult must be called before the activity is started, which a field
	 * initializer guarantees; loadFiles hands this launcher to PermissionRequester.
	 */
	public final ActivityResultLauncher<Intent> storageLauncher =
					registerForActivityResult(
									new ActivityResultContracts.StartActivityForResult(),
									new StorageAccessCallback(this, 13)
					);
	/**
	 * Given to fileAdapter in onCreate as its click handler.
	 */
	public final FileListCallbacks fileClickListener = new FileListCallbacks(this, 6);
	/**
	 * Added to the back dispatcher in onCreate with this activity as its lifecycle owner.
	 */
	public final BackPressHandler backCallback = new BackPressHandler(this, 1);
	
	/**
	 * Returns silently when there is no selection or it is empty. The title is the count, a space,
	 * then the files string, so three entries give "3 " plus that text; the path is that of the
	 * first selected entry.
	 */
	public final void showCompressDialog() {
		if (selection == null) {
			return;
		}
		
		if (selection.getCount() < 1) {
			return;
		}
		
		String title = selection.getCount() + " " + getString(R.string.files);
		String path = ((ArchiveEntry) selection.getSelected().get(0)).path;
		
		DialogUtils.showCompressDialog(activity, title, path, new FileListCallbacks(this, 7));
	}
	
	/**
	 * Runs the same checks and the same DialogUtils call as showCompressDialog; only the callback
	 * passed, id 5 instead of 7, differs.
	 */
	public final void showExtractDialog() {
		
		if (selection == null) {
			return;
		}
		
		if (selection.getCount() < 1) {
			return;
		}
		
		String title = selection.getCount() + " " + getString(R.string.files);
		String path = ((ArchiveEntry) selection.getSelected().get(0)).path;
		DialogUtils.showCompressDialog(activity, title, path, new FileListCallbacks(this, 5));
	}
	
	/**
	 * This is a case-insensitive substring match on the entry name. An empty query keeps every
	 * entry, because contains("") is always true. An exception while matching, such as from a null
	 * query, stops the scan and shows only the entries matched so far.
	 */
	public final void filterFiles(String query) {
		ArrayList<ArchiveEntry> array = new ArrayList<>();
		
		try {
			for (ArchiveEntry file : (List<ArchiveEntry>) this.files) {
				if (file.name.toLowerCase().contains(query.toLowerCase())) {
					array.add(file);
				}
			}
		} catch (Exception ignored) {
		}
		
		// A fresh list is handed to the adapter, and notifyDataSetChanged redraws every row
		// because the whole list changed.
		fileAdapter.items = new ArrayList<>(array);
		fileAdapter.notifyDataSetChanged();
	}
	
	// Loads the listing once storage access is granted
	public final void loadFiles(String path, String query) {
		// The task is built up front with the path and query; PermissionRequester receives it
		// along with the refresh view and storageLauncher.
		PermissionRequester.requestStorageAccess(context, new FileListTask(this, path, query, 4), swipeRefresh, storageLauncher);
	}
	
	/**
	 * Does nothing until onCreate has created adManager.
	 */
	public final void refreshAd() {
		if (adManager != null) {
			adManager.countImpression();
		}
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		setContentView(R.layout.activity_file_list);
		
		Intent intent = getIntent();
		initialPath = intent.getStringExtra("path");
		// A missing "from_sd_card" extra counts as false.
		fromSdCard = intent.getBooleanExtra("from_sd_card", false);
		
		// If path is null, use the default external storage path
		if (initialPath == null) {
			initialPath = Environment.getExternalStorageDirectory().getPath();
		}
		
		activity = this;
		context = this;
		
		// Sort order is read from preferences only once
		if (sortBy == -1) {
			// Mode 0 is MODE_PRIVATE on a file named after the package; a missing "sort_by" key
			// gives 0.
			sortBy = getSharedPreferences(getPackageName(), 0).getInt("sort_by", 0);
		}
		rootPath = initialPath;
		files = new ArrayList<>();
		pathList = findViewById(R.id.storage_path);
		fileList = findViewById(R.id.storage_list);
		emptyView = findViewById(R.id.no_files);
		
		// A single-thread executor runs submitted work one job at a time, in order.
		executor = Executors.newSingleThreadExecutor();
		swipeRefresh = findViewById(R.id.fragment_storage_refresh);
		bottomTool = findViewById(R.id.bottom_tool);
		compressButton = findViewById(R.id.compress);
		extractButton = findViewById(R.id.extract);
		deleteButton = findViewById(R.id.delete);
		
		swipeRefresh.setOnRefreshListener(this);
		
		pathList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
		pathAdapter = new PathListAdapter(this);
		pathList.setAdapter(pathAdapter);
		
		fileList.setLayoutManager(new LinearLayoutManager(this));
		fileAdapter = new StorageListAdapter(this, fileClickListener);
		fileList.setAdapter(fileAdapter);
		
		// All three callbacks are set here, before any click on a button or row can reach the
		// selection.
		selection = new SelectionManager();
		selection.listener = new FileListCallbacks(this, 8);
		selection.onSelectionChange = new FileListCallbacks(this, 9);
		selection.onSelectionClear = new FileListCallbacks(this, 10);
		
		// For SD card paths only delete is hidden; compress and extract stay available.
		if (fromSdCard) {
			deleteButton.setVisibility(View.GONE);
		}
		
		// The second argument picks each button's action: 0 compress, 1 extract, 2 delete.
		compressButton.setOnClickListener(new SelectionClickListener(this, 0));
		extractButton.setOnClickListener(new SelectionClickListener(this, 1));
		deleteButton.setOnClickListener(new SelectionClickListener(this, 2));
		
		// Receivers
		convertingFinishedReceiver = EntryHelpers.newReceiver(new FileListCallbacks(this, 11));
		convertingReceiver = EntryHelpers.newReceiver(new FileListCallbacks(this, 0));
		
		// API 33 and later register through NotificationChannelFactory; older versions use the
		// plain registerReceiver call.
		if (android.os.Build.VERSION.SDK_INT > 32) {
			NotificationChannelFactory.registerReceiver(this, convertingFinishedReceiver, new IntentFilter("converting_finished"));
			NotificationChannelFactory.registerReceiver(this, convertingReceiver, new IntentFilter("converting"));
		} else {
			registerReceiver(convertingFinishedReceiver, new IntentFilter("converting_finished"));
			registerReceiver(convertingReceiver, new IntentFilter("converting"));
		}
		
		getOnBackPressedDispatcher().addCallback(this, backCallback);
		adManager = new AdManager(activity, findViewById(R.id.ad_layout));
		adManager.bannerContainer = findViewById(R.id.ad_space);
		ActionBar supportActionBar = getSupportActionBar();
		if (supportActionBar != null) {
			supportActionBar.addOnMenuVisibilityListener(new AdMenuVisibilityListener(adManager));
		}
		// Ads start disabled, and only then is consent requested.
		adManager.enabled = false;
		adManager.requestConsent();
		
		// AppState is created lazily, and appUpdater is built at most once per activity instance,
		// only when the update check is enabled.
		if (AppState.instance == null) {
			AppState.instance = new AppState();
		}
		if (AppState.instance.updateCheckEnabled) {
			if (appUpdater == null) {
				AppUpdater updater = new AppUpdater(this);
				updater.versionType = 1;
				updater.updateType = 2;
				// Static field, lowercased with the device's default locale.
				AppUpdater.appName = getString(R.string.app_name).toLowerCase(Locale.getDefault());
				appUpdater = updater.build();
			}
		}
	}
	
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.file_menu, menu);
		MenuItem searchItem = menu.findItem(R.id.actionSearch);
		
		SearchView searchView = (SearchView) searchItem.getActionView();
		
		// Listener to handle expanding and collapsing of the SearchView
		searchItem.setOnActionExpandListener(new SearchMenuExpandListener(this, menu, 1));
		
		// Listener to handle text changes in the SearchView query
		searchView.setOnQueryTextListener(new FileSearchListener(this));
		
		// While a selection is active, search and sort are hidden and cancel is shown; otherwise
		// the reverse.
		if (selection.active) {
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
	public final void onDestroy() {
		// Each dialog is dismissed before destruction so none stays attached to a dead window.
		if (compressTask != null) {
			compressTask.dismissDialog();
		}
		if (extractTask != null) {
			extractTask.dismissDialog();
		}
		if (deleteTask != null) {
			deleteTask.dismissDialog();
		}
		// unregisterReceiver throws for a receiver that is not registered; catching it lets
		// super.onDestroy and the ad cleanup still run.
		try {
			unregisterReceiver(convertingReceiver);
			unregisterReceiver(convertingFinishedReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
		if (adManager != null) {
			AdLifecycle lifecycle = adManager.current;
			if (lifecycle != null) {
				lifecycle.onDestroy();
			}
		}
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The two checks are independent, and the super result is returned, so these items are not
		// reported as consumed here.
		if (id == R.id.sort) {
			DialogUtils.showSortDialog(context, false, new FileListCallbacks(this, 1));
		}
		if (id == R.id.cancel) {
			selection.clearSelection();
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public final void onPause() {
		super.onPause();
		if (adManager != null) {
			AdLifecycle lifecycle = adManager.current;
			if (lifecycle != null) {
				lifecycle.onPause();
			}
		}
	}
	
	@Override
	public final void onRefresh() {
		loadFiles(rootPath, searchQuery);
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		if (adManager != null) {
			AdLifecycle lifecycle = adManager.current;
			if (lifecycle != null) {
				lifecycle.onResume();
			}
		}
		// The ReloadRunnable is posted on pathList to run 100 ms after resume.
		pathList.postDelayed(new androidx.constraintlayout.helper.widget.ReloadRunnable(this, 11), 100L);
		// Handle the result of a finished background operation
		if (!ZipFileOperationService.running) {
			if (compressTask != null) {
				compressTask.dismissDialog();
			}
			// Only result code 0 clears the selection and checks the output location; any other
			// code leaves everything as it is.
			if (ZipFileOperationService.resultCode == 0) {
				if (selection != null) {
					selection.clearSelection();
				}
				if (ZipFileOperationService.outputLocation == 3) {
					// Resetting outputLocation to -1 makes this branch run once per finished
					// operation rather than on every resume.
					ZipFileOperationService.outputLocation = -1;
					// Operation type 0 shows the compress message; any other value shows the
					// extract message.
					if (ZipFileOperationService.operationType == 0) {
						FileHelpers.showCompressFinished(context, true);
					} else {
						FileHelpers.showExtractFinished(context, true);
					}
				}
				// Location 3 is reset to -1 above before this check, so at most one of the two
				// branches runs per resume.
				if (ZipFileOperationService.outputLocation == 2) {
					// The output name becomes the search query, so the reloaded listing is
					// filtered down to it. Resetting outputLocation makes this run once per
					// finished operation, as for location 3.
					ZipFileOperationService.outputLocation = -1;
					searchQuery = ZipFileOperationService.outputName;
					loadFiles(rootPath, searchQuery);
				}
			}
		}
	}
	
	@Override
	public final void onStart() {
		super.onStart();
		if (adManager != null) {
			AdLifecycle lifecycle = adManager.current;
			if (lifecycle != null) {
				lifecycle.onStart();
			}
		}
	}
	
	@Override
	public final void onStop() {
		super.onStop();
		if (adManager != null) {
			AdLifecycle lifecycle = adManager.current;
			if (lifecycle != null) {
				lifecycle.onStop();
			}
		}
	}
	
	public final void startZipService() {
		// Clears the shared cancel flag before the service starts, so a cancel set during an
		// earlier run does not carry over.
		SettingsStore.getInstance().cancelRequested = false;
		
		Intent s = new Intent(activity, ZipFileOperationService.class);
		
		// From API 26, startForegroundService is the route for starting the service; older
		// versions call startService directly.
		if (android.os.Build.VERSION.SDK_INT >= 26) {
			NotificationChannelFactory.startForegroundService(activity, s);
		} else {
			activity.startService(s);
		}
	}
}
