package app.compression;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import net.lingala.zip4j.io.outputstream.ZipOutputStream;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.EncryptionMethod;
import net.sf.sevenzipjbinding.ArchiveFormat;
import net.sf.sevenzipjbinding.ExtractAskMode;
import net.sf.sevenzipjbinding.ExtractOperationResult;
import net.sf.sevenzipjbinding.IArchiveExtractCallback;
import net.sf.sevenzipjbinding.ICryptoGetTextPassword;
import net.sf.sevenzipjbinding.IInArchive;
import net.sf.sevenzipjbinding.IInStream;
import net.sf.sevenzipjbinding.IOutCreateArchive;
import net.sf.sevenzipjbinding.IOutCreateCallback;
import net.sf.sevenzipjbinding.IOutItemAllFormats;
import net.sf.sevenzipjbinding.ISequentialInStream;
import net.sf.sevenzipjbinding.ISequentialOutStream;
import net.sf.sevenzipjbinding.PropID;
import net.sf.sevenzipjbinding.SevenZip;
import net.sf.sevenzipjbinding.SevenZipException;
import net.sf.sevenzipjbinding.SevenZipNativeInitializationException;
import net.sf.sevenzipjbinding.impl.OutItemFactory;
import net.sf.sevenzipjbinding.impl.RandomAccessFileInStream;
import net.sf.sevenzipjbinding.impl.RandomAccessFileOutStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import app.extractor.ArchiveTask;
import app.extractor.ProgressListener;
import app.model.ArchiveEntry;
import extractor.TaskRunner;

/**
 * Writes and reads archives through 7-Zip (sevenzipjbinding). The work runs on TaskRunner's
 * background thread; progress and the end reach the ProgressListener on the main thread.
 */
public final class Compressor {
    /**
     * Password of the zip to write; empty writes it unencrypted. 7z and tar ignore it. 7-Zip's
     * zip writer in sevenzipjbinding 16.02 offers only ZipCrypto, so password zips are written
     * AES-256-encrypted by zip4j instead.
     */
    public String password = "";

    /**
     * Loads the 7-Zip native library the first time; later calls return at once. A failure is
     * only logged, and the archive calls then fail and report a non-zero status.
     */
    public static synchronized void prepare(Context context) {
        if (SevenZip.isInitializedSuccessfully()) {
            return;
        }
        try {
            SevenZip.initSevenZipFromPlatformJAR();
        } catch (SevenZipNativeInitializationException e) {
            Log.e("Compressor", "7-Zip native library not loaded", e);
        }
    }

    /**
     * name + suffix when dir holds no entry of that name, otherwise the first free of
     * name(1) + suffix, name(2) + suffix, ...
     */
    public static String uniqueName(DocumentFile dir, String name, String suffix) {
        String candidate = name + suffix;
        for (int i = 1; dir.findFile(candidate) != null; i++) {
            candidate = name + "(" + i + ")" + suffix;
        }
        return candidate;
    }

    /**
     * Writes everything inside the folder source.path into outputPath, with paths relative to
     * that folder. extension "7z" and "tar" pick those formats, anything else zip. A failed
     * archive is deleted and reported with status 1.
     */
    public void compress(ArchiveEntry source, String outputPath, String extension, ProgressListener listener) {
        Job job = new Job(0, listener);
        job.source = new File(source.path);
        job.outputs.add(outputPath);
        job.extension = extension;
        job.password = this.password;
        TaskRunner.execute(job, job);
    }

    /**
     * Extracts archives.get(i) into the folder outputDirs.get(i) with passwords.get(i) (null or
     * empty when none was typed). The status is non-zero when any archive failed (not an
     * archive, broken, wrong or missing password); the others are still extracted. outputPath of
     * onFinished is the last folder.
     */
    public void extract(List<String> archives, List<String> outputDirs, List<String> passwords, ProgressListener listener) {
        Job job = new Job(1, listener);
        job.archives.addAll(archives);
        job.outputs.addAll(outputDirs);
        job.passwords.addAll(passwords);
        TaskRunner.execute(job, job);
    }

    /**
     * kind 0 writes one archive, kind 1 extracts a list. run() works on the background thread;
     * onReady() hands the status to the listener on the main thread.
     */
    static final class Job implements Runnable, ArchiveTask {
        final int kind;
        final ProgressListener listener;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final ArrayList<String> archives = new ArrayList<>();
        final ArrayList<String> outputs = new ArrayList<>();
        final ArrayList<String> passwords = new ArrayList<>();
        File source;
        String extension;
        String password;
        int status = 1;

        Job(int kind, ProgressListener listener) {
            this.kind = kind;
            this.listener = listener;
        }

        @Override
        public void run() {
            switch (kind) {
                case 0:
                    status = write(this, source, outputs.get(0), extension, password);
                    break;
                default:
                    status = 0;
                    for (int i = 0; i < archives.size(); i++) {
                        progress(new File(archives.get(i)).getName(), i + 1, archives.size());
                        if (read(new File(archives.get(i)), new File(outputs.get(i)), passwords.get(i)) != 0) {
                            status = 1;
                        }
                    }
            }
        }

        @Override
        public void onReady() {
            listener.onFinished(status, outputs.isEmpty() ? "" : outputs.get(outputs.size() - 1));
        }

        void progress(String name, int done, int total) {
            mainHandler.post(() -> listener.onProgress(name, done, total));
        }
    }

    static int write(Job job, File sourceDir, String outputPath, String extension, String password) {
        ArrayList<File> files = new ArrayList<>();
        collect(sourceDir, files);
        ArchiveFormat format = "7z".equals(extension) ? ArchiveFormat.SEVEN_ZIP
                : "tar".equals(extension) ? ArchiveFormat.TAR : ArchiveFormat.ZIP;
        CreateCallback callback = new CreateCallback(job, sourceDir, files, format);
        if (format == ArchiveFormat.ZIP && password != null && !password.isEmpty()) {
            return writeAes(callback, outputPath, password);
        }
        try (RandomAccessFile output = new RandomAccessFile(outputPath, "rw");
             IOutCreateArchive<IOutItemAllFormats> archive = SevenZip.openOutArchive(format)) {
            output.setLength(0);
            archive.createArchive(new RandomAccessFileOutStream(output), files.size(), callback);
            return 0;
        } catch (Exception e) {
            Log.e("Compressor", "compress failed: " + outputPath, e);
            new File(outputPath).delete();
            return 1;
        } finally {
            callback.closeInputs();
        }
    }

    /**
     * Writes the items of callback into an AES-256 zip through zip4j, with the same paths and
     * progress as 7-Zip. A failed archive is deleted and reported with status 1.
     */
    static int writeAes(CreateCallback items, String outputPath, String password) {
        ZipParameters parameters = new ZipParameters();
        parameters.setEncryptFiles(true);
        parameters.setEncryptionMethod(EncryptionMethod.AES);
        parameters.setAesKeyStrength(AesKeyStrength.KEY_STRENGTH_256);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(outputPath), password.toCharArray())) {
            for (int i = 0; i < items.files.size(); i++) {
                File file = items.files.get(i);
                items.job.progress(items.pathOf(file), i + 1, items.files.size());
                // zip4j stores a name ending in "/" as an unencrypted folder entry.
                parameters.setFileNameInZip(items.pathOf(file) + (file.isDirectory() ? "/" : ""));
                parameters.setLastModifiedFileTime(file.lastModified());
                zip.putNextEntry(parameters);
                if (!file.isDirectory()) {
                    try (FileInputStream in = new FileInputStream(file)) {
                        com.bumptech.glide.FileHelpers.copy(in, zip);
                    }
                }
                zip.closeEntry();
            }
            return 0;
        } catch (IOException e) {
            Log.e("Compressor", "compress failed: " + outputPath, e);
            new File(outputPath).delete();
            return 1;
        }
    }

    /**
     * Every file and folder under dir, each folder followed by its contents, sorted by name.
     */
    static void collect(File dir, ArrayList<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            out.add(child);
            if (child.isDirectory()) {
                collect(child, out);
            }
        }
    }

    static int read(File archiveFile, File outDir, String password) {
        boolean withPassword = password != null && !password.isEmpty();
        try (RandomAccessFile input = new RandomAccessFile(archiveFile, "r")) {
            // The password also opens 7z archives whose file list is encrypted.
            IInArchive archive = withPassword
                    ? SevenZip.openInArchive(null, new RandomAccessFileInStream(input), password)
                    : SevenZip.openInArchive(null, new RandomAccessFileInStream(input));
            ExtractCallback callback = new ExtractCallback(archive, outDir, withPassword ? password : "");
            try {
                int[] indices = new int[archive.getNumberOfItems()];
                for (int i = 0; i < indices.length; i++) {
                    indices[i] = i;
                }
                outDir.mkdirs();
                archive.extract(indices, false, callback);
            } finally {
                callback.closeOutput();
                archive.close();
            }
            return callback.failed ? 1 : 0;
        } catch (Exception e) {
            Log.e("Compressor", "extract failed: " + archiveFile, e);
            return 1;
        }
    }

    /**
     * Hands 7-Zip one item per file or folder of the staged folder.
     */
    static class CreateCallback implements IOutCreateCallback<IOutItemAllFormats> {
        final Job job;
        final File root;
        final List<File> files;
        final ArchiveFormat format;
        final ArrayList<FileInStream> inputs = new ArrayList<>();

        CreateCallback(Job job, File root, List<File> files, ArchiveFormat format) {
            this.job = job;
            this.root = root;
            this.files = files;
            this.format = format;
        }

        String pathOf(File file) {
            return file.getPath().substring(root.getPath().length() + 1);
        }

        @Override
        public IOutItemAllFormats getItemInformation(int index, OutItemFactory<IOutItemAllFormats> factory) {
            File file = files.get(index);
            IOutItemAllFormats item = factory.createOutItem();
            item.setPropertyPath(pathOf(file));
            item.setPropertyIsDir(file.isDirectory());
            item.setDataSize(file.isDirectory() ? 0L : file.length());
            item.setPropertyLastModificationTime(new Date(file.lastModified()));
            if (format == ArchiveFormat.TAR) {
                // Without a mode, tar entries would be unreadable once unpacked.
                item.setPropertyPosixAttributes(file.isDirectory() ? 040755 : 0100644);
            }
            return item;
        }

        /**
         * Called once per item. 7-Zip may ask for several items before it has read the earlier
         * ones, and may seek back in an item, so each item gets its own FileInStream.
         */
        @Override
        public ISequentialInStream getStream(int index) {
            File file = files.get(index);
            job.progress(pathOf(file), index + 1, files.size());
            if (file.isDirectory()) {
                return null;
            }
            FileInStream in = new FileInStream(file);
            inputs.add(in);
            return in;
        }

        void closeInputs() {
            for (FileInStream in : inputs) {
                in.close();
            }
            inputs.clear();
        }

        @Override
        public void setOperationResult(boolean operationResultOk) {
        }

        @Override
        public void setTotal(long total) {
        }

        @Override
        public void setCompleted(long complete) {
        }
    }

    /**
     * Reads one file for 7-Zip. The file is open only while it is being read: it is closed at its
     * end and opened again if 7-Zip seeks back, so a large folder does not hold every file open.
     */
    static final class FileInStream implements IInStream {
        final File file;
        RandomAccessFile in;
        long position;

        FileInStream(File file) {
            this.file = file;
        }

        @Override
        public int read(byte[] data) throws SevenZipException {
            try {
                if (in == null) {
                    in = new RandomAccessFile(file, "r");
                    in.seek(position);
                }
                int count = in.read(data);
                if (count <= 0) {
                    close();
                    return 0;
                }
                position += count;
                return count;
            } catch (IOException e) {
                throw new SevenZipException("cannot read " + file, e);
            }
        }

        @Override
        public long seek(long offset, int seekOrigin) throws SevenZipException {
            switch (seekOrigin) {
                case SEEK_SET:
                    position = offset;
                    break;
                case SEEK_CUR:
                    position += offset;
                    break;
                default:
                    position = file.length() + offset;
            }
            try {
                if (in != null) {
                    in.seek(position);
                }
            } catch (IOException e) {
                throw new SevenZipException("cannot seek in " + file, e);
            }
            return position;
        }

        @Override
        public void close() {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
                in = null;
            }
        }
    }

    /**
     * Writes each item under outDir. An item without a path (gz, bz2, xz hold one unnamed
     * stream) takes the name of outDir. Any item that does not end OK marks the archive failed,
     * and its file is deleted.
     */
    static final class ExtractCallback implements IArchiveExtractCallback, ICryptoGetTextPassword {
        final IInArchive archive;
        final File outDir;
        final String password;
        OutputStream output;
        File written;
        boolean failed;

        ExtractCallback(IInArchive archive, File outDir, String password) {
            this.archive = archive;
            this.outDir = outDir;
            this.password = password;
        }

        @Override
        public ISequentialOutStream getStream(int index, ExtractAskMode mode) throws SevenZipException {
            closeOutput();
            if (mode != ExtractAskMode.EXTRACT) {
                return null;
            }
            String path = archive.getStringProperty(index, PropID.PATH);
            if (path == null || path.isEmpty()) {
                path = outDir.getName();
            }
            File target = new File(outDir, path);
            if (Boolean.TRUE.equals(archive.getProperty(index, PropID.IS_FOLDER))) {
                target.mkdirs();
                return null;
            }
            target.getParentFile().mkdirs();
            try {
                OutputStream out = new FileOutputStream(target);
                output = out;
                written = target;
                return data -> {
                    try {
                        out.write(data);
                    } catch (IOException e) {
                        throw new SevenZipException("cannot write " + target, e);
                    }
                    return data.length;
                };
            } catch (IOException e) {
                throw new SevenZipException("cannot write " + target, e);
            }
        }

        void closeOutput() {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ignored) {
                }
                output = null;
            }
        }

        @Override
        public void prepareOperation(ExtractAskMode extractAskMode) {
        }

        @Override
        public void setOperationResult(ExtractOperationResult result) {
            closeOutput();
            if (result != ExtractOperationResult.OK) {
                failed = true;
                if (written != null) {
                    written.delete();
                }
            }
            written = null;
        }

        /**
         * An encrypted archive opened without a typed password gets an empty one, which 7-Zip
         * rejects like any wrong password.
         */
        @Override
        public String cryptoGetTextPassword() {
            return password;
        }

        @Override
        public void setTotal(long total) {
        }

        @Override
        public void setCompleted(long complete) {
        }
    }
}
