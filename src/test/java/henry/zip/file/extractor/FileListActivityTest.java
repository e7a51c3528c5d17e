/*
 * Robolectric tests for FileListActivity, a folder browser opened on a path passed in its intent,
 * covering listing, sorting, search, selection, delete, open and share, archive entry lists,
 * password prompts and compression. setUp builds a fixed tree under root with chosen sizes and
 * timestamps, so every expected order can be worked out from those numbers. Each test starts the
 * activity, acts through rows, menus and dialogs, and calls settle() after each action to drain
 * the activity's executor, TaskRunner and the main looper. Results are read from views, from files
 * on disk, from the started intents and services, and from the SettingsStore singleton the
 * activity fills in.
 */
package henry.zip.file.extractor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.bumptech.glide.PreferenceUtils;

import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import extractor.TaskRunner;
import henry.zip.file.extractor.service.ZipFileOperationService;
import settings.SettingsStore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
// A tall screen, so every row of a listing is laid out and can be tapped.
@Config(qualifiers = "w400dp-h2000dp")
public class FileListActivityTest {
    /**
     * One day in milliseconds, the unit the setUp tree uses for ages.
     */
    static final long DAY = 86_400_000L;
    Application app;
    File root;
    FileListActivity a;
    /**
     * The shared request the activity fills in before it starts ZipFileOperationService; setUp
     * resets it for each test.
     */
    SettingsStore job = SettingsStore.getInstance();

    /** root: c.png (new), sub/ (s2.txt new, s1.txt 5 days; 1 day), empty/ (2 days), A.zip (3 days), b.txt (5000 B, 4 days). */
    @Before
    public void setUp() throws Exception {
        app = (Application) TestDevice.ready();
        PreferenceUtils.putFlag(app, "notification_permission", true);
        // sortBy is static and outlives each test, so it is reset here or one test's sort choice
        // would reach the next.
        FileListActivity.sortBy = -1;
        // Reset to -1 like the request fields, so a stale value from an earlier test is not taken
        // as this test's result.
        ZipFileOperationService.resultCode = -1;
        job.passwords.clear();
        job.mode = job.outputLocation = job.startedBy = -1;
        root = new File(TestDevice.storage(), "root");
        long now = System.currentTimeMillis();
        file("c.png", 10, now);
        file("sub/s1.txt", 5, now - 5 * DAY);
        // Writing s2.txt changes its folder's time, so the folder is backdated only after both
        // files exist, making sub one day old.
        file("sub/s2.txt", 5, now).getParentFile().setLastModified(now - DAY);
        new File(root, "empty").mkdirs();
        // Set after mkdirs for the same reason, giving empty an age of two days.
        new File(root, "empty").setLastModified(now - 2 * DAY);
        // A directory entry x/ and the file x/in.txt, which later checks the entry list.
        zip(new File(root, "A.zip"), "x/", "x/in.txt").setLastModified(now - 3 * DAY);
        file("b.txt", 5000, now - 4 * DAY);
    }

    /**
     * Unlike the archive test's helper, this one writes plain bytes and takes an absolute time
     * rather than an age.
     */
    File file(String name, int size, long time) throws IOException {
        File f = new File(root, name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        f.setLastModified(time);
        return f;
    }

    static File zip(File f, String... names) throws IOException {
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
            for (String n : names) {
                z.putNextEntry(new ZipEntry(n));
                // Directory names, which end in "/", get no content; file entries hold their own
                // name as bytes.
                z.write(n.endsWith("/") ? new byte[0] : n.getBytes());
            }
        }
        return f;
    }

    void start(boolean sdCard) throws Exception {
        // The two extras choose the folder to open and whether it is listed as an SD card, which
        // hides some actions.
        Intent i = new Intent(app, FileListActivity.class).putExtra("path", root.getPath()).putExtra("from_sd_card", sdCard);
        a = Robolectric.buildActivity(FileListActivity.class, i).setup().get();
        settle();
    }

    /** Lets the listing executor, the TaskRunner and the main looper finish their work. */
    void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            a.executor.submit(() -> { }).get();
            TaskRunner.executor.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    List<String> shown() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < a.fileList.getChildCount(); i++) names.add(text(a.fileList.getChildAt(i), R.id.item_name));
        return names;
    }

    /**
     * Returns the whole row, so its icon, tick and text can be checked; taps go to its
     * parent_layout child.
     */
    View row(String name) {
        for (int i = 0; i < a.fileList.getChildCount(); i++)
            if (text(a.fileList.getChildAt(i), R.id.item_name).equals(name)) return a.fileList.getChildAt(i);
        throw new AssertionError(name + " not shown in " + shown());
    }

    void tap(String name) throws Exception {
        row(name).findViewById(R.id.parent_layout).performClick();
        settle();
    }

    void longPress(String name) throws Exception {
        row(name).findViewById(R.id.parent_layout).performLongClick();
        settle();
    }

    static String text(Object v, int id) {
        View view = v instanceof Dialog ? ((Dialog) v).findViewById(id) : ((View) v).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    static int icon(View row) {
        // Returns the drawable resource the icon was made from, so each row's file type can be
        // compared with an R.drawable id.
        return shadowOf(((ImageView) row.findViewById(R.id.file_icon)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Always the newest dialog, so each helper acts on whatever dialog the last action opened.
     */
    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    void click(int id) throws Exception {
        dialog().findViewById(id).performClick();
        settle();
    }

    void menu(int id) throws Exception {
        shadowOf(a).getOptionsMenu().performIdentifierAction(id, 0);
        settle();
    }

    void back() throws Exception {
        a.getOnBackPressedDispatcher().onBackPressed();
        settle();
    }

    void answer(int button) throws Exception {
        ((AlertDialog) dialog()).getButton(button).performClick();
        settle();
    }

    /** The size the FileProvider reports for a content uri, i.e. which file it resolves to. */
    long size(android.net.Uri uri) {
        // Reads the SIZE column of the first row, 10 for c.png, which shows the uri points at that
        // file; the cursor closes with the try block.
        try (android.database.Cursor c = a.getContentResolver().query(uri, null, null, null, null)) {
            c.moveToFirst();
            return c.getLong(c.getColumnIndexOrThrow(android.provider.OpenableColumns.SIZE));
        }
    }

    String started() {
        // Takes the next started service off the queue, so each call sees a later start; with none
        // queued it throws.
        return shadowOf(app).getNextStartedService().getComponent().getClassName();
    }

    /** Job 8. */
    @Test
    public void browsesSortedFolderAndNavigates() throws Exception {
        // Saved before start() because the activity reads it when it opens; with 1 the order is
        // newest first: c.png, sub, empty, A.zip, b.txt.
        PreferenceUtils.putInt(app, "sort_by", 1);
        start(false);
        assertEquals(List.of("c.png", "sub", "empty", "A.zip", "b.txt"), shown());
        assertEquals(R.drawable.ic_file_list_img, icon(row("c.png")));
        assertEquals(R.drawable.filled_folder, icon(row("sub")));
        assertEquals(R.drawable.empty_folder_accept, icon(row("empty")));
        assertEquals(R.drawable.ic_file_list_zip, icon(row("A.zip")));
        assertEquals(R.drawable.ic_docs, icon(row("b.txt")));
        // A folder shows how many entries it holds, and a file shows its formatted size.
        assertEquals("2 items", text(row("sub"), R.id.sub_count));
        assertEquals(Formatter.formatFileSize(a, 5000), text(row("b.txt"), R.id.sub_count));
        String date = new SimpleDateFormat("dd/MM/yy  h:mm a", Locale.getDefault()).format(new Date(new File(root, "b.txt").lastModified()));
        assertEquals(date, text(row("b.txt"), R.id.date));
        // The last crumb in the path bar is the folder now open.
        View bar = a.pathList.getChildAt(a.pathList.getChildCount() - 1);
        assertEquals("root", text(bar, R.id.path_list_text));

        file("d.txt", 1, System.currentTimeMillis());
        // The refresh flag is set by hand, as a swipe would, so it can be shown to clear once the
        // new list is in.
        a.swipeRefresh.setRefreshing(true);
        a.onRefresh();
        settle();
        // d.txt is the newest file, so under date order it comes first.
        assertEquals("d.txt", shown().get(0));
        assertFalse(a.swipeRefresh.isRefreshing());

        tap("sub");
        assertEquals(List.of("s2.txt", "s1.txt"), shown());
        assertEquals("sub", text(a.pathList.getChildAt(a.pathList.getChildCount() - 1), R.id.path_list_text));
        // Back goes up to the parent folder and sets rootPath back to it; at the root it closes
        // the activity.
        back();
        assertEquals(root.getPath(), a.rootPath);
        tap("empty");
        // An empty folder shows the empty view, and leaving it hides that view again.
        assertEquals(View.VISIBLE, a.emptyView.getVisibility());
        back();
        assertEquals(View.GONE, a.emptyView.getVisibility());
        assertFalse(a.isFinishing());
        back();
        assertTrue(a.isFinishing());
    }

    /** Job 9. */
    @Test
    public void searchFiltersAndSortDialogSavesChoice() throws Exception {
        start(false);
        // With no saved choice the list is in name order ignoring case, with folders and files
        // mixed: A.zip comes before b.txt.
        assertEquals(List.of("A.zip", "b.txt", "c.png", "empty", "sub"), shown());
        Menu m = shadowOf(a).getOptionsMenu();
        m.findItem(R.id.actionSearch).expandActionView();
        assertFalse(m.findItem(R.id.sort).isVisible());
        SearchView search = (SearchView) m.findItem(R.id.actionSearch).getActionView();
        // ".PNG" matches c.png, so the filter ignores case; "root", part of the path only, matches
        // nothing, so names alone are searched.
        search.setQuery(".PNG", false);
        settle();
        assertEquals(List.of("c.png"), shown());
        search.setQuery("root", false);
        settle();
        assertEquals(List.of(), shown());
        m.findItem(R.id.actionSearch).collapseActionView();
        settle();
        // Collapsing search brings the sort item back, along with all 5 entries.
        assertTrue(m.findItem(R.id.sort).isVisible());
        assertEquals(5, shown().size());

        menu(R.id.sort);
        click(R.id.sort_size);
        List<String> files = shown();
        // Folders, whose names have no dot here, are removed so only file order is compared: b.txt
        // (5000 bytes), then A.zip, then c.png (10 bytes).
        files.removeIf(n -> !n.contains("."));
        assertEquals(List.of("b.txt", "A.zip", "c.png"), files);
        // The choice is saved in the package-named preferences: 2 for size, then 0 for name.
        assertEquals(2, app.getSharedPreferences(app.getPackageName(), 0).getInt("sort_by", -1));
        menu(R.id.sort);
        click(R.id.sort_name);
        assertEquals("A.zip", shown().get(0));
        assertEquals(0, app.getSharedPreferences(app.getPackageName(), 0).getInt("sort_by", -1));
    }

    /** Job 10. */
    @Test
    public void selectionByLongPressAndTaps() throws Exception {
        start(false);
        // A long press enters selection: the bottom toolbar shows, the row's tick shows, and the
        // title becomes the count.
        longPress("b.txt");
        assertEquals(View.VISIBLE, a.bottomTool.getVisibility());
        assertEquals(View.VISIBLE, row("b.txt").findViewById(R.id.selected).getVisibility());
        assertEquals("1", a.getTitle().toString());
        // In selection mode taps toggle: c.png raises the count to 2 and lowers it to 1 again.
        tap("c.png");
        assertEquals("2", a.getTitle().toString());
        tap("c.png");
        assertEquals("1", a.getTitle().toString());
        assertEquals(View.GONE, row("c.png").findViewById(R.id.selected).getVisibility());
        assertTrue(shadowOf(a).getOptionsMenu().findItem(R.id.cancel).isVisible());
        assertFalse(shadowOf(a).getOptionsMenu().findItem(R.id.sort).isVisible());

        // Cancel ends selection: the count is 0, the toolbar hides and the app name is back as the
        // title.
        menu(R.id.cancel);
        assertEquals(0, FileListActivity.selection.getCount());
        assertEquals(View.GONE, a.bottomTool.getVisibility());
        assertEquals(a.getString(R.string.app_name), a.getTitle().toString());
        assertFalse(shadowOf(a).getOptionsMenu().findItem(R.id.cancel).isVisible());

        longPress("sub");
        // Back during selection only clears it and does not close the activity.
        back();
        assertEquals(0, FileListActivity.selection.getCount());
        assertFalse(a.isFinishing());
        // Unticking the last selected entry ends selection mode.
        longPress("sub");
        tap("sub");
        assertEquals(View.GONE, a.bottomTool.getVisibility());
        assertEquals(a.getString(R.string.app_name), a.getTitle().toString());
    }

    /** Job 12. */
    @Test
    public void deletesSelectionAfterConfirm() throws Exception {
        start(false);
        longPress("sub");
        tap("b.txt");
        // The first confirm is declined and the file stays; the second is accepted.
        a.deleteButton.performClick();
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(new File(root, "b.txt").exists());
        a.deleteButton.performClick();
        assertEquals(a.getString(R.string.delete_selected_file), shadowOf((AlertDialog) dialog()).getMessage().toString());
        answer(AlertDialog.BUTTON_POSITIVE);
        // The selected folder goes with its contents, and the list refreshes to the three entries
        // left.
        assertFalse(new File(root, "sub").exists());
        assertFalse(new File(root, "b.txt").exists());
        assertEquals(List.of("A.zip", "c.png", "empty"), shown());
        assertEquals(0, FileListActivity.selection.getCount());
        assertEquals(View.GONE, a.bottomTool.getVisibility());
    }

    /** Job 13: open, share and delete a plain file. */
    @Test
    public void fileOptionsOpenShareDelete() throws Exception {
        start(false);
        // Tapping a plain file opens an options dialog whose first choice reads "open".
        tap("c.png");
        assertEquals(a.getString(R.string.open), text(dialog(), R.id.option_open));
        click(R.id.option_open);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The view intent carries the MIME type for .png and a content uri from the app's provider
        // rather than a file path.
        assertEquals("image/png", view.getType());
        assertEquals("example.zip.file.extractor.provider", view.getData().getAuthority());
        assertEquals(10, size(view.getData()));

        tap("c.png");
        // Share wraps an ACTION_SEND in a chooser, and its stream uri resolves to the same 10-byte
        // file.
        click(R.id.option_share);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(10, size(send.getParcelableExtra(Intent.EXTRA_STREAM)));

        tap("b.txt");
        click(R.id.option_delete);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertFalse(new File(root, "b.txt").exists());
        assertEquals(List.of("A.zip", "c.png", "empty", "sub"), shown());
    }

    /** Job 13: an archive's entry list and the password prompt of an encrypted one. */
    @Test
    public void archiveOptionsListEntriesAndAskPassword() throws Exception {
        File secret = new File(root, "secret.zip");
        ZipParameters p = new ZipParameters();
        p.setEncryptFiles(true);
        p.setEncryptionMethod(EncryptionMethod.AES);
        // An AES zip with password "pw" holding b.txt, made before start() so it is listed.
        new net.lingala.zip4j.ZipFile(secret, "pw".toCharArray()).addFile(new File(root, "b.txt"), p);
        start(false);
        tap("A.zip");
        // For a zip the first option reads "view entries" instead of "open".
        assertEquals(a.getString(R.string.view_entries), text(dialog(), R.id.option_open));
        click(R.id.option_open);
        androidx.recyclerview.widget.RecyclerView entries = dialog().findViewById(R.id.list_recycle);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < entries.getChildCount(); i++) {
            names.add(((TextView) entries.getChildAt(i).findViewById(R.id.textView2)).getText().toString());
        }
        // containsAll is used because only laid-out rows are children and the order is not fixed;
        // x/in.txt is listed as in.txt.
        assertTrue(names.toString(), names.containsAll(List.of("x/", "in.txt")));
        // A zip gone from the disk lists nothing, and its progress closes.
        tap("A.zip");
        new File(root, "A.zip").delete();
        click(R.id.option_open);
        // primary is cast to Dialog and checked to be closed once the listing fails.
        assertFalse(((Dialog) a.extractTask.primary).isShowing());

        tap("secret.zip");
        // Extracting an encrypted zip here first asks for its password, with the dialog titled by
        // the archive name.
        click(R.id.option_here);
        assertEquals("secret.zip", text(dialog(), R.id.archive_title));
        ((EditText) dialog().findViewById(R.id.password_input)).setText("pw");
        click(R.id.ok);
        // The request holds the archive path, the current folder as destination, and the password
        // keyed by that path.
        assertEquals(1, job.mode);
        assertEquals(2, job.outputLocation);
        assertEquals(secret.getPath(), job.entry.path);
        assertEquals(root.getPath(), job.destination);
        assertEquals(1, job.startedBy);
        assertEquals("pw", job.passwords.get(secret.getPath()));
        assertEquals(ZipFileOperationService.class.getName(), started());
    }

    /** Job 11, the screen part: destination dialog, compress dialog, the job. */
    @Test
    public void compressSelectionHereWithPassword() throws Exception {
        start(false);
        longPress("b.txt");
        tap("c.png");
        a.compressButton.performClick();
        // Item 1 of the destination list makes the current folder the destination.
        shadowOf((AlertDialog) dialog()).clickOnItem(1);
        settle();
        // The title counts the selected files, and the name starts as the first selection's name
        // without its extension.
        assertEquals("2 " + a.getString(R.string.files), text(dialog(), R.id.compress_title));
        assertEquals("b", text(dialog(), R.id.archive_name));
        ((EditText) dialog().findViewById(R.id.archive_name)).setText("pack");
        click(R.id.password_check);
        ((EditText) dialog().findViewById(R.id.password_input)).setText("secret");
        click(R.id.ok);
        assertEquals(0, job.mode);
        assertEquals(2, job.outputLocation);
        // Files are listed in selection order, and zip is the format unless changed.
        assertEquals(List.of(new File(root, "b.txt").getPath(), new File(root, "c.png").getPath()), job.files);
        assertEquals("pack", job.archiveName);
        assertEquals(root.getPath(), job.destination);
        assertEquals("zip", job.format);
        assertEquals("secret", job.password);
        assertTrue(job.passwordEnabled);
        assertEquals(ZipFileOperationService.class.getName(), started());
    }

    /** Compress dialog checks (name, password), the fixed folder with tar, and what an SD card listing leaves out. */
    @Test
    public void compressRulesAndSdCardLimits() throws Exception {
        start(true);
        // In an SD card listing, delete is hidden both in the toolbar and in the options dialog,
        // and so is extracting here.
        assertEquals(View.GONE, a.deleteButton.getVisibility());
        tap("c.png");
        assertEquals(View.GONE, dialog().findViewById(R.id.option_here).getVisibility());
        assertEquals(View.GONE, dialog().findViewById(R.id.option_delete).getVisibility());
        dialog().dismiss();
        longPress("c.png");
        a.compressButton.performClick();
        AlertDialog where = (AlertDialog) dialog();
        // Only one destination is offered here, and choosing it leaves job.destination empty.
        assertEquals(1, where.getListView().getAdapter().getCount());
        shadowOf(where).clickOnItem(0);
        settle();
        Dialog compress = dialog();
        ((EditText) compress.findViewById(R.id.archive_name)).setText("  ");
        click(R.id.ok);
        assertEquals(a.getString(R.string.enter_output_folder), ShadowToast.getTextOfLatestToast());
        assertTrue(compress.isShowing());
        assertNull(shadowOf(app).getNextStartedService());
        ((EditText) compress.findViewById(R.id.archive_name)).setText("t");
        // Ticking the password box with no password shows an error on the field and starts
        // nothing.
        click(R.id.password_check);
        click(R.id.ok);
        assertEquals(a.getString(R.string.enter_password), ((EditText) compress.findViewById(R.id.password_input)).getError().toString());
        assertNull(shadowOf(app).getNextStartedService());
        // Choosing tar hides the password fields, and the job then starts with the password turned
        // off although the box was ticked.
        click(R.id.format_tar);
        assertEquals(View.GONE, compress.findViewById(R.id.password_layout).getVisibility());
        click(R.id.ok);
        assertEquals(3, job.outputLocation);
        assertEquals("", job.destination);
        assertEquals("tar", job.format);
        assertEquals("t", job.archiveName);
        assertFalse(job.passwordEnabled);
        assertEquals(1, job.startedBy);
        assertEquals(ZipFileOperationService.class.getName(), started());
    }

    /** A plain archive is extracted without a prompt; a 7z archive offers no entry list. */
    @Test
    public void plainAndNonZipArchivesSkipPromptAndEntryList() throws Exception {
        // Zip bytes under a .7z name; the options for it offer no entry list.
        zip(new File(root, "p.7z"), "q.txt");
        start(false);
        tap("p.7z");
        assertEquals(View.GONE, dialog().findViewById(R.id.option_open).getVisibility());
        dialog().dismiss();
        tap("A.zip");
        // Extracting to the folder starts the service at once, with no password stored.
        click(R.id.option_to_folder);
        assertEquals(3, job.outputLocation);
        assertEquals("", job.destination);
        assertEquals(new File(root, "A.zip").getPath(), job.entry.path);
        assertTrue(job.passwords.isEmpty());
        assertEquals(ZipFileOperationService.class.getName(), started());
    }
}
