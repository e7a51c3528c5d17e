/*
 * Runs the app's main screen. On creation it goes fullscreen, asks for storage access, wires six
 * category tiles to pickers or view-hiding listeners, lists the device's storage volumes, and
 * registers receivers for the "converting" and "converting_finished" broadcasts. Files sent to the
 * activity reach handleIntent, which gathers their URIs, picks out the ones with an archive
 * extension, and shows a compress-or-extract dialog whose choice goes to an
 * OptionSelectionListener. startCompression and startBatchExtraction launch the two services.
 * onResume reads the static result fields those services share, together with the
 * "zip_operation_update" preference flag, to dismiss the shared progress dialog and show a
 * finished message once.
 */
package henry.zip.file.extractor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.images.StrategyHolder;

import com.bumptech.glide.DialogUtils;
import com.bumptech.glide.PreferenceUtils;
import com.bumptech.glide.FileHelpers;
import com.bumptech.glide.EntryHelpers;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

import henry.app.money.GoogleInAppBillingActivity;
import henry.zip.file.extractor.service.BatchZipExtractionService;
import henry.zip.file.extractor.service.ZipFileOperationService;

import compat.NotificationChannelFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.dialogs.ActionClickListener;
import dialogs.DialogBuilder;
import app.dialogs.DismissClickListener;
import app.dialogs.LanguageItem;

import app.ads.AdManager;
import ads.AdMenuVisibilityListener;

import lifecycle.ConversionReceiver;
import app.lifecycle.OptionSelectionListener;

import app.callbacks.BackPressHandler;
import app.callbacks.ActivityResultHandler;
import app.callbacks.ServiceEventHandler;
import app.callbacks.PickerClickListener;
import app.callbacks.HideViewClickListener;

import app.ui.StorageVolumeAdapter;

import app.extractor.CompressionOptionListener;
import app.extractor.DialogDismissListener;
import extractor.PermissionRequester;

import app.picker.FilePicker;

public class MainActivity extends AppCompatActivity {
    /**
     * Receives "converting_finished" broadcasts. It is created and registered in onCreate and
     * unregistered in onDestroy.
     */
    public ConversionReceiver finishedReceiver;
    /**
     * Receives "converting" broadcasts, with the same register and unregister points as
     * finishedReceiver.
     */
    public ConversionReceiver convertingReceiver;
    public AdManager adManager;
    /**
     * Both this field and context point at this instance once onCreate has run, and are null
     * before then.
     */
    public MainActivity activity;
    public MainActivity context;
    /**
     * Set by startCompression when it shows the progress dialog. onResume dismisses it only when
     * neither service is running.
     */
    public StrategyHolder progressDialog;
    public FilePicker filePicker;

    public DialogBuilder dialogBuilder;
    /**
     * onResume compares each service's resultCode with this value. A match, together with
     * outputLocation 3, shows the finished message.
     */
    public static final int initialFlag = 0;


    /**
     * Added to the back-press dispatcher in onCreate.
     */
    public final BackPressHandler backPressHandler = new BackPressHandler(this, 2);

    /**
     * Registered in a field initializer, so it exists before the activity reaches STARTED, as
     * registerForActivityResult requires. onCreate passes it to the storage-access request.
     */
    public final ActivityResultLauncher<Intent> activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 0));

    /**
     * Placed after the URI count in showFileCountDialog's message.
     */
    public String fileLabel;
    /**
     * Replaced with a new list each time handleIntent receives at least one URI. It keeps only the
     * URIs whose extension matched, in the order they arrived.
     */
    public ArrayList<Uri> archiveUris;



    /**
     * The layout is wired in this order: window flags, content, storage request, tile listeners,
     * volume list, receivers, back handler, ads, then the dialog builder.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_main);

        activity = this;
        context = this;
        filePicker = new FilePicker(this);

        // initialize launcher
        ActivityResultLauncher<PickVisualMediaRequest> imagePickerLauncher = registerForActivityResult(new ActivityResultContracts.PickMultipleVisualMedia(30), new ActivityResultHandler(this, 1));
        // get storage volumes in user's phone
        StorageManager storageManager = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
        // getStorageVolumes needs API 24 or later. The returned list feeds the adapter below.
        List<StorageVolume> volumes = storageManager.getStorageVolumes();

        // initialize views
        RelativeLayout parentLayout = findViewById(R.id.parent_layout);

        LinearLayout videos = findViewById(R.id.videos);
        LinearLayout images = findViewById(R.id.images);
        LinearLayout download = findViewById(R.id.download);
        LinearLayout compress = findViewById(R.id.compress);
        LinearLayout extracted = findViewById(R.id.extracted);
        LinearLayout archive = findViewById(R.id.archive);

        // Storage access is requested on every creation, before the rest of the screen is wired.
        PermissionRequester.requestStorageAccess(context, new ServiceEventHandler(this, 2), parentLayout, activityLauncher);




        // Videos and images share one multiple-media picker, limited to 30 items, and differ only
        // in the integer passed.
        videos.setOnClickListener(new PickerClickListener(this, imagePickerLauncher, 0));
        images.setOnClickListener(new PickerClickListener(this, imagePickerLauncher, 1));
        // Download, compress and extracted share one listener class, told apart by 0, 1 and 2.
        download.setOnClickListener(new HideViewClickListener(this, 0));
        compress.setOnClickListener(new HideViewClickListener(this, 1));
        extracted.setOnClickListener(new HideViewClickListener(this, 2));
        // The archive tile gets the parent layout instead of a launcher.
        archive.setOnClickListener(new PickerClickListener(this, parentLayout, 2));


        RecyclerView fileRecycle = findViewById(R.id.file_recycle);
        fileRecycle.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets one entry per storage volume found above.
        StorageVolumeAdapter adapter = new StorageVolumeAdapter(volumes, this);
        fileRecycle.setAdapter(adapter);
        // set receivers for listening to conversion progress and completion broadcasts
        finishedReceiver = EntryHelpers.newReceiver(new ServiceEventHandler(this, 3));
        convertingReceiver = EntryHelpers.newReceiver(new ServiceEventHandler(this, 0));

        // SDK_INT above 32 means API 33 and later, where registration goes through the
        // NotificationChannelFactory helper. Older releases use the plain registerReceiver.
        if(Build.VERSION.SDK_INT > 32){
            NotificationChannelFactory.registerReceiver(this, finishedReceiver, new IntentFilter("converting_finished"));
            NotificationChannelFactory.registerReceiver(this, convertingReceiver, new IntentFilter("converting"));
        }
        else{
            registerReceiver(finishedReceiver, new IntentFilter("converting_finished"));
            registerReceiver(convertingReceiver, new IntentFilter("converting"));
        }

        // Passing this activity as lifecycle owner removes the callback automatically when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, backPressHandler);



        // The ad container and banner space are assigned before the menu listener is attached and
        // consent is requested.
        adManager = new AdManager(this, findViewById(R.id.ad_layout));
        // Initialize LinearLayout for banner ads
        adManager.bannerContainer = findViewById(R.id.ad_space);
        // Listen for action bar menu visibility changes
        ActionBar supportActionBar = getSupportActionBar();
        // getSupportActionBar can return null. The menu-visibility listener is attached only when
        // an action bar exists.
        if (supportActionBar != null) {
            supportActionBar.addOnMenuVisibilityListener(new AdMenuVisibilityListener(adManager));
        }
        adManager.enabled = true;
        adManager.requestConsent();

        // dialogBuilder is null on every fresh instance, so this runs on each creation.
        // DialogBuilder.tag is static and is overwritten each time with the app name lowercased in
        // the default locale.
        if (dialogBuilder == null) {
            DialogBuilder builder = new DialogBuilder(this);
            builder.kind = 1;
            builder.count = 2;
            DialogBuilder.tag = getString(R.string.app_name).toLowerCase(Locale.getDefault());
            dialogBuilder = builder.build();
        }


    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Returning true lets the inflated menu be shown.
        return true;

    }

    /**
     * The message is the list size, a space, then fileLabel. For example, two URIs with fileLabel
     * "files" give "2 files". The URI list is wrapped in a StrategyHolder with 23 for the compress
     * dialog. The parameter hides the activity field.
     */
    public final void showFileCountDialog(MainActivity activity, java.util.List<Uri> uris) {
        String msg = uris.size() + " " + fileLabel;
        DialogUtils.showCompressDialog(activity, msg, "", new StrategyHolder(this, uris, 23));
    }

    @Override
    public final void onDestroy() {
        // Receivers are unregistered after super.onDestroy.
        super.onDestroy();

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. Catching it here keeps the ad cleanup below running.
        try {
            unregisterReceiver(convertingReceiver);
            unregisterReceiver(finishedReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // current may be null, so each lifecycle forward checks it first.
        if (adManager != null && adManager.current != null) {
            adManager.current.onDestroy();
        }

    }

    @Override
    public final void onNewIntent(Intent intent) {
        // Runs before super.onNewIntent and uses the passed intent, so getIntent() is not updated.
        // The start intent is handled once storage access is granted (ServiceEventHandler kind 2,
        // or ActivityResultHandler after the settings screen).
        handleIntent(intent);
        super.onNewIntent(intent);
    }

    /**
     * When ClipData is present, every clip item's URI is taken; otherwise the single intent data
     * URI is used. A null intent, or one with no URIs, does nothing, and archiveUris keeps its old
     * contents.
     */
    public final void handleIntent(Intent intent) {
        java.util.List<Uri> uri = new ArrayList<>();
        if (intent != null) {
            ClipData clipData = intent.getClipData();
            if (clipData == null) {
                Uri singleUri = intent.getData();
                if (singleUri != null) {
                    uri.add(singleUri);
                }
            } else {
                ClipData clip = intent
                        .getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        ClipData.Item path = clip.getItemAt(i);
                        if (path != null) {
                            uri.add(path.getUri());
                        }
                    }
                }
            }

            if (uri.size() > 0) {
                // Any archive URIs from an earlier intent are discarded here.
                archiveUris = new ArrayList<>();
                boolean isArchiveFile = false;

                for (Uri contentUri : uri) {
                    // fromSingleUri returns null on releases before API 19. Such a URI is skipped.
                    DocumentFile file = DocumentFile.fromSingleUri(activity, contentUri);

                    if (file == null) {
                        continue; // Skip to the next iteration
                    }

                    String name = file.getName();

                    if (name == null) {
                        // A null display name skips that one URI, as a null DocumentFile does.
                        continue;
                    }

                    Log.e("eeeee", " name = " + name);

                    // only the first 15 archive extensions are checked
                    String[] extensions = FileHelpers.archiveExtensions;
                    // Reads exactly the first 15 entries, so FileHelpers.archiveExtensions must hold at least 15 or this
                    // throws ArrayIndexOutOfBoundsException. The name's extension must equal an
                    // entry, so each URI is added once at most.
                    for (int i = 0; i < 15; i++) {
                        // Both sides are lowercased, so a name whose extension differs from an
                        // entry only in letter case still matches.
                        if (extensions[i].toLowerCase().equals(FileHelpers.extensionOf(name).toLowerCase())) {
                            archiveUris.add(contentUri);
                            // Once any URI matches, isArchiveFile stays true for the rest of the
                            // loop.
                            isArchiveFile = true;
                        }
                    }
                }

                // Counts every received URI, not only archives. For example, three shared files of
                // which one matches give "3 " plus the files string, while archiveUris holds one URI.
                String message = uri.size() + " " + getString(R.string.files);

                // get(0) is valid because this branch needs at least one URI.
                Log.e("eeeee", "path = " + uri.get(0));

                // The listener gets the message, every received URI, the archive flag, and the
                // archive-only subset, so it can act on either list.
                OptionSelectionListener callback = new OptionSelectionListener(this, message, uri, isArchiveFile, archiveUris);

                // A new dialog is built on each call, so repeated intents each show their own
                // dialog.
                Dialog dialog = new Dialog(activity);
                dialog.setContentView(R.layout.intent_file_options);

                final RadioButton compress = dialog.findViewById(R.id.compress_to);
                RadioButton extract = dialog.findViewById(R.id.extract_to);
                TextView cancel = dialog.findViewById(R.id.cancel);
                TextView done = dialog.findViewById(R.id.ok);
                RadioGroup radioGroup = dialog.findViewById(R.id.radio_group);

                TextView fileName = dialog.findViewById(R.id.file_name);
                fileName.setText(message);

                // Done hands the radio group, the dialog and the callback to
                // CompressionOptionListener, which reads the chosen option.
                done.setOnClickListener(new CompressionOptionListener(radioGroup, activity, dialog,callback));

                cancel.setOnClickListener(new DialogDismissListener(dialog, 1));

                // The back key and touches outside the dialog do not close it.
                dialog.setCancelable(false);
                // The window size and background are set after setContentView and before show. The
                // width is full screen, the height wraps the content, and the transparent
                // background lets the layout's own drawable show.
                dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.show();
            }
        }
    }

    /**
     * Counts an ad impression, then starts BatchZipExtractionService with an intent that carries
     * no extras. On API 26 and later it starts as a foreground service through the helper.
     */
    public final void startBatchExtraction() {
        if (adManager != null) {
            adManager.countImpression();
        }

        Intent serviceIntent = new Intent(activity, BatchZipExtractionService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelFactory.startForegroundService(activity, serviceIntent);
        } else {
            activity.startService(serviceIntent);
        }
    }

    /**
     * Without the stored "notification_permission" flag, only the permission request runs, and
     * ServiceEventHandler kind 1 receives the outcome. Otherwise it stores the progress dialog for
     * onResume, counts an impression, and starts ZipFileOperationService the same way
     * startBatchExtraction starts its service.
     */
    public final void startCompression() {
        if (!PreferenceUtils.getFlag(activity, "notification_permission")) {
            PermissionRequester.requestNotificationPermission(activity, new ServiceEventHandler(this, 1));
        } else {
            progressDialog = DialogUtils.showProgress(activity, getString(R.string.compressing));
            if (adManager != null) {
                adManager.countImpression();
            }

            Intent serviceIntent = new Intent(activity, ZipFileOperationService.class);
            Log.e("eeeee", "compress to");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannelFactory.startForegroundService(activity, serviceIntent);
            } else {
                activity.startService(serviceIntent);
            }
        }
    }

    /**
     * Every item handled here returns true. Any other id falls through to super.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // ACTION_SENDTO with a "mailto:" URI narrows the choice to email apps. resolveActivity is
        // checked on the bare intent, and when no app handles it an info alert is shown instead of
        // the chooser.
        if (id == R.id.action_contact_us) {
            String email = "contact@mail.example";
            String subject = getString(R.string.app_name);
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);

            String chooserTitle = getString(R.string.prompt_choose_email_client);
            Intent chooser = Intent.createChooser(intent, chooserTitle);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(chooser);
            }
            else {
                String title = getString(R.string.info);
                String msg = getString(R.string.prompt_email_client_not_found);
                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setTitle(title)
                        .setMessage(msg)
                        .setPositiveButton(R.string.okay, new DismissClickListener(0))
                        .create()
                        .show();
            }

            return true;
        }

        else if (id == R.id.remove_ads) {
            // Opens the billing screen only when Play services report SUCCESS, using adManager's
            // activity as the context. Otherwise nothing opens, and the item still counts as
            // handled.
            if(adManager != null) {
                GoogleApiAvailabilityLight availability = GoogleApiAvailabilityLight.getInstance();
                Activity adActivity = adManager.activity;
                if (availability.isGooglePlayServicesAvailable(adActivity) == ConnectionResult.SUCCESS) {
                    adActivity.startActivity(new Intent(adActivity, GoogleInAppBillingActivity.class));
                }
            }
            return true;
        }

        else if (id == R.id.action_share) {
            // The shared text is the app name, a newline, then the store URL string followed by
            // the package name.
            String url = getString(R.string.rate_us_play_store) + getPackageName();
            String subject = getString(R.string.app_name);
            String text = subject + "\n" + url;

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);

            String chooserTitle = getString(R.string.prompt_share);
            startActivity(Intent.createChooser(intent, chooserTitle));

            return true;
        }
        else if (id == R.id.action_rate_us) {
            EntryHelpers.openStorePage(this);
            return true;
        }
        else if (id == R.id.action_more_apps) {
            String url = getString(R.string.more_apps_play_store);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
            return true;
        }
        else if (id == R.id.action_privacy_policy) {
            String url = getString(R.string.privacy_policy);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
            return true;
        }
        else if (id == R.id.action_language) {
            // On API 33 and later this opens the system's per-app language screen for this
            // package. Older releases show the in-app list below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Intent intent = new Intent("android.settings.APP_LOCALE_SETTINGS");
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            } else {
                // The list holds 68 codes. setItems reports the tapped position within
                // R.array.languages to ActionClickListener, which holds this list.
                ArrayList<LanguageItem> languageCodes = new ArrayList<>();
                languageCodes.add(new LanguageItem("en"));
                languageCodes.add(new LanguageItem("sq"));
                languageCodes.add(new LanguageItem("am"));
                languageCodes.add(new LanguageItem("ar"));
                languageCodes.add(new LanguageItem("az"));
                languageCodes.add(new LanguageItem("be"));
                languageCodes.add(new LanguageItem("bn"));
                languageCodes.add(new LanguageItem("bs"));
                languageCodes.add(new LanguageItem("bg"));
                languageCodes.add(new LanguageItem("km"));
                languageCodes.add(new LanguageItem("ca"));
                languageCodes.add(new LanguageItem("zh"));
                languageCodes.add(new LanguageItem("hr"));
                languageCodes.add(new LanguageItem("cs"));
                languageCodes.add(new LanguageItem("da"));
                languageCodes.add(new LanguageItem("nl"));
                languageCodes.add(new LanguageItem("et"));
                languageCodes.add(new LanguageItem("fil"));
                languageCodes.add(new LanguageItem("fi"));
                languageCodes.add(new LanguageItem("fr"));
                languageCodes.add(new LanguageItem("ka"));
                languageCodes.add(new LanguageItem("de"));
                languageCodes.add(new LanguageItem("el"));
                languageCodes.add(new LanguageItem("gu"));
                languageCodes.add(new LanguageItem("ht"));
                languageCodes.add(new LanguageItem("iw"));
                languageCodes.add(new LanguageItem("hi"));
                languageCodes.add(new LanguageItem("hu"));
                languageCodes.add(new LanguageItem("is"));
                languageCodes.add(new LanguageItem("in"));
                languageCodes.add(new LanguageItem("it"));
                languageCodes.add(new LanguageItem("ja"));
                languageCodes.add(new LanguageItem("kk"));
                languageCodes.add(new LanguageItem("ko"));
                languageCodes.add(new LanguageItem("ky"));
                languageCodes.add(new LanguageItem("lv"));
                languageCodes.add(new LanguageItem("lt"));
                languageCodes.add(new LanguageItem("mk"));
                languageCodes.add(new LanguageItem("mg"));
                languageCodes.add(new LanguageItem("ms"));
                languageCodes.add(new LanguageItem("mr"));
                languageCodes.add(new LanguageItem("mn"));
                languageCodes.add(new LanguageItem("ne"));
                languageCodes.add(new LanguageItem("nb"));
                languageCodes.add(new LanguageItem("om"));
                languageCodes.add(new LanguageItem("fa"));
                languageCodes.add(new LanguageItem("pl"));
                languageCodes.add(new LanguageItem("pt"));
                languageCodes.add(new LanguageItem("pa"));
                languageCodes.add(new LanguageItem("ro"));
                languageCodes.add(new LanguageItem("ru"));
                languageCodes.add(new LanguageItem("sr"));
                languageCodes.add(new LanguageItem("sk"));
                languageCodes.add(new LanguageItem("sl"));
                languageCodes.add(new LanguageItem("es"));
                languageCodes.add(new LanguageItem("sw"));
                languageCodes.add(new LanguageItem("sv"));
                languageCodes.add(new LanguageItem("tg"));
                languageCodes.add(new LanguageItem("ta"));
                languageCodes.add(new LanguageItem("te"));
                languageCodes.add(new LanguageItem("th"));
                languageCodes.add(new LanguageItem("ti"));
                languageCodes.add(new LanguageItem("tr"));
                languageCodes.add(new LanguageItem("tk"));
                languageCodes.add(new LanguageItem("uk"));
                languageCodes.add(new LanguageItem("ur"));
                languageCodes.add(new LanguageItem("uz"));
                languageCodes.add(new LanguageItem("vi"));
                String[] appLanguages = getResources().getStringArray(R.array.languages);
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                builder.setItems(appLanguages, new ActionClickListener(languageCodes, 0, this)).setPositiveButton(R.string.done, new DismissClickListener(1));

                builder.create().show();
            }
            return true;
        }
        else if (id == R.id.action_exit) {
            // finish ends only this activity, and onDestroy then unregisters the receivers.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        // Ad lifecycle calls follow the activity's own callbacks, here and in onResume, onStart
        // and onStop.
        super.onPause();
        if (adManager != null && adManager.current != null) {
            adManager.current.onPause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (adManager != null && adManager.current != null) {
            adManager.current.onResume();
        }

        // Acts only when a service has raised "zip_operation_update". The flag is cleared at the
        // end, so each update is handled on one resume.
        if (PreferenceUtils.getFlag(context, "zip_operation_update")) {
            if (!ZipFileOperationService.running) {
                // The dialog is dismissed only when neither service is running.
                if (progressDialog != null && !BatchZipExtractionService.running) {
                    progressDialog.dismissDialog();
                }

                // Acts only when resultCode equals initialFlag (0) and outputLocation is 3.
                // Resetting outputLocation to -1 means the outcome is handled once, even if the
                // update flag is raised again before the service runs anew.
                if (ZipFileOperationService.resultCode == initialFlag &&
                        ZipFileOperationService.outputLocation == 3) {
                    ZipFileOperationService.outputLocation = -1;

                    // operationType 0 shows the compress-finished message. Any other value shows
                    // the extract-finished message.
                    if (ZipFileOperationService.operationType == 0) {
                        FileHelpers.showCompressFinished(context, false);
                    } else {
                        FileHelpers.showExtractFinished(context, false);
                    }
                }
            }

            // Both services share progressDialog, so it is dismissed only once neither service
            // is running.
            if (!BatchZipExtractionService.running) {
                if (progressDialog != null && !ZipFileOperationService.running) {
                    progressDialog.dismissDialog();
                }

                if (BatchZipExtractionService.resultCode == initialFlag &&
                        BatchZipExtractionService.outputLocation == 3) {
                    BatchZipExtractionService.outputLocation = -1;

                    // The batch service's result shows a message only when its operationType is 1.
                    if (BatchZipExtractionService.operationType == 1) {
                        FileHelpers.showExtractFinished(context, false);
                    }
                }
            }

            // Cleared even when a service is still running. In that case the dialog stays up until
            // the flag is raised again.
            PreferenceUtils.putFlag(context, "zip_operation_update", false);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Forwards start to the current ad when one exists.
        if (adManager != null && adManager.current != null) {
            adManager.current.onStart();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Forwards stop to the current ad after the activity's own onStop.
        if (adManager != null && adManager.current != null) {
            adManager.current.onStop();
        }
    }
}
