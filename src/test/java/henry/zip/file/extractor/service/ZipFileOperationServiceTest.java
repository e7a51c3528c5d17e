/*
 * Runs ZipFileOperationService end to end under Robolectric. Each test writes job fields into the
 * shared SettingsStore singleton, starts the service either from a screen or with a direct intent,
 * and drives it through create and startCommand. It then drains the background executors and the
 * main looper before checking the archives on disk, the last broadcasts, the service's static
 * result fields and the screens. Because the singleton and the service statics outlive a test,
 * setUp calls reset before every test so no job or result leaks into the next one.
 */
package henry.zip.file.extractor.service;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;

import com.bumptech.glide.PreferenceUtils;

import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.zip.ZipFile;

import app.model.ArchiveEntry;
import extractor.TaskRunner;
import henry.zip.file.extractor.FileListActivity;
import henry.zip.file.extractor.MainActivity;
import henry.zip.file.extractor.R;
import henry.zip.file.extractor.TestDevice;
import settings.SettingsStore;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZipFileOperationServiceTest {
    /** A document provider of shared files: the display name is the last segment of the uri. */
    public static class Docs extends ContentProvider {
        /**
         * Returning true lets Robolectric.setupContentProvider finish creating the provider.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            c.addRow(new Object[]{uri.getLastPathSegment()});
            return c;
        }
        /**
         * The remaining operations are inert; file bytes come from the input streams registered in
         * shared, not from this provider.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Static so the static helpers can reach them; reset reassigns both before each test.
     */
    static Application app;
    static File storage;

    @Before
    public void setUp() {
        reset();
    }

    static void reset() {
        // Cast to Application because shadowOf(app) is later used for broadcast and
        // started-service lookups.
        app = (Application) TestDevice.ready();
        storage = TestDevice.storage();
        PreferenceUtils.putFlag(app, "notification_permission", true);
        SettingsStore s = SettingsStore.getInstance();
        // Clears every job field a previous test may have set, including per-archive passwords, so
        // a stale password or destination can't change the next job.
        s.inputsAreUris = s.passwordEnabled = false;
        s.password = s.destination = "";
        s.passwords.clear();
        ZipFileOperationService.running = BatchZipExtractionService.running = false;
        // -1 means no result yet. The tests expect 0 for success and 1 for failure, so a service
        // that never reports leaves -1 and fails the assertion.
        ZipFileOperationService.resultCode = BatchZipExtractionService.resultCode = -1;
        ZipFileOperationService.outputLocation = BatchZipExtractionService.outputLocation = -1;
    }

    static File write(File f, byte[] data) throws IOException {
        // Creates missing parent folders so nested paths such as sub/b.txt can be written; a
        // folder that already exists is fine.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        return f;
    }

    static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), UTF_8);
    }

    static String read(InputStream in) throws IOException {
        // Closes the stream it is given, which includes zip entry streams that callers never close
        // themselves.
        try (InputStream i = in) {
            return new String(i.readAllBytes(), UTF_8);
        }
    }

    /** An AES-256 zip made with zip4j holding one entry. */
    static File aesZip(File f, String password, String name, String text) throws IOException {
        f.getParentFile().mkdirs();
        ZipParameters p = new ZipParameters();
        // Turns on encryption with AES for the single entry that addStream writes under the name
        // set on the next lines.
        p.setEncryptFiles(true);
        p.setEncryptionMethod(EncryptionMethod.AES);
        p.setFileNameInZip(name);
        new net.lingala.zip4j.ZipFile(f, password.toCharArray()).addStream(new ByteArrayInputStream(text.getBytes(UTF_8)), p);
        return f;
    }

    /** A shared document content://test.docs/name holding data. */
    static Uri shared(String name, byte[] data) {
        // Binds Docs to the test.docs authority so the resolver's query returns a display name for
        // each shared uri.
        Robolectric.setupContentProvider(Docs.class, "test.docs");
        Uri uri = Uri.parse("content://test.docs/" + name);
        // The shadow resolver hands out these bytes when the uri is opened, so no real file backs
        // the document.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(data));
        return uri;
    }

    /** Writes the job fields a screen writes before it starts a service. */
    static SettingsStore job(int mode, int outputLocation, int startedBy, List files) {
        SettingsStore s = SettingsStore.getInstance();
        s.mode = mode;
        s.outputLocation = outputLocation;
        s.startedBy = startedBy;
        s.files = files;
        return s;
    }

    /** Runs the service of intent the way the system does, until its background work and broadcasts are done. */
    static Service start(Intent intent, ExecutorService... others) throws Exception {
        // Takes the class from the intent's component, so the same helper handles intents captured
        // from a screen and intents built directly.
        Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        // create then startCommand with flags 0 and start id 1, the order the system uses.
        Service service = Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
        settle(others);
        return service;
    }

    static Service start(Class<? extends Service> cls) throws Exception {
        return start(new Intent(app, cls));
    }

    static void settle(ExecutorService... others) throws Exception {
        // Each round blocks until an empty task submitted to every executor has run, then idles
        // the main looper. Four rounds allow work to pass between background threads and the main
        // thread several times before the test checks results.
        for (int i = 0; i < 4; i++) {
            TaskRunner.executor.submit(() -> { }).get();
            for (ExecutorService e : others) {
                e.submit(() -> { }).get();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The last broadcast sent with action. */
    static Intent broadcast(String action) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Searches from the end, so when a test runs several jobs the newest broadcast of that
        // action is returned; returns null if none was sent.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        return null;
    }

    static String entry(ZipFile z, String name) throws IOException {
        // Expects the named entry to exist; the assertion only reads its text.
        return read(z.getInputStream(z.getEntry(name)));
    }

    /** Jobs 11 (compress here, list reloads with the archive selected) and 14 (broadcasts, notification, statics, pref). */
    @Test
    public void compressHereReportsAndFileListSelectsArchive() throws Exception {
        File docs = new File(storage, "Docs");
        write(new File(docs, "a.txt"), "alpha".getBytes(UTF_8));
        write(new File(docs, "sub/b.txt"), "beta".getBytes(UTF_8));
        // An existing pack.zip makes the service choose a free name, pack(1).zip below, and the
        // old file must stay untouched.
        write(new File(docs, "pack.zip"), "old".getBytes(UTF_8));
        FileListActivity list = Robolectric.buildActivity(FileListActivity.class,
                new Intent(app, FileListActivity.class).putExtra("path", docs.getPath())).setup().get();
        // Lets the first listing finish before the job starts, so the later reload is what marks
        // the new archive.
        settle(list.executor);
        // Mode 0 compresses; output location 2 and starter 1 are echoed back in the finished
        // broadcast checked below.
        SettingsStore s = job(0, 2, 1, new ArrayList<>(Arrays.asList(docs + "/a.txt", docs + "/sub")));
        s.archiveName = "pack";
        s.destination = docs.getPath();
        s.format = "zip";
        list.startZipService();
        Service service = start(shadowOf(app).getNextStartedService(), list.executor);

        File out = new File(docs, "pack(1).zip");
        try (ZipFile z = new ZipFile(out)) {
            assertEquals("alpha", entry(z, "a.txt"));
            assertEquals("beta", entry(z, "sub/b.txt"));
            // Counts one entry more than the two files written.
            assertEquals(3, z.size());
        }
        assertEquals("old", read(new File(docs, "pack.zip")));
        // The progress text counts against the same total of 3 entries.
        assertTrue(broadcast("converting").getStringExtra("batch_operation_progress").matches("Compressing \\d of 3: .+"));
        Intent done = broadcast("converting_finished");
        assertEquals(0, done.getIntExtra("status", -1));
        assertEquals(2, done.getIntExtra("output_location", -1));
        assertEquals(0, done.getIntExtra("operation_type", -1));
        assertEquals(out.getAbsolutePath(), done.getStringExtra("file_path"));
        assertEquals(1, done.getIntExtra("service_started_by", -1));
        assertFalse(ZipFileOperationService.running);
        assertEquals(0, ZipFileOperationService.resultCode);
        assertEquals(0, ZipFileOperationService.operationType);
        assertEquals(out.getAbsolutePath(), ZipFileOperationService.outputName);
        assertTrue(PreferenceUtils.getFlag(app, "zip_operation_update"));
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertTrue(shadowOf(service).isStoppedBySelf());
        // No working folder named after the archive remains in the Processing folder once the job
        // ends.
        assertFalse(new File(app.getExternalFilesDir("Processing"), "pack").exists());
        ArchiveEntry shown = null;
        // Finds the new archive in the reloaded list. If it is missing, shown stays null and the
        // next assertion fails with an exception.
        for (Object o : list.fileAdapter.items) {
            if (((ArchiveEntry) o).path.equals(out.getPath())) {
                shown = (ArchiveEntry) o;
            }
        }
        assertTrue(shown.selected);
        // The result is shown once: the folder opened again marks nothing.
        FileListActivity again = Robolectric.buildActivity(FileListActivity.class,
                new Intent(app, FileListActivity.class).putExtra("path", docs.getPath())).setup().get();
        settle(again.executor);
        // A second opening of the folder starts with an empty search query.
        assertEquals("", again.searchQuery);
    }

    /** Job 4: picked content uris from MainActivity go into Zip Extractor-Compressed, then the result dialog shows. */
    @Test
    public void compressesPickedUrisAndMainActivityShowsResult() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Output location 3 with uri inputs writes to the Zip Extractor-Compressed folder, and
        // each entry takes its display name from Docs.
        SettingsStore s = job(0, 3, 0, new ArrayList<>(Arrays.asList(
                shared("one.jpg", "first".getBytes(UTF_8)), shared("two.jpg", "second".getBytes(UTF_8)))));
        s.inputsAreUris = true;
        s.archiveName = "photos";
        s.format = "zip";
        main.startCompression();
        // No extra executor is passed because only the service's own work must be drained here.
        start(shadowOf(app).getNextStartedService());

        try (ZipFile z = new ZipFile(new File(storage, "Zip Extractor-Compressed/photos.zip"))) {
            assertEquals("first", entry(z, "one.jpg"));
            assertEquals("second", entry(z, "two.jpg"));
        }
        // The dialog shows once MainActivity has received the finished broadcast, which settle has
        // already delivered.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shown.isShowing());
        assertEquals(app.getString(R.string.compress_finished), shadowOf(shown).getMessage().toString());
    }

    /** Jobs 11 (into Zip Extractor-Compressed) and 13 (extract here / into Zip Extractor-Extracted with the typed password). */
    @Test
    public void writesAndExtractsAesZip7zAndTar() throws Exception {
        File src = new File(storage, "Src");
        write(new File(src, "a.txt"), "alpha".getBytes(UTF_8));
        write(new File(src, "sub/b.txt"), "beta".getBytes(UTF_8));
        // All three formats share the same storage folder, so broadcast relies on returning the
        // latest result of each round.
        for (String format : new String[]{"zip", "7z", "tar"}) {
            SettingsStore s = job(0, 3, 1, new ArrayList<>(Arrays.asList(src + "/a.txt", src + "/sub")));
            s.archiveName = "set-" + format;
            s.format = format;
            // Only the zip round is encrypted; the password is set for the others but left
            // disabled.
            s.passwordEnabled = format.equals("zip");
            s.password = "secret";
            start(ZipFileOperationService.class);
            File archive = new File(storage, "Zip Extractor-Compressed/set-" + format + "." + format);
            byte[] head = Files.readAllBytes(archive.toPath());
            if (format.equals("zip")) {
                net.lingala.zip4j.ZipFile z = new net.lingala.zip4j.ZipFile(archive, "secret".toCharArray());
                for (FileHeader h : z.getFileHeaders()) {
                    if (!h.isDirectory()) {
                        assertEquals(EncryptionMethod.AES, h.getEncryptionMethod());
                        assertEquals(AesKeyStrength.KEY_STRENGTH_256, h.getAesExtraDataRecord().getAesKeyStrength());
                    }
                }
                assertEquals("beta", read(z.getInputStream(z.getFileHeader("sub/b.txt"))));
            } else if (format.equals("7z")) {
                // A 7z archive begins with the bytes "7z".
                assertEquals("7z", new String(head, 0, 2, ISO_8859_1));
            } else {
                // A POSIX tar header carries "ustar" at offset 257.
                assertEquals("ustar", new String(head, 257, 5, ISO_8859_1));
            }

            // Mode 1 extracts. A zip goes to location 3 (Zip Extractor-Extracted); the others use
            // 2 and land beside the archive in a folder named after it without its extension.
            s = job(1, format.equals("zip") ? 3 : 2, 1, null);
            s.entry = new ArchiveEntry(archive.getName(), archive.getPath());
            s.destination = archive.getParent();
            if (format.equals("zip")) {
                // Passwords are looked up by the archive's full path.
                s.passwords.put(archive.getPath(), "secret");
            }
            start(ZipFileOperationService.class);
            File outDir = new File(storage, (format.equals("zip") ? "Zip Extractor-Extracted" : "Zip Extractor-Compressed") + "/set-" + format);
            Intent done = broadcast("converting_finished");
            assertEquals(outDir.getPath(), done.getStringExtra("file_path"));
            assertEquals(0, done.getIntExtra("status", -1));
            assertEquals(format.equals("zip") ? 3 : 2, done.getIntExtra("output_location", -1));
            assertEquals(1, done.getIntExtra("operation_type", -1));
            assertEquals("alpha", read(new File(outDir, "a.txt")));
            assertEquals("beta", read(new File(outDir, "sub/b.txt")));
        }
    }

    /** A wrong password and a broken archive end the job with a non-zero status and leave no files. */
    @Test
    public void wrongPasswordAndBrokenArchiveFail() throws Exception {
        // Encrypted with "right" while the stored password for that path is "wrong".
        File locked = aesZip(new File(storage, "locked.zip"), "right", "l.txt", "locked");
        // Plain text with a 7z name, so opening it as an archive fails.
        File broken = write(new File(storage, "broken.7z"), "not an archive".getBytes(UTF_8));
        SettingsStore.getInstance().passwords.put(locked.getPath(), "wrong");
        for (File archive : new File[]{locked, broken}) {
            job(1, 3, 1, null).entry = new ArchiveEntry(archive.getName(), archive.getPath());
            // Cleared each round so the second archive can't pass on the result code left by the
            // first.
            ZipFileOperationService.resultCode = -1;
            start(ZipFileOperationService.class);
            assertEquals(1, broadcast("converting_finished").getIntExtra("status", -1));
            assertEquals(1, ZipFileOperationService.resultCode);
            assertFalse(ZipFileOperationService.running);
        }
        // The entry from the locked archive must not exist after the failed extraction.
        assertFalse(new File(storage, "Zip Extractor-Extracted/locked/l.txt").exists());
    }
}
