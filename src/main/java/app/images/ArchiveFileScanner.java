/*
 * Scans a folder tree breadth-first for files whose names end in a known archive extension, and
 * also holds an ordered rule list that two synchronized lookups search by class assignability. The
 * static folder scan shares no state with the rule list. The rule list starts empty or is built
 * from a JSON array. findHandler reads its elements as HandlerEntry objects and
 * findCompatibleTypes reads them as TypeMapping objects, and both walk the list in index order, so
 * earlier rules win or come first.
 */
package app.images;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.android.gms.internal.ads.TextMatch;

import app.encoding.Handler;
import app.registry.HandlerEntry;
import app.transform.TypeMapping;

/**
 * Keeps track of registered types, and provides methods for managing them
 */
public final class ArchiveFileScanner {

    /**
     * Suffixes tested against lower-cased file names in findArchiveFiles, which checks indexes 0
     * to 14 one by one, so an entry added here is matched only once a check for its index is added
     * there too; compound names such as "data.tar.gz" match through ".gz".
     */
    public static final String[] ARCHIVE_EXTENSIONS = {".rar", ".zip", ".7z", ".bz2", ".bzip2", ".tbz2", ".tbz", ".gz", ".gzip", ".tgz", ".tar", ".xz", ".txz", ".iso", ".wim"};
    /**
     * Ordered rules searched by the two lookup methods; every constructor leaves it non-null, even
     * for a null JSON array.
     */
    public ArrayList rules;

    public ArchiveFileScanner() {
        this.rules = new ArrayList();
    }

    /**
     * Every value of i, including the default branch, gives the same empty rule list, so the
     * argument does not change the result.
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
     * One ArchiveRule is made per element that is a JSON object, and other elements are skipped,
     * so an array holding an object, the number 5 and null yields one rule; a null array gives an
     * empty list.
     */
    public ArchiveFileScanner(JSONArray jsonArray) {
        ArrayList arrayList = new ArrayList();

        if (jsonArray != null) {
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject optJSONObject = jsonArray.optJSONObject(i);
                if (optJSONObject != null) {
                    arrayList.add(new ArchiveRule(optJSONObject));
                }
            }
        }
        this.rules = arrayList;
    }

    /**
     * Returns the absolute paths of archive files under folder in breadth-first order, so files
     * directly in folder come before those in its subfolders. A folder that is not a directory
     * gives an empty list. Only subdirectories are tested against the skip names; folder itself is
     * entered whenever it exists and is readable.
     */
    public static ArrayList findArchiveFiles(File folder) {
        ArrayList archiveFiles = new ArrayList();
        if (!folder.isDirectory())
            return archiveFiles;

        LinkedList<File> queue = new LinkedList<>();
        queue.add(folder);

        while (!queue.isEmpty()) {
            // remove(0) takes the oldest queued directory, which makes the walk breadth-first
            // rather than depth-first.
            File currentDir = queue.remove(0);

            // Ensure the folder exists, is a directory, and is readable
            if (currentDir != null && currentDir.exists() && currentDir.isDirectory() && currentDir.canRead()) {
                File[] files = currentDir.listFiles();
                if (files == null) continue; // Skip if folder is inaccessible

                for (File file : files) {
                    // Entries that vanish or become unreadable between listing and this check are
                    // ignored.
                    if (file != null && file.exists() && file.canRead()) {
                        if (file.isDirectory()) {
                            // Skip folders that are not expected to hold archives
                            String folderName = file.getName();
                            // A subdirectory is pruned, with everything under it, if any test
                            // holds: the name checks for media, document, backup and cache words,
                            // an exact match of "app" after lower-casing (so "App" is skipped but
                            // "MyApp" is not by that test), the exact case-sensitive name
                            // "Android", or any dot in the name, which covers folders such as
                            // ".thumbnails".
                            boolean shouldSkipDir = TextMatch.containsIgnoreCase(folderName, "audio") ||
                                    TextMatch.containsIgnoreCase(folderName, "alarm") ||
                                    TextMatch.containsIgnoreCase(folderName, "music") ||
                                    TextMatch.containsIgnoreCase(folderName, "sound") ||
                                    TextMatch.containsIgnoreCase(folderName, "ringtone") ||
                                    TextMatch.containsIgnoreCase(folderName, "notification") ||
                                    TextMatch.containsIgnoreCase(folderName, "voice note") ||
                                    TextMatch.containsIgnoreCase(folderName, "podcast") ||
                                    TextMatch.containsIgnoreCase(folderName, "playlist") ||
                                    TextMatch.containsIgnoreCase(folderName, "player") ||

                                    TextMatch.containsIgnoreCase(folderName, "video") ||
                                    TextMatch.containsIgnoreCase(folderName, "movie") ||
                                    TextMatch.containsIgnoreCase(folderName, "aac") ||
                                    TextMatch.containsIgnoreCase(folderName, "ac3") ||
                                    TextMatch.containsIgnoreCase(folderName, "aif") ||
                                    TextMatch.containsIgnoreCase(folderName, "amr") ||
                                    TextMatch.containsIgnoreCase(folderName, "flac") ||
                                    TextMatch.containsIgnoreCase(folderName, "m4a") ||
                                    TextMatch.containsIgnoreCase(folderName, "m4b") ||
                                    TextMatch.containsIgnoreCase(folderName, "m4p") ||
                                    TextMatch.containsIgnoreCase(folderName, "mp2") ||
                                    TextMatch.containsIgnoreCase(folderName, "mp3") ||
                                    TextMatch.containsIgnoreCase(folderName, "ogg") ||
                                    TextMatch.containsIgnoreCase(folderName, "opus") ||
                                    TextMatch.containsIgnoreCase(folderName, "wma") ||
                                    TextMatch.containsIgnoreCase(folderName, "avi") ||
                                    TextMatch.containsIgnoreCase(folderName, "flv") ||
                                    TextMatch.containsIgnoreCase(folderName, "mkv") ||
                                    TextMatch.containsIgnoreCase(folderName, "mp4") ||
                                    TextMatch.containsIgnoreCase(folderName, "vob") ||
                                    TextMatch.containsIgnoreCase(folderName, "webm") ||
                                    TextMatch.containsIgnoreCase(folderName, "wmv") ||

                                    TextMatch.containsIgnoreCase(folderName, "document") ||
                                    TextMatch.containsIgnoreCase(folderName, "database") ||
                                    TextMatch.containsIgnoreCase(folderName, "log") ||
                                    TextMatch.containsIgnoreCase(folderName, "contact") ||
                                    TextMatch.containsIgnoreCase(folderName, "apk") ||
                                    folderName.toLowerCase(Locale.getDefault()).equals("app") ||

                                    TextMatch.containsIgnoreCase(folderName, "pdf") ||
                                    TextMatch.containsIgnoreCase(folderName, "csv") ||
                                    TextMatch.containsIgnoreCase(folderName, "json") ||
                                    TextMatch.containsIgnoreCase(folderName, "html") ||
                                    TextMatch.containsIgnoreCase(folderName, "xml") ||
                                    TextMatch.containsIgnoreCase(folderName, "vcf") ||
                                    TextMatch.containsIgnoreCase(folderName, "vcard") ||
                                    TextMatch.containsIgnoreCase(folderName, "xls") ||

                                    TextMatch.containsIgnoreCase(folderName, "backups") ||
                                    TextMatch.containsIgnoreCase(folderName, "trash") ||
                                    TextMatch.containsIgnoreCase(folderName, "cache") ||
                                    folderName.equals("Android") ||
                                    folderName.contains(".");



                            // Kept directories go to the end of the queue and are listed after
                            // every directory already waiting.
                            if (!shouldSkipDir) {
                                queue.add(file);
                            }
                        } else {
                            // Check if file is an archive
                            String fileNameLower = file.getName().toLowerCase(Locale.ROOT);
                            // The name is lower-cased with the root locale, so "Photos.ZIP"
                            // becomes "photos.zip" and matches ".zip". Only the ending counts:
                            // "a.zip.bak" and a bare "zip" do not match.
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
                                // The absolute path is stored even when folder was given as a
                                // relative File.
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
        // Returns the handler of the first rule in list order whose type is cls itself or one of
        // its superclasses or interfaces, or null when none matches. Because the first match wins,
        // a rule for a general type placed before a narrower one hides it. Like
        // findCompatibleTypes, this is synchronized on the scanner, so the two lookups never run
        // at once on one instance.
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
        // If fromClass already is a resourceClass, the result is just that class and the rules are
        // skipped: fromClass Integer with resourceClass Number returns [Number].
        ArrayList toClasses = new ArrayList();

        if (resourceClass.isAssignableFrom(fromClass)) {
            toClasses.add(resourceClass);
            return toClasses;
        }

        // Otherwise a rule counts when its from type accepts fromClass and its to type is
        // resourceClass or a subtype of it.
        int count = this.rules.size();
        for (int i = 0; i < count; i++) {
            TypeMapping entry = (TypeMapping) this.rules.get(i);
            if (entry.from.isAssignableFrom(fromClass) && resourceClass.isAssignableFrom(entry.to)) {
                // contains drops duplicates, so a target reached by two rules appears once, at the
                // position of the first such rule.
                if (!toClasses.contains(entry.to))
                    toClasses.add(entry.to);
            }
        }
        // An empty list means no match; null is never returned.
        return toClasses;
    }
}
