package settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.ArchiveEntry;

/**
 * The job a screen writes before it starts ZipFileOperationService or BatchZipExtractionService.
 * The service reads it when it starts.
 */
public final class SettingsStore {
    private static SettingsStore instance;

    // 0 compress, 1 extract.
    public int mode;
    // Input paths, or content uris when inputsAreUris is set.
    public List files = new ArrayList();
    // The single entry to extract, when files is not used.
    public ArchiveEntry entry;
    // The inputs are content uris, so they are copied into "Processing" first.
    public boolean inputsAreUris;
    // Output location: 2 into destination, 3 into the fixed Zip Extractor folder.
    public int outputLocation;
    // Who started the job, sent back as service_started_by: 0 MainActivity, 1 FileListActivity,
    // 2 ArchiveActivity.
    public int startedBy;
    public String destination = "";
    // Name of the archive to write, without extension.
    public String archiveName = "";
    // "zip", "7z" or "tar".
    public String format = "";
    // Password of the zip to write.
    public String password = "";
    public boolean passwordEnabled;
    // Archive path to the password typed for it.
    public Map<String, String> passwords = new HashMap<>();
    public boolean cancelRequested;

    public static synchronized SettingsStore getInstance() {
        if (instance == null) {
            instance = new SettingsStore();
        }
        return instance;
    }
}
