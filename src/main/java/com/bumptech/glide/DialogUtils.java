package com.bumptech.glide;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.internal.play_billing.zzhy;

import net.sf.sevenzipjbinding.IArchiveOpenCallback;
import net.sf.sevenzipjbinding.ICryptoGetTextPassword;
import net.sf.sevenzipjbinding.IInArchive;
import net.sf.sevenzipjbinding.PropID;
import net.sf.sevenzipjbinding.SevenZip;
import net.sf.sevenzipjbinding.impl.RandomAccessFileInStream;

import java.io.File;
import java.io.RandomAccessFile;

import app.extractor.CompressionFormatListener;
import app.extractor.DialogDismissListener;
import app.extractor.ExtractDialogListener;
import app.extractor.OptionCallback;
import app.extractor.PathCallback;
import app.extractor.SortOrderListener;
import app.extractor.VisibilityToggleListener;
import app.images.BillingResult;
import app.images.StrategyHolder;

import henry.zip.file.extractor.R;

/**
 * The app's dialogs: progress, alert, sort, destination, compress and password prompt, plus the
 * check whether an archive is encrypted.
 */
public final class DialogUtils {

    /**
     * Compression format picked in the compress dialog: 0 zip, 1 7z, 2 tar. CompressionFormatListener
     * writes it and ExtractDialogListener reads it.
     */
    public static int compressionFormat;

    /**
     * Read only by the measurement code. Nothing sets it, so it stays null.
     */
    public static UiModeManager uiModeManager;

    /**
     * Shows a progress dialog that the user cannot cancel. The holder keeps the Dialog in primary
     * and the message TextView in secondary, so callers can update the text or dismiss it.
     */
    public static StrategyHolder showProgress(Context context, String message) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_progress);
        dialog.setCancelable(false);
        TextView text = dialog.findViewById(R.id.progress_message);
        text.setText(message);
        dialog.show();
        return new StrategyHolder(dialog, text, 0, 0);
    }

    /**
     * Shows an alert that only its buttons close. The negative button is left out when negative
     * is null.
     */
    public static void showAlert(Context context, String title, String message, String positive, String negative, DialogInterface.OnClickListener onPositive, DialogInterface.OnClickListener onNegative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(positive, onPositive);
        if (negative != null) {
            builder.setNegativeButton(negative, onNegative);
        }
        builder.create().show();
    }

    /**
     * Sort dialog: name, date and size report 0, 1 and 2 through SortOrderListener, which also saves
     * the choice under "sort_by". The flag (true from the archive screen) is not read; both screens
     * get the same three choices.
     */
    public static void showSortDialog(AppCompatActivity activity, boolean archiveList, OptionCallback callback) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_sort);
        dialog.findViewById(R.id.sort_name).setOnClickListener(new SortOrderListener(callback, activity, dialog, 0));
        dialog.findViewById(R.id.sort_date).setOnClickListener(new SortOrderListener(callback, activity, dialog, 1));
        dialog.findViewById(R.id.sort_size).setOnClickListener(new SortOrderListener(callback, activity, dialog, 2));
        dialog.show();
    }

    /**
     * Where the archive of the selection goes: option 1 is the fixed Zip Extractor-Compressed
     * folder, option 2 the current folder. Entries opened from the SD card only get option 1, as
     * the app does not write there. here marks option 2 as the current choice, else option 1 is.
     */
    public static void showDestinationDialog(AppCompatActivity activity, String message, boolean here, boolean fromSdCard, OptionCallback callback) {
        String[] options;
        if (fromSdCard) {
            options = new String[]{activity.getString(R.string.to_compressed_folder)};
        } else {
            options = new String[]{activity.getString(R.string.to_compressed_folder), activity.getString(R.string.to_this_folder)};
        }
        int checked = here && !fromSdCard ? 1 : 0;
        new AlertDialog.Builder(activity)
                .setTitle(message)
                // The position in the list is one less than the option code.
                .setSingleChoiceItems(options, checked, (dialog, which) -> {
                    dialog.dismiss();
                    callback.onOptionSelected(which + 1, "");
                })
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }

    /**
     * Compress dialog. The name field starts with the last part of path without its extension.
     * It opens on zip, the only format with a password, so compressionFormat is reset to 0. OK hands the format
     * and the typed name to callback through ExtractDialogListener.
     */
    public static void showCompressDialog(AppCompatActivity activity, String title, String path, OptionCallback callback) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_compress);

        TextView titleView = dialog.findViewById(R.id.compress_title);
        EditText nameInput = dialog.findViewById(R.id.archive_name);
        RadioGroup formatGroup = dialog.findViewById(R.id.format_group);
        RadioButton zip = dialog.findViewById(R.id.format_zip);
        RadioButton sevenZip = dialog.findViewById(R.id.format_7z);
        RadioButton tar = dialog.findViewById(R.id.format_tar);
        RelativeLayout passwordLayout = dialog.findViewById(R.id.password_layout);
        CheckBox passwordCheck = dialog.findViewById(R.id.password_check);
        EditText passwordInput = dialog.findViewById(R.id.password_input);

        titleView.setText(title);
        String name = new File(path).getName();
        if (name.lastIndexOf('.') > 0) {
            name = name.substring(0, name.lastIndexOf('.'));
        }
        nameInput.setText(name);

        compressionFormat = 0;
        zip.setChecked(true);
        zip.setOnClickListener(new CompressionFormatListener(activity, formatGroup, passwordLayout, passwordCheck, passwordInput, 0));
        sevenZip.setOnClickListener(new CompressionFormatListener(activity, formatGroup, passwordLayout, passwordCheck, passwordInput, 1));
        tar.setOnClickListener(new CompressionFormatListener(activity, formatGroup, passwordLayout, passwordCheck, passwordInput, 2));

        // Ticking the box shows the password field, unticking hides it.
        passwordCheck.setOnCheckedChangeListener(new VisibilityToggleListener(passwordInput, 1));

        dialog.findViewById(R.id.ok).setOnClickListener(new ExtractDialogListener(nameInput, passwordCheck, passwordInput, activity, callback, dialog));
        dialog.findViewById(R.id.cancel).setOnClickListener(new DialogDismissListener(dialog, 0));
        dialog.show();
    }

    /**
     * Asks for the password of an encrypted archive. OK hands the typed text to callback.
     */
    public static void showPasswordDialog(Context context, String archiveName, PathCallback callback) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_password);
        dialog.setCancelable(false);

        TextView nameView = dialog.findViewById(R.id.archive_title);
        EditText passwordInput = dialog.findViewById(R.id.password_input);
        CheckBox showPassword = dialog.findViewById(R.id.show_password);

        nameView.setText(archiveName);
        // Ticking the box shows the password as plain text.
        showPassword.setOnCheckedChangeListener(new VisibilityToggleListener(passwordInput, 0));

        dialog.findViewById(R.id.ok).setOnClickListener(v -> {
            dialog.dismiss();
            callback.onPasswordEntered(passwordInput.getText().toString());
        });
        dialog.findViewById(R.id.cancel).setOnClickListener(new DialogDismissListener(dialog, 0));
        dialog.show();
    }

    /**
     * True when the archive needs a password: either 7-Zip asks for one while opening it (the
     * names are encrypted too), or one of its entries is encrypted. An archive that cannot be
     * opened at all counts as not encrypted.
     */
    public static boolean isEncrypted(String path) {
        PasswordRequest request = new PasswordRequest();
        RandomAccessFile file = null;
        IInArchive archive = null;
        try {
            if (!SevenZip.isInitializedSuccessfully()) {
                SevenZip.initSevenZipFromPlatformJAR();
            }
            file = new RandomAccessFile(path, "r");
            archive = SevenZip.openInArchive(null, new RandomAccessFileInStream(file), request);
            int count = archive.getNumberOfItems();
            for (int index = 0; index < count; index++) {
                if (Boolean.TRUE.equals(archive.getProperty(index, PropID.ENCRYPTED))) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            // Opening with the empty password fails for archives with encrypted names.
            return request.asked;
        } finally {
            try {
                if (archive != null) {
                    archive.close();
                }
                if (file != null) {
                    file.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used only by the billing code, which builds no event here. Its logger ignores null.
     */
    public static zzhy apiFailureEvent(int type, int reason, BillingResult result) {
        return null;
    }

    /**
     * Open callback that notes whether 7-Zip asked for a password, and answers with none.
     */
    public static final class PasswordRequest implements IArchiveOpenCallback, ICryptoGetTextPassword {
        public boolean asked;

        @Override
        public final void setTotal(Long files, Long bytes) {
        }

        @Override
        public final void setCompleted(Long files, Long bytes) {
        }

        @Override
        public final String cryptoGetTextPassword() {
            asked = true;
            return "";
        }
    }
}
