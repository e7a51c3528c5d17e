/*
 * Drives MainActivity under Robolectric through its jobs: the home screen and volume list, the
 * folder and archive tiles, picked media to compress, files shared in by intent, the service
 * broadcasts and the menu. Each test prepares the device through TestDevice or setAccess and
 * builds the activity with start. It then acts through click, button, choose and compressDialog,
 * each of which idles the main looper so posted work and new dialogs appear before the next
 * assertion. Results are read from the latest dialog, the next started activity or service, and
 * the fields of the SettingsStore singleton, which setUp clears before each test.
 */
package henry.zip.file.extractor;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.PreferenceUtils;
import com.karumi.dexter.DexterActivity;

import henry.zip.file.extractor.service.BatchZipExtractionService;
import henry.zip.file.extractor.service.ZipFileOperationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import extractor.TaskRunner;
import settings.SettingsStore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Static state such as SettingsStore, FileListActivity.sortBy and the service result fields is set
 * or reset by the tests themselves rather than by the runner.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The application of the current test, used for system services, broadcasts and the preference
     * flags the activity reads.
     */
    Application app = RuntimeEnvironment.getApplication();

    /** Answers the display name of content://names/NAME, as a document provider does. */
    public static class Names extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            if (!u.getLastPathSegment().equals("noname")) c.addRow(new Object[]{u.getLastPathSegment()});
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        // Registers Names under the authority names, so every uri() value resolves to it through
        // the content resolver.
        Robolectric.setupContentProvider(Names.class, "names");
        // The singleton keeps the last job handed to a service; clearing files and mode keeps
        // assertions on them from passing on values left by an earlier test.
        SettingsStore.getInstance().files = null;
        SettingsStore.getInstance().mode = -1;
    }

    static void idle() {
        // Runs the main-looper tasks due within the next 100 ms, so posted work runs before the
        // test checks the screen; anything delayed longer stays pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static Dialog dialog() {
        // The most recently shown dialog of any kind; title, message and button cast it to
        // AlertDialog and throw ClassCastException if a custom dialog is on top.
        return ShadowDialog.getLatestDialog();
    }

    static void click(View v) {
        // Idling after the click lets the listener's posted work, and any dialog it opens, appear
        // before the caller looks.
        v.performClick();
        idle();
    }

    static void button(int which) {
        // which is an AlertDialog button constant such as BUTTON_POSITIVE or BUTTON_NEGATIVE.
        click(((AlertDialog) dialog()).getButton(which));
    }

    static String title() {
        return shadowOf((AlertDialog) dialog()).getTitle().toString();
    }

    static String message() {
        return shadowOf((AlertDialog) dialog()).getMessage().toString();
    }

    static Uri uri(String name) {
        return Uri.parse("content://names/" + name);
    }

    static Intent shared(String action, String... names) {
        Intent i = new Intent(action);
        // The first name becomes the clip's first item and the rest are appended in order; names
        // must hold at least one, or names[0] throws.
        ClipData clip = ClipData.newRawUri("", uri(names[0]));
        for (int n = 1; n < names.length; n++) clip.addItem(new ClipData.Item(uri(names[n])));
        // The files travel only in the clip data, with no EXTRA_STREAM, so the dialog count comes
        // from the clip items.
        i.setClipData(clip);
        return i;
    }

    ActivityController<MainActivity> ctl;

    MainActivity start(Intent intent) {
        // Marks the notification question as settled so a job starts without the notification
        // explanation; pickedImagesAreCompressed and acceptedNotificationExplanationAsksTheSystem
        // clear it to reach that dialog.
        PreferenceUtils.putFlag(app, "notification_permission", true);
        // setup runs create, start, postCreate, resume and visible, so the start intent is handled
        // as on a real launch.
        ctl = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return ctl.get();
    }

    void share(Intent i) {
        // Delivers a new intent to the running activity, as when a file is shared while the app is
        // already open.
        ctl.newIntent(i);
        idle();
    }

    /** The "N files" dialog: tick a choice (0 none) and press OK. */
    void choose(String message, int choice) {
        Dialog d = dialog();
        assertEquals(message, text(d, R.id.file_name));
        // Choice 0 presses OK with nothing ticked, which sharedFileChoiceRules uses to reach the
        // select-an-option toast.
        if (choice != 0) click(d.findViewById(choice));
        click(d.findViewById(R.id.ok));
    }

    void setAccess(int mode) {
        // Sets the app op behind all-files access for this app; MODE_ALLOWED grants it, while
        // MODE_IGNORED withholds it and makes the activity show the storage access dialog.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), mode);
    }

    MainActivity ready() {
        TestDevice.ready();
        return start(new Intent(Intent.ACTION_MAIN));
    }

    Intent nextStarted(Activity a) {
        // Removes and returns the next activity started by a, or null if none, so successive calls
        // read the starts in order.
        return shadowOf(a).getNextStartedActivity();
    }

    String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The compress dialog (DialogUtils.showCompressDialog): type the name, pick the format, OK. */
    void compressDialog(String title, String name, int format) {
        Dialog d = dialog();
        assertEquals(title, text(d, R.id.compress_title));
        ((EditText) d.findViewById(R.id.archive_name)).setText(name);
        // format is the id of a format choice such as R.id.format_7z or R.id.format_tar.
        click(d.findViewById(format));
        click(d.findViewById(R.id.ok));
    }

    void assertServiceStarted(Class<?> service) {
        // Removes the next started service; if none was started, getComponent on null throws and
        // fails the test.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(service.getName(), started.getComponent().getClassName());
    }

    // Job 1: the home screen, then the files of the start intent once access is granted.
    @Test
    public void startShowsHomeAndHandlesStartIntent() {
        TestDevice.ready();
        // One shared file at launch, so once the home screen is up the one-file choice dialog is
        // showing.
        MainActivity a = start(shared(Intent.ACTION_SEND, "photos.zip"));
        RecyclerView volumes = a.findViewById(R.id.file_recycle);
        // Only the primary volume added by TestDevice.ready exists, so the list has one row.
        assertEquals(1, volumes.getAdapter().getItemCount());
        assertEquals("Internal storage", ((TextView) volumes.getChildAt(0).findViewById(R.id.textView2)).getText().toString());
        for (int id : new int[]{R.id.videos, R.id.images, R.id.download, R.id.compress, R.id.extracted, R.id.archive}) {
            assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
        }
        assertNotNull(a.findViewById(R.id.ad_space));
        // The count follows the clip items: one shared uri gives "1 files".
        assertEquals("1 files", text(dialog(), R.id.file_name));
    }

    /** Starts with a shared file and no all-files access, and comes back from the settings screen. */
    MainActivity backFromAccessSettings(boolean granted) {
        // With the app op withheld, launch shows the storage access dialog instead of the
        // shared-file dialog.
        setAccess(AppOpsManager.MODE_IGNORED);
        MainActivity a = start(shared(Intent.ACTION_SEND, "photos.zip"));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.storage_access_title), shadowOf(ask).getTitle().toString());
        click(ask.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent settings = nextStarted(a);
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        assertEquals("package:" + a.getPackageName(), settings.getDataString());
        // Granting only after the settings screen opened stands for the user's choice there; as
        // the result code is cancelled either way, the outcome depends on the app op read on
        // return.
        if (granted) setAccess(AppOpsManager.MODE_ALLOWED);
        // The settings screen reports a cancelled result whatever the user chose there.
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
        idle();
        return a;
    }

    // Job 1: without all-files access the settings screen is asked for; a refusal closes the app,
    // a grant goes on to the files of the start intent.
    @Test
    public void storageAccessThroughSettingsScreen() {
        // Only the volume is added here, because backFromAccessSettings sets the access itself.
        TestDevice.addPrimaryVolume();
        MainActivity a = backFromAccessSettings(false);
        // Refused: the permission denied dialog appears, and its OK finishes the activity.
        assertEquals(a.getString(R.string.permission_denied), title());
        button(AlertDialog.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
        // A second launch on the same device, granted this time, reaches the one-file choice
        // dialog.
        backFromAccessSettings(true);
        assertEquals("1 files", text(dialog(), R.id.file_name));
    }

    // Job 2: a storage volume row opens the file list at the volume root.
    @Test
    public void volumeRowsOpenFileList() {
        TestDevice.ready();
        File sd = new File(TestDevice.storage().getParentFile(), "sd");
        // Adds a removable, non-primary volume beside the primary one, so the list shows two rows
        // with the SD card second.
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
                "sd", sd, "SD", Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(false).setIsRemovable(true).build());
        MainActivity a = start(new Intent(Intent.ACTION_MAIN));
        RecyclerView volumes = a.findViewById(R.id.file_recycle);
        assertEquals(a.getString(R.string.sd_card), ((TextView) volumes.getChildAt(1).findViewById(R.id.textView2)).getText().toString());
        File[] roots = {TestDevice.storage(), sd};
        for (int n = 0; n < 2; n++) {
            click(volumes.getChildAt(n));
            Intent i = nextStarted(a);
            assertEquals(FileListActivity.class.getName(), i.getComponent().getClassName());
            assertEquals(roots[n].getPath(), i.getStringExtra("path"));
            // Only the SD card opens with from_sd_card.
            assertEquals(n == 1, i.getBooleanExtra("from_sd_card", n == 0));
        }
    }

    // Job 3: the Download, Compressed and Extracted tiles open (and create) their folders.
    @Test
    public void folderTilesOpenTheirFolders() {
        MainActivity a = ready();
        int[] tiles = {R.id.download, R.id.compress, R.id.extracted};
        String[] folders = {"Download", "Zip Extractor-Compressed", "Zip Extractor-Extracted"};
        for (int n = 0; n < 3; n++) {
            // A non-zero value before each tap makes a reset visible; nothing is asserted about it
            // for Download.
            FileListActivity.sortBy = 2;
            click(a.findViewById(tiles[n]));
            Intent i = nextStarted(a);
            assertEquals(FileListActivity.class.getName(), i.getComponent().getClassName());
            File folder = new File(TestDevice.storage(), folders[n]);
            assertEquals(folder.getPath(), i.getStringExtra("path"));
            // The folder exists after the tap whether or not it did before.
            assertTrue(folder.isDirectory());
            // The Compressed and Extracted folders always open sorted by name.
            if (n > 0) assertEquals(0, FileListActivity.sortBy);
        }
    }

    // Job 5: the Archive tile opens the archive screen, once storage access is there.
    @Test
    public void archiveTileOpensArchiveScreen() {
        MainActivity a = ready();
        // Access is withdrawn after launch, so the home screen is up and the Archive tap itself
        // must ask for it.
        setAccess(AppOpsManager.MODE_IGNORED);
        click(a.findViewById(R.id.archive));
        assertEquals(a.getString(R.string.storage_access_title), title());
        // Declining the access dialog leads to the permission denied dialog, and no screen is
        // opened.
        button(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(a.getString(R.string.permission_denied), title());
        assertNull(nextStarted(a));
        setAccess(AppOpsManager.MODE_ALLOWED);
        click(a.findViewById(R.id.archive));
        assertEquals(ArchiveActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    // Job 4 (screen part) and the notification prompt: picked images -> compress dialog -> service.
    @Test
    public void pickedImagesAreCompressed() {
        MainActivity a = ready();
        // Cleared so the compress step shows the notification explanation before starting the job.
        PreferenceUtils.putFlag(app, "notification_permission", false);
        // Videos and Images both open the photo picker for a result, differing only in MIME type.
        click(a.findViewById(R.id.videos));
        Intent videos = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_PICK_IMAGES, videos.getAction());
        assertEquals("video/*", videos.getType());
        click(a.findViewById(R.id.images));
        Intent images = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("image/*", images.getType());

        // The picker's answer carries two clip items, which the compress dialog titles as "2
        // images".
        shadowOf(a).receiveResult(images, Activity.RESULT_OK, shared("", "a.jpg", "b.jpg"));
        idle();
        compressDialog("2 images", "holiday", R.id.format_7z);

        // The notification explanation comes first; declining it still starts the job.
        assertEquals(a.getString(R.string.notification_access_title), title());
        // Nothing is started while the explanation is up; the job waits for its answer.
        assertNull(shadowOf(app).getNextStartedService());
        button(AlertDialog.BUTTON_NEGATIVE);
        // Declining still records the flag, so later jobs skip the explanation.
        assertTrue(PreferenceUtils.getFlag(app, "notification_permission"));
        SettingsStore job = SettingsStore.getInstance();
        assertEquals(Arrays.asList(uri("a.jpg"), uri("b.jpg")), job.files);
        assertEquals("holiday", job.archiveName);
        assertEquals("7z", job.format);
        // Mode 0 marks a compress job (extraction uses 1), and inputsAreUris marks the files as
        // content uris rather than file paths.
        assertEquals(0, job.mode);
        assertEquals(3, job.outputLocation);
        assertEquals(0, job.startedBy);
        assertTrue(job.inputsAreUris);
        assertServiceStarted(ZipFileOperationService.class);
        assertEquals(a.getString(R.string.compressing), text(dialog(), R.id.progress_message));
    }

    // Job 4: once notifications were refused, accepting the explanation shows the system prompt;
    // its answer starts the job and ends the request, so the next job asks again.
    @Test
    public void acceptedNotificationExplanationAsksTheSystem() {
        MainActivity a = ready();
        String notify = Manifest.permission.POST_NOTIFICATIONS;
        // The system now reports that a rationale should be shown, the state after an earlier
        // refusal.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(notify, true);
        // Two rounds: the second shows the first request ended, so a new job asks the system
        // again.
        for (int n = 0; n < 2; n++) {
            PreferenceUtils.putFlag(app, "notification_permission", false);
            a.startCompression();
            button(AlertDialog.BUTTON_POSITIVE);
            // The permission request runs in Dexter's own activity; building it from the started
            // intent lets the test answer the request.
            DexterActivity prompt = Robolectric.buildActivity(DexterActivity.class, nextStarted(a)).create().get();
            idle();
            assertEquals(notify, shadowOf(prompt).getLastRequestedPermission().requestedPermissions[0]);
            assertNull(shadowOf(app).getNextStartedService());
            // Even a denial starts the job and closes the prompt activity.
            prompt.onRequestPermissionsResult(0, new String[]{notify}, new int[]{PackageManager.PERMISSION_DENIED});
            idle();
            assertTrue(prompt.isFinishing());
            assertServiceStarted(ZipFileOperationService.class);
        }
    }

    // Job 6: shared files are compressed, or the archives among them extracted.
    @Test
    public void sharedFilesCompressOrExtract() throws Exception {
        ready();
        // A view intent carries its file as data, not clip data, and still counts as one file.
        Intent view = new Intent(Intent.ACTION_VIEW, uri("report.pdf"));
        share(view);
        choose("1 files", R.id.compress_to);
        compressDialog("1 files", "report", R.id.format_tar);
        assertEquals(Arrays.asList(uri("report.pdf")), SettingsStore.getInstance().files);
        assertEquals("tar", SettingsStore.getInstance().format);
        assertEquals(0, SettingsStore.getInstance().mode);
        assertServiceStarted(ZipFileOperationService.class);

        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // A zip with a single empty entry in.txt, registered as the content of b.zip so extraction
        // reads real bytes.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("in.txt"));
        }
        shadowOf(app.getContentResolver()).registerInputStream(uri("b.zip"), new ByteArrayInputStream(zip.toByteArray()));
        // notes.txt has no archive extension, so of the two shared files only b.zip becomes the
        // job.
        share(shared(Intent.ACTION_SEND_MULTIPLE, "b.zip", "notes.txt"));
        choose("2 files", R.id.extract_to);
        SettingsStore job = SettingsStore.getInstance();
        assertEquals(Arrays.asList(uri("b.zip")), job.files);
        assertEquals(1, job.mode);
        assertEquals(3, job.outputLocation);
        assertEquals(0, job.startedBy);
        assertTrue(job.inputsAreUris);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(BatchZipExtractionService.class.getName(), service.getComponent().getClassName());

        // The service runs; its end is reported once, not again when the screen comes back.
        Robolectric.buildService(BatchZipExtractionService.class, service).create().startCommand(0, 1);
        // Each round submits an empty task to TaskRunner's executor, waits for it, then idles the
        // looper for results posted back; four rounds give chained steps time to finish.
        for (int n = 0; n < 4; n++) {
            TaskRunner.executor.submit(() -> { }).get();
            idle();
        }
        // The output folder is the archive name without its extension: b.zip gives
        // Extracted/b/in.txt.
        assertTrue(new File(TestDevice.storage(), "Zip Extractor-Extracted/b/in.txt").exists());
        assertEquals(app.getString(R.string.extract_finished), message());
        // The number of dialogs shown must not grow across the pause and resume that follow.
        int shown = ShadowDialog.getShownDialogs().size();
        ctl.pause().resume();
        idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    // Job 6 rules: a choice is required, only names with an archive extension extract, each once,
    // and a nameless file is left out.
    @Test
    public void sharedFileChoiceRules() {
        ready();
        share(shared(Intent.ACTION_SEND, "notes.txt"));
        Dialog options = dialog();
        // OK with nothing ticked: a toast asks for an option and the dialog stays open.
        choose("1 files", 0);
        assertEquals(app.getString(R.string.select_an_option), ShadowToast.getTextOfLatestToast());
        assertTrue(options.isShowing());
        // notes.txt has no archive extension, so extracting it ends in the unsupported-format
        // message and no service starts.
        choose("1 files", R.id.extract_to);
        assertFalse(options.isShowing());
        assertEquals(app.getString(R.string.file_format_not_supported), message());
        assertNull(shadowOf(app).getNextStartedService());

        // gz is a bare name without a dot and noname has no display name, so of three items only
        // a.zip is kept.
        share(shared(Intent.ACTION_SEND_MULTIPLE, "gz", "a.zip", "noname"));
        choose("3 files", R.id.extract_to);
        assertEquals(Arrays.asList(uri("a.zip")), SettingsStore.getInstance().files);
        assertServiceStarted(BatchZipExtractionService.class);

        int shown = ShadowDialog.getShownDialogs().size();
        // A send intent without clip data carries no files, and no dialog is shown.
        share(new Intent(Intent.ACTION_SEND));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    // Job 4: the service's progress and finished broadcasts; only MainActivity's own job gets a result.
    @Test
    public void serviceBroadcastsShowProgressAndResult() {
        MainActivity a = ready();
        // A progress broadcast opens the progress dialog with its text even though this activity
        // started no job.
        app.sendBroadcast(new Intent("converting").putExtra("batch_operation_progress", "1/2"));
        idle();
        Dialog progress = dialog();
        assertEquals("1/2", text(progress, R.id.progress_message));
        // With started-by 1 the progress dialog closes, but no result dialog follows, since the
        // latest dialog is still the progress one.
        Intent done = new Intent("converting_finished").putExtra("status", 0).putExtra("output_location", 3)
                .putExtra("operation_type", 0).putExtra("service_started_by", 1);
        app.sendBroadcast(done);
        idle();
        assertFalse(progress.isShowing());
        assertSame(progress, dialog());
        // Started-by 0, the value MainActivity's own jobs carry, shows the result: operation 0
        // with location 3 gives the compress finished message.
        app.sendBroadcast(done.putExtra("service_started_by", 0));
        idle();
        assertEquals(a.getString(R.string.compress_finished), message());
        // OK on the result opens the Compressed folder in the file list.
        button(AlertDialog.BUTTON_POSITIVE);
        Intent open = nextStarted(a);
        assertEquals(FileListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(new File(TestDevice.storage(), "Zip Extractor-Compressed").getPath(), open.getStringExtra("path"));
    }

    // Job 4: a job that ended while the screen was away is reported when it comes back, once;
    // one still running keeps its progress.
    @Test
    public void finishedJobReportedOnResume() {
        MainActivity a = ready();
        // The batch service's result is set to -1, the value this test also restores on the zip
        // service at its end, so only the zip service fields drive what resume shows.
        BatchZipExtractionService.resultCode = -1;
        a.startCompression();
        ZipFileOperationService.running = true;
        PreferenceUtils.putFlag(app, "zip_operation_update", true);
        // Still running with the update flag raised: resume keeps the progress dialog showing.
        ctl.pause().resume();
        idle();
        assertTrue(((Dialog) a.progressDialog.primary).isShowing());
        ctl.pause();
        ZipFileOperationService.running = false;
        ZipFileOperationService.resultCode = 0;
        ZipFileOperationService.outputLocation = 3;
        // Finished with result 0, operation 1 and location 3, which resume reports as an
        // extraction finished.
        ZipFileOperationService.operationType = 1;
        PreferenceUtils.putFlag(app, "zip_operation_update", true);
        ctl.resume();
        idle();
        assertEquals(a.getString(R.string.extract_finished), message());
        int shown = ShadowDialog.getShownDialogs().size();
        // Raised again for the same outcome: nothing new is shown.
        PreferenceUtils.putFlag(app, "zip_operation_update", true);
        ctl.pause().resume();
        idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // The report clears the flag, even after it was raised again.
        assertFalse(PreferenceUtils.getFlag(app, "zip_operation_update"));
        // Restored so later tests see no finished outcome on resume.
        ZipFileOperationService.resultCode = -1;
        ZipFileOperationService.operationType = -1;
    }

    // Job 7: the menu.
    @Test
    public void menuActions() {
        MainActivity a = ready();
        String pkg = a.getPackageName();
        // No app handles mailto:, so contact us shows a message and starts nothing.
        shadowOf(a).clickMenuItem(R.id.action_contact_us);
        assertEquals(a.getString(R.string.prompt_email_client_not_found), message());
        assertNull(nextStarted(a));
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new android.content.pm.ActivityInfo();
        mail.activityInfo.packageName = "mail.app";
        mail.activityInfo.name = "mail.app.Compose";
        // Registering a handler for mailto: lets contact us open a chooser around the compose
        // intent.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mail);
        shadowOf(a).clickMenuItem(R.id.action_contact_us);
        Intent chooser = nextStarted(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent compose = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", compose.getDataString());
        assertEquals("contact@mail.example", compose.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // The store link is the string resource followed by the package name; the share text is
        // the app name, a newline, then that link.
        String store = a.getString(R.string.rate_us_play_store) + pkg;
        shadowOf(a).clickMenuItem(R.id.action_share);
        Intent send = nextStarted(a).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(a.getString(R.string.app_name) + "\n" + store, send.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(a).clickMenuItem(R.id.action_rate_us);
        assertEquals(store, nextStarted(a).getDataString());
        shadowOf(a).clickMenuItem(R.id.action_more_apps);
        assertEquals(a.getString(R.string.more_apps_play_store), nextStarted(a).getDataString());
        shadowOf(a).clickMenuItem(R.id.action_privacy_policy);
        assertEquals(a.getString(R.string.privacy_policy), nextStarted(a).getDataString());
        shadowOf(a).clickMenuItem(R.id.action_language);
        Intent language = nextStarted(a);
        // The per-app language settings screen, addressed to this package.
        assertEquals("android.settings.APP_LOCALE_SETTINGS", language.getAction());
        assertEquals("package:" + pkg, language.getDataString());
        shadowOf(a).clickMenuItem(R.id.action_exit);
        assertTrue(a.isFinishing());
    }

    // Job 7: without Play services the remove-ads tap opens nothing (AdsTest opens the billing screen).
    @Test
    public void removeAdsNeedsPlayServices() {
        MainActivity a = ready();
        // clickMenuItem returns true, so the item was handled, yet nothing starts.
        assertTrue(shadowOf(a).clickMenuItem(R.id.remove_ads));
        assertNull(nextStarted(a));
    }
}
