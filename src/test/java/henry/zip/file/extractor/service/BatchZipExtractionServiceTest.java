/*
 * Runs BatchZipExtractionService on archives prepared in test storage and checks the extracted
 * files, the progress and finished broadcasts, and the static result fields the service leaves
 * behind. Each test describes the job through the SettingsStore returned by job, starts the
 * service with start, then reads files with read and broadcasts with broadcast. These helpers,
 * storage and app come from ZipFileOperationServiceTest through the static import, and setUp calls
 * its reset before each test.
 */
package henry.zip.file.extractor.service;

import android.app.Service;
import android.content.Intent;

import com.bumptech.glide.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import settings.SettingsStore;

import static henry.zip.file.extractor.service.ZipFileOperationServiceTest.*;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BatchZipExtractionServiceTest {
    @Before
    public void setUp() {
        reset();
    }

    /**
     * Builds an in-memory zip with one entry holding text; e.g. zip("t/u.txt", "deep") puts the
     * entry under a folder t.
     */
    static byte[] zip(String name, String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry(name));
            out.write(text.getBytes(UTF_8));
        }
        return bytes.toByteArray();
    }

    static File extracted(String path) {
        return new File(storage, "Zip Extractor-Extracted/" + path);
    }

    /** Jobs 16 and 18: archive paths from ArchiveActivity (plain zip, password zip, gz), then the end through ConversionCallback. */
    @Test
    public void extractsArchivePathsAndReports() throws Exception {
        File plain = write(new File(storage, "Download/plain.zip"), zip("p.txt", "plain"));
        File locked = aesZip(new File(storage, "Download/locked.zip"), "pw", "l.txt", "locked");
        ByteArrayOutputStream gz = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
            out.write("notes".getBytes(UTF_8));
        }
        File notes = write(new File(storage, "Download/notes.txt.gz"), gz.toByteArray());
        // The three numbers come back in the finished broadcast as operation type 1, output
        // location 3 and started-by 2; the password is keyed by the locked archive's path.
        job(1, 3, 2, new ArrayList<>(Arrays.asList(plain.getPath(), locked.getPath(), notes.getPath())))
                .passwords.put(locked.getPath(), "pw");
        Service service = start(BatchZipExtractionService.class);

        assertEquals("plain", read(extracted("plain/p.txt")));
        assertEquals("locked", read(extracted("locked/l.txt")));
        // A gz holds one stream, so notes.txt.gz loses .gz for both its folder and its file:
        // notes.txt/notes.txt.
        assertEquals("notes", read(extracted("notes.txt/notes.txt")));
        // The last progress message counts from 1 and names the archive: the third of three is
        // notes.txt.gz.
        assertEquals("Extracting 3 of 3: notes.txt.gz", broadcast("converting").getStringExtra("batch_operation_progress"));
        Intent done = broadcast("converting_finished");
        assertEquals(0, done.getIntExtra("status", -1));
        assertEquals(3, done.getIntExtra("output_location", -1));
        assertEquals(1, done.getIntExtra("operation_type", -1));
        assertEquals(2, done.getIntExtra("service_started_by", -1));
        assertFalse(BatchZipExtractionService.running);
        assertEquals(0, BatchZipExtractionService.resultCode);
        assertEquals(3, BatchZipExtractionService.outputLocation);
        assertEquals(1, BatchZipExtractionService.operationType);
        // outputName holds the output folder of the last archive in the batch, the gz one here.
        assertEquals(extracted("notes.txt").getPath(), BatchZipExtractionService.outputName);
        assertEquals("Finished", ShadowToast.getTextOfLatestToast());
        // The update flag stays raised so a screen resumed later can report the outcome, as
        // finishedJobReportedOnResume relies on.
        assertTrue(PreferenceUtils.getFlag(service, "zip_operation_update"));
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /** Jobs 6 and 17: shared / picked content uris are staged, then extracted into Zip Extractor-Extracted/<name>. */
    @Test
    public void extractsContentUris() throws Exception {
        // Two content uris; the second zip's entry sits in subfolder t, which is kept in the
        // output.
        SettingsStore s = job(1, 3, 0, new ArrayList<>(Arrays.asList(
                shared("shared.zip", zip("s.txt", "shared")), shared("second.zip", zip("t/u.txt", "deep")).toString())));
        s.inputsAreUris = true;
        start(BatchZipExtractionService.class);

        assertEquals("shared", read(extracted("shared/s.txt")));
        assertEquals("deep", read(extracted("second/t/u.txt")));
        assertEquals(0, broadcast("converting_finished").getIntExtra("status", -1));
        assertEquals(0, broadcast("converting_finished").getIntExtra("service_started_by", -1));
        // The staging folder under the app's external files is gone once extraction ends.
        assertFalse(new File(app.getExternalFilesDir("Processing"), "Extraction").exists());
    }

    /** A broken archive and a wrong password fail the job and leave no files; the good archive is still extracted. */
    @Test
    public void brokenArchiveAndWrongPasswordFailTheBatch() throws Exception {
        File good = write(new File(storage, "good.zip"), zip("g.txt", "good"));
        // Starts like a zip but is not a valid archive.
        File broken = write(new File(storage, "broken.zip"), "PK not really".getBytes(UTF_8));
        File locked = aesZip(new File(storage, "locked.zip"), "right", "l.txt", "locked");
        // The broken archive goes first, so the good one after it shows a failure doesn't stop the
        // batch; the wrong password leaves no partial file.
        job(1, 3, 2, new ArrayList<>(Arrays.asList(broken.getPath(), good.getPath(), locked.getPath())))
                .passwords.put(locked.getPath(), "wrong");
        start(BatchZipExtractionService.class);

        assertEquals("good", read(extracted("good/g.txt")));
        assertFalse(extracted("locked/l.txt").exists());
        // Any failed archive makes the whole batch report status 1.
        assertEquals(1, broadcast("converting_finished").getIntExtra("status", -1));
        assertEquals(1, BatchZipExtractionService.resultCode);
        assertFalse(BatchZipExtractionService.running);
        // A failed batch shows no toast, unlike the "Finished" one on success.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
