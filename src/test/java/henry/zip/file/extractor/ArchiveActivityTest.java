/*
 * Robolectric tests for ArchiveActivity, the screen that scans storage for archive files, covering
 * its scan, sort, search, selection, password and file-picker flows. Helpers create real zip
 * files, plain or AES-encrypted, under the storage folder that TestDevice returns, then start the
 * activity. After each action they call settle() so that work on TaskRunner.executor and the main
 * looper has run before anything is asserted. Rows are found by their shown name and clicked
 * through their parent_layout view. Each test checks the extraction request by reading the
 * SettingsStore singleton the activity fills in, and setUp resets it because it outlives every
 * test.
 */
package henry.zip.file.extractor;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.FileProvider;

import com.bumptech.glide.PreferenceUtils;

import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import extractor.TaskRunner;
import henry.zip.file.extractor.service.BatchZipExtractionService;
import settings.SettingsStore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test begins in setUp, which clears the request fields of the singleton, so a value seen
 * afterwards can only have been written by the activity during that test.
 */
@RunWith(RobolectricTestRunner.class)
// A tall screen, so every row of a listing is laid out and can be tapped.
@Config(qualifiers = "w400dp-h2000dp")
public class ArchiveActivityTest {
    /**
     * One day in milliseconds, used to backdate files so that date order is known: a file aged 2 *
     * DAY sorts after one aged DAY.
     */
    static final long DAY = 86_400_000L;
    Application app;
    File storage;
    ArchiveActivity a;
    /**
     * The same instance the activity writes to, so the tests read job.files, job.passwords and the
     * other fields straight from it.
     */
    SettingsStore job = SettingsStore.getInstance();

    @Before
    public void setUp() {
        app = (Application) TestDevice.ready();
        PreferenceUtils.putFlag(app, "notification_permission", true);
        storage = TestDevice.storage();
        // Passwords from an earlier test would otherwise still be in the map and break the size
        // check in the extraction test.
        job.passwords.clear();
        job.inputsAreUris = false;
        // -1 is the sentinel, so an assertion such as outputLocation == 3 proves the activity set
        // the field and did not leave an old value.
        job.mode = job.outputLocation = job.startedBy = -1;
    }

    /**
     * Always writes zip content, whatever the extension, so big.7z and c.tar are zip bytes under
     * another name. The scan lists them anyway, which shows it goes by the file name. The one
     * entry holds size zero bytes, so a size of 5000 makes a clearly larger file than a size of
     * 10.
     */
    File file(String name, int size, long age) throws IOException {
        File f = new File(storage, name);
        f.getParentFile().mkdirs();
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
            z.putNextEntry(new ZipEntry("in.txt"));
            z.write(new byte[size]);
        }
        // Setting the time after the stream closes keeps the write itself from moving the
        // timestamp; age 0 means now.
        f.setLastModified(System.currentTimeMillis() - age);
        return f;
    }

    /**
     * Makes an AES zip with the password "pw". The file added to it comes from file("in.txt", 1,
     * 0), so an extra in.txt also sits at the storage root, and the scan ignores it because of its
     * name.
     */
    File encrypted(String name) throws IOException {
        ZipParameters p = new ZipParameters();
        p.setEncryptFiles(true);
        p.setEncryptionMethod(EncryptionMethod.AES);
        File f = new File(storage, name);
        f.getParentFile().mkdirs();
        new net.lingala.zip4j.ZipFile(f, "pw".toCharArray()).addFile(file("in.txt", 1, 0), p);
        return f;
    }

    void start() throws Exception {
        // setup() runs the activity through create, start, resume and visible before settle() lets
        // its first scan finish.
        a = Robolectric.buildActivity(ArchiveActivity.class).setup().get();
        settle();
    }

    void settle() throws Exception {
        // Three rounds cover a chain of steps: background work posts to the main thread, which can
        // queue more background work. Blocking on get() of an empty task waits until the executor
        // has reached it, and idleFor then runs the main-thread messages posted within 200 ms.
        for (int i = 0; i < 3; i++) {
            TaskRunner.executor.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    List<String> shown() {
        List<String> names = new ArrayList<>();
        // Only rows that have been laid out are children of the list, which is why the class asks
        // for a 2000dp-tall screen.
        for (int i = 0; i < a.fileList.getChildCount(); i++) names.add(text(a.fileList.getChildAt(i), R.id.item_name));
        return names;
    }

    View row(String name) {
        for (int i = 0; i < a.fileList.getChildCount(); i++)
            if (text(a.fileList.getChildAt(i), R.id.item_name).equals(name)) return a.fileList.getChildAt(i).findViewById(R.id.parent_layout);
        throw new AssertionError(name + " not shown in " + shown());
    }

    static String text(Object v, int id) {
        // Dialog is not a View, so the lookup is made on whichever of the two was passed.
        View view = v instanceof Dialog ? ((Dialog) v).findViewById(id) : ((View) v).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    void sort(int id) throws Exception {
        // The sort item opens a dialog, and the chosen option is clicked in the newest dialog, so
        // nothing may open another dialog in between.
        shadowOf(a).getOptionsMenu().performIdentifierAction(R.id.sort, 0);
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        settle();
    }

    void answerPassword(String name, String password) throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        // Checking the title makes each prompt match the archive it belongs to, so a call order of
        // e1 then e2 checks the order of the prompts too.
        assertEquals(name, text(d, R.id.archive_title));
        ((EditText) d.findViewById(R.id.password_input)).setText(password);
        d.findViewById(R.id.ok).performClick();
        settle();
    }

    Uri uri(File f) {
        // The authority has to match the provider the app declares, or getUriForFile throws.
        return FileProvider.getUriForFile(app, "example.zip.file.extractor.provider", f);
    }

    Intent pick(Uri... uris) throws Exception {
        a.openFileButton.performClick();
        // The request must be taken before the result is delivered, because receiveResult matches
        // the result to this intent.
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        Intent data = new Intent();
        // The first uri goes in with an empty label and the others are added as items, giving one
        // ClipData with all the chosen documents.
        ClipData clip = ClipData.newRawUri("", uris[0]);
        for (int i = 1; i < uris.length; i++) clip.addItem(new ClipData.Item(uris[i]));
        data.setClipData(clip);
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, data);
        settle();
        return request;
    }

    /** Job 15. */
    @Test
    public void scanListsSortsAndSearchesArchives() throws Exception {
        // Name order is a, big, c; newest first is c (now), big (1 day), a (2 days); largest first
        // is big (5000 bytes), c (600), a (10). notes.txt is never listed.
        File small = file("Download/a.zip", 10, 2 * DAY);
        file("Stuff/deep/big.7z", 5000, DAY);
        file("c.tar", 600, 0);
        file("notes.txt", 10, 0);
        // This task keeps TaskRunner.executor busy until countDown, so the scan cannot end while
        // the progress views are checked.
        CountDownLatch scanning = new CountDownLatch(1);
        TaskRunner.executor.submit(() -> { scanning.await(); return null; });
        // Built without settle() on purpose, because settle() would block on the held executor.
        a = Robolectric.buildActivity(ArchiveActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.progressBar.getVisibility());
        assertEquals(View.VISIBLE, a.progressText.getVisibility());
        scanning.countDown();
        settle();
        assertEquals(View.GONE, a.progressBar.getVisibility());
        assertEquals(View.GONE, a.progressText.getVisibility());
        assertEquals(View.GONE, a.noFilesText.getVisibility());
        assertEquals(List.of("a.zip", "big.7z", "c.tar"), shown());
        // row() returns parent_layout, so its parent is the whole row, which holds the size and
        // date fields.
        View row = (View) row("a.zip").getParent();
        assertEquals(Formatter.formatFileSize(a, small.length()), text(row, R.id.sub_count));
        assertEquals(new SimpleDateFormat("dd/MM/yy  h:mm a", Locale.getDefault()).format(small.lastModified()), text(row, R.id.date));

        sort(R.id.sort_date);
        assertEquals(List.of("c.tar", "big.7z", "a.zip"), shown());
        sort(R.id.sort_size);
        assertEquals(List.of("big.7z", "c.tar", "a.zip"), shown());

        Menu m = shadowOf(a).getOptionsMenu();
        // Expanding search hides the open-file button and the sort item; collapsing brings back
        // the full list of 3 and the button.
        m.findItem(R.id.search).expandActionView();
        assertEquals(View.GONE, a.openFileButton.getVisibility());
        assertFalse(m.findItem(R.id.sort).isVisible());
        ((SearchView) m.findItem(R.id.search).getActionView()).setQuery("TAR", false);
        settle();
        assertEquals(List.of("c.tar"), shown());
        m.findItem(R.id.search).collapseActionView();
        settle();
        assertEquals(3, shown().size());
        assertEquals(View.VISIBLE, a.openFileButton.getVisibility());
    }

    /** Media, system, app and hidden folders are not scanned; extensions match in any case. */
    @Test
    public void scanSkipsFoldersAndShowsEmptyText() throws Exception {
        // Each of these sits in a folder the scan skips, so the list starts empty and the empty
        // text is shown.
        file("Android/data/x.zip", 1, 0);
        file(".hidden/y.zip", 1, 0);
        file("My Music/z.zip", 1, 0);
        file("app/w.zip", 1, 0);
        start();
        assertEquals(View.VISIBLE, a.noFilesText.getVisibility());
        assertEquals(List.of(), shown());
        // "application" is not skipped although "app" is, so folders are matched by their whole
        // name. These two files appear only after sorting, which shows the sort lists storage
        // again instead of reordering the old list.
        file("Stuff/Data.ZIP", 1, 0);
        file("application/v.rar", 1, 0);
        sort(R.id.sort_name);
        assertEquals(List.of("Data.ZIP", "v.rar"), shown());
    }

    /** Job 16; an archive that cannot be opened gets no prompt. */
    @Test
    public void extractsSelectionWithPasswordPerEncryptedArchive() throws Exception {
        File plain = file("Download/a.zip", 10, 0);
        File e1 = encrypted("Stuff/e1.zip");
        File e2 = encrypted("Stuff/e2.zip");
        File broken = new File(storage, "bad.rar");
        // Three bytes that no reader can open; the archive is still listed and selectable, but it
        // gets no password prompt.
        Files.write(broken.toPath(), new byte[]{1, 2, 3});
        start();
        // A long press starts selection with a.zip selected; three taps bring the count in the
        // title to 4.
        row("a.zip").performLongClick();
        settle();
        assertEquals(View.VISIBLE, a.extractButton.getVisibility());
        assertEquals(View.GONE, a.openFileButton.getVisibility());
        row("e1.zip").performClick();
        row("e2.zip").performClick();
        row("bad.rar").performClick();
        assertEquals("4", a.getTitle().toString());
        a.extractButton.performClick();
        // Prompts come only for the two encrypted archives: a.zip opens without a password and
        // bad.rar cannot be opened.
        answerPassword("e1.zip", "one");
        answerPassword("e2.zip", "two");
        // Files keep their selection order, and the broken archive stays in the request with no
        // password attached.
        assertEquals(List.of(plain.getPath(), e1.getPath(), e2.getPath(), broken.getPath()), job.files);
        assertEquals(2, job.passwords.size());
        assertEquals(1, job.mode);
        assertEquals(3, job.outputLocation);
        assertEquals(2, job.startedBy);
        assertFalse(job.inputsAreUris);
        assertEquals("one", job.passwords.get(e1.getPath()));
        assertEquals("two", job.passwords.get(e2.getPath()));
        assertEquals(BatchZipExtractionService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Starting the job clears the selection, so the extract button hides and the open button
        // returns.
        assertEquals(0, ArchiveActivity.extractionState.getCount());
        assertEquals(View.GONE, a.extractButton.getVisibility());
        assertEquals(View.VISIBLE, a.openFileButton.getVisibility());
    }

    /** Selection ends through cancel, back and untapping the last archive; then back closes. */
    @Test
    public void selectionClearsBeforeBackCloses() throws Exception {
        file("a.zip", 1, 0);
        file("b.zip", 1, 0);
        start();
        row("a.zip").performLongClick();
        settle();
        assertTrue(shadowOf(a).getOptionsMenu().findItem(R.id.cancel).isVisible());
        // Cancel clears the selection and puts the default title back.
        shadowOf(a).getOptionsMenu().performIdentifierAction(R.id.cancel, 0);
        assertEquals(0, ArchiveActivity.extractionState.getCount());
        assertEquals(a.getString(R.string.archive_activity_titile), a.getTitle().toString());
        // Here a plain tap also selects, so two taps on b.zip select it and then unselect the last
        // item, which ends selection.
        row("b.zip").performClick();
        row("b.zip").performClick();
        assertEquals(View.GONE, a.extractButton.getVisibility());
        row("a.zip").performClick();
        // The first back press only clears the selection made by tapping a.zip; only the second
        // one closes the activity.
        a.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(0, ArchiveActivity.extractionState.getCount());
        assertFalse(a.isFinishing());
        a.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(a.isFinishing());
    }

    /** Job 17. */
    @Test
    public void pickedArchivesStartBatchExtraction() throws Exception {
        Uri zip = uri(file("Download/a.zip", 1, 0));
        Uri tar = uri(file("b.tar", 1, 0));
        start();
        // The activity asks for any type with multiple choice allowed, and the request holds the
        // uri strings in pick order.
        Intent request = pick(zip, tar);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.getAction());
        assertEquals("*/*", request.getType());
        assertTrue(request.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        assertEquals(List.of(zip.toString(), tar.toString()), job.files);
        assertTrue(job.inputsAreUris);
        assertEquals(3, job.outputLocation);
        assertEquals(2, job.startedBy);
        assertEquals(BatchZipExtractionService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** Only unsupported files: a dialog and no job; some: a toast, and the archives among them are extracted. */
    @Test
    public void pickedUnsupportedFilesAreLeftOut() throws Exception {
        Uri zip = uri(file("a.zip", 1, 0));
        Uri txt = uri(file("notes.txt", 1, 0));
        // ".z" is part of ".zip" but no archive type.
        Uri z = uri(file("old.z", 1, 0));
        start();
        // With only unsupported files the activity shows an alert and starts no service.
        pick(txt);
        assertEquals(a.getString(R.string.file_format_not_supported), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(app).getNextStartedService());
        // notes.txt and old.z are left out, so the toast reports 2 and only the zip is extracted.
        pick(zip, txt, z);
        assertEquals(a.getString(R.string.excluded) + " 2 " + a.getString(R.string.files), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(zip.toString()), job.files);
        assertEquals(BatchZipExtractionService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
