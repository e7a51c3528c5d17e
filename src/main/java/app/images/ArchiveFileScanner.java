package app.images;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import app.encoding.Handler;
import app.registry.HandlerEntry;
import app.transform.TypeMapping;

/**
 * Keeps track of registered types, and provides methods for managing them
 */
public final class ArchiveFileScanner {

    /**
     * Names are matched by suffix after lowercasing. The scan checks indices 0 to 14 one by one,
     * so a new extension also needs a new check there.
     */
    public static final String[] ARCHIVE_EXTENSIONS = {".rar", ".zip", ".7z", ".bz2", ".bzip2", ".tbz2", ".tbz", ".gz", ".gzip", ".tgz", ".tar", ".xz", ".txz", ".iso", ".wim"};
    /**
     * The element type depends on use: the JSON constructor fills ArchiveRule, findHandler expects
     * HandlerEntry and findCompatibleTypes expects TypeMapping. Mixing them throws
     * ClassCastException.
     */
    public ArrayList rules;

    public ArchiveFileScanner() {
        this.rules = new ArrayList();
    }

    /**
     * Every value of i gives the same empty list.
     */
    public ArchiveFileScanner(int i) {
        switch (i) {
            case 2:
                this.rules = new ArrayList();
                break;
            case 3:
                this.rules = new ArrayList();
                break;
            case 4:
                this.rules = new ArrayList();
                break;
            default:
                this.rules = new ArrayList();
        }
    }

    /**
     * A null array gives an empty list, and elements that are not objects are skipped.
     */
    public ArchiveFileScanner(JSONArray jsonArray) {
        ArrayList arrayList;

        arrayList = new ArrayList();

        if (jsonArray != null) {
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject optJSONObject = jsonArray.optJSONObject(i);
                if (optJSONObject != null) {
                    arrayList.add(new ArchiveRule(optJSONObject));
                }
            }
        }
        this.rules = (ArrayList) arrayList;
    }

    /**
     * Returns absolute paths; a folder argument that is not a directory gives an empty list.
     */
    public static ArrayList findArchiveFiles(File folder) {
        ArrayList archiveFiles = new ArrayList();
        if (!folder.isDirectory())
            return archiveFiles;

        LinkedList<File> queue = new LinkedList<>();
        queue.add(folder);

        while (!queue.isEmpty()) {
            // Taking from the head makes the walk breadth-first, so shallow archives are listed
            // before deeper ones.
            File currentDir = queue.remove(0);

            // Ensure the folder exists, is a directory, and is readable
            if (currentDir != null && currentDir.exists() && currentDir.isDirectory() && currentDir.canRead()) {
                File[] files = currentDir.listFiles();
                // listFiles() returns null when the folder cannot be read.
                if (files == null) continue; // Skip if folder is inaccessible

                for (File file : files) {
                    if (file != null && file.exists() && file.canRead()) {
                        if (file.isDirectory()) {
                            // Skip folders that are not expected to hold archives
                            String folderName = file.getName();
                            // A folder is skipped when any check holds. "app" must match the whole
                            // name in any case, "Android" must match exactly, and any name
                            // containing a dot, hidden folders included, is skipped.
                            boolean shouldSkipDir = com.google.android.gms.internal.ads.a_2.m(folderName, "audio") ||
                                    com.google.android.gms.internal.ads.a_2.m(folderName, "alarm") ||
                                    com.google.android.gms.internal.ads.a_2.m(folderName, "music") ||
                                    com.google.android.gms.internal.ads.a_2.m(folderName, "sound") ||
                                    com.google.android.gms.internal.ads.a_2.m(folderName, "ringtone") ||
                                    com.google.android.gms.internal.ads.a_2.m(folderName, "notification") ||
                                    com.google.android.gms.internal.ads.a_2.m(folderName, "voice note") ||
                                    com.google.android.gms.internal.ads.a_2.m(folderName, "podcast") ||
                                    com.google.android.gms.internal.ads.a_2.m(folderName, "playlist") ||
                                    com.google.android.gms.internal.ads.a_2.m(folderName, "player") ||

                                    com.google.android.gms.internal.ads.a_2.m(folderName, "video") ||
                                    com.google.android.gms.internal.ads.a_2.m(folderName, "movie") ||
                                    com.google.android.gms.internal.ads.a_2.m(folderName, "aac") ||
                                    com.google.android.gms.internal.ads.a_2.m(folderName, "ac3") ||
                                    com.google.android.gms.internal.ads.a_2.m(folderName, "aif") ||
                                    com.google.android.gms.internal.ads.a_2.m(folderName, "amr") ||
                                    com.google.android.gms.internal.ads.a_2.m(folderName, "flac") ||
                                    com.google.android.gms.internal.ads.a_2.m(folderName, "m4a") ||
                                    com.google.android.gms.internal.ads.a_2.m(folderName, "m4b") ||
                                    com.google.android.gms.internal.ads.a_2.m(folderName, "m4p") ||
                                    com.google.android.gms.internal.ads.a_2.m(folderName, "mp2") ||
                                    com.google.android.gms.internal.ads.a_2.m(folderName, "mp3") ||
                                    com.google.android.gms.internal.ads.a_2.m(folderName, "ogg") ||
                                    com.google.android.gms.internal.ads.a_2.m(folderName, "opus") ||
                                    com.google.android.gms.internal.ads.a_2.m(folderName, "wma") ||
                                    com.google.android.gms.internal.ads.a_2.m(folderName, "avi") ||
                                    com.google.android.gms.internal.ads.a_2.m(folderName, "flv") ||
                                    com.google.android.gms.internal.ads.a_2.m(folderName, "mkv") ||
                                    com.google.android.gms.internal.ads.a_2.m(folderName, "mp4") ||
                                    com.google.android.gms.internal.ads.a_2.m(folderName, "vob") ||
                                    com.google.android.gms.internal.ads.a_2.m(folderName, "webm") ||
                                    com.google.android.gms.internal.ads.a_2.m(folderName, "wmv") ||

                                    com.google.android.gms.internal.ads.a_2.m(folderName, "document") ||
                                    com.google.android.gms.internal.ads.a_2.m(folderName, "database") ||
                                    com.google.android.gms.internal.ads.a_2.m(folderName, "log") ||
                                    com.google.android.gms.internal.ads.a_2.m(folderName, "contact") ||
                                    com.google.android.gms.internal.ads.a_2.m(folderName, "apk") ||
                                    folderName.toLowerCase(Locale.getDefault()).equals("app") ||

                                    com.google.android.gms.internal.ads.a_2.m(folderName, "pdf") ||
                                    com.google.android.gms.internal.ads.a_2.m(folderName, "csv") ||
                                    com.google.android.gms.internal.ads.a_2.m(folderName, "json") ||
                                    com.google.android.gms.internal.ads.a_2.m(folderName, "html") ||
                                    com.google.android.gms.internal.ads.a_2.m(folderName, "xml") ||
                                    com.google.android.gms.internal.ads.a_2.m(folderName, "vcf") ||
                                    com.google.android.gms.internal.ads.a_2.m(folderName, "vcard") ||
                                    com.google.android.gms.internal.ads.a_2.m(folderName, "xls") ||

                                    com.google.android.gms.internal.ads.a_2.m(folderName, "backups") ||
                                    com.google.android.gms.internal.ads.a_2.m(folderName, "trash") ||
                                    com.google.android.gms.internal.ads.a_2.m(folderName, "cache") ||
                                    folderName.equals("Android") ||
                                    folderName.contains(".");



                            if (!shouldSkipDir) {
                                queue.add(file);
                            }
                        } else {
                            // Check if file is an archive
                            String fileNameLower = file.getName().toLowerCase(Locale.ROOT);
                            // A file is kept when its lowercased name ends with one of the listed
                            // extensions, e.g. "Data.ZIP" matches ".zip".
                            if (
                                    fileNameLower.endsWith(ARCHIVE_EXTENSIONS[0].toLowerCase(Locale.getDefault())) ||
                                    fileNameLower.endsWith(ARCHIVE_EXTENSIONS[1].toLowerCase(Locale.getDefault())) ||
                                    fileNameLower.endsWith(ARCHIVE_EXTENSIONS[2].toLowerCase(Locale.getDefault())) ||
                                    fileNameLower.endsWith(ARCHIVE_EXTENSIONS[3].toLowerCase(Locale.getDefault())) ||
                                    fileNameLower.endsWith(ARCHIVE_EXTENSIONS[4].toLowerCase(Locale.getDefault())) ||
                                    fileNameLower.endsWith(ARCHIVE_EXTENSIONS[5].toLowerCase(Locale.getDefault())) ||
                                    fileNameLower.endsWith(ARCHIVE_EXTENSIONS[6].toLowerCase(Locale.getDefault())) ||
                                    fileNameLower.endsWith(ARCHIVE_EXTENSIONS[7].toLowerCase(Locale.getDefault())) ||
                                    fileNameLower.endsWith(ARCHIVE_EXTENSIONS[8].toLowerCase(Locale.getDefault())) ||
                                    fileNameLower.endsWith(ARCHIVE_EXTENSIONS[9].toLowerCase(Locale.getDefault())) ||
                                    fileNameLower.endsWith(ARCHIVE_EXTENSIONS[10].toLowerCase(Locale.getDefault())) ||
                                    fileNameLower.endsWith(ARCHIVE_EXTENSIONS[11].toLowerCase(Locale.getDefault())) ||
                                    fileNameLower.endsWith(ARCHIVE_EXTENSIONS[12].toLowerCase(Locale.getDefault())) ||
                                    fileNameLower.endsWith(ARCHIVE_EXTENSIONS[13].toLowerCase(Locale.getDefault())) ||
                                    fileNameLower.endsWith(ARCHIVE_EXTENSIONS[14].toLowerCase(Locale.getDefault()))
                            ) {
                                archiveFiles.add(file.getAbsolutePath());
                            }
                        }
                    }
                }
            }
        }
        return archiveFiles;
    }

    /** Tries to find a handler for the class. */
    public synchronized Handler findHandler(Class cls) {
        // The first registered match wins, so registration order decides between overlapping
        // types. Null means no match.
        int count = this.rules.size();
        for (int i = 0; i < count; i++) {
            HandlerEntry entry = (HandlerEntry) this.rules.get(i);
            if (entry.type.isAssignableFrom(cls)) {
                return entry.handler;
            }
        }
        return null;
    }

    /** Collects the registered target classes for fromClass that are assignable to resourceClass. */
    public synchronized ArrayList findCompatibleTypes(Class fromClass, Class resourceClass) {
        ArrayList toClasses = new ArrayList();

        // When fromClass already fits resourceClass, only resourceClass is returned and the rules
        // are not consulted.
        if (resourceClass.isAssignableFrom(fromClass)) {
            toClasses.add(resourceClass);
            return toClasses;
        }

        int count = this.rules.size();
        for (int i = 0; i < count; i++) {
            TypeMapping entry = (TypeMapping) this.rules.get(i);
            if (entry.from.isAssignableFrom(fromClass) && resourceClass.isAssignableFrom(entry.to)) {
                // Duplicates are dropped, and rule order is kept.
                if (!toClasses.contains(entry.to))
                    toClasses.add(entry.to);
            }
        }
        return toClasses;
    }
}
