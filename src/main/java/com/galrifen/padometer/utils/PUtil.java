/*
 * Static helpers for sharing and file naming. shareScreenshot captures the current window through
 * saveScreenshot and shares it as a content Uri through a chooser. shareText sends a fixed message
 * around the given text, and getBackupFileName builds a time-stamped name through formatDate.
 */
package com.galrifen.padometer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import com.galrifen.padometer.R;

public class PUtil {

    /**
     * Formats with the default locale, so month names and the AM/PM marker follow the device
     * language.
     */
    private static String formatDate(long millis, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return formatter.format(calendar.getTime());
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // True whenever some network is active, without checking that it actually reaches the
        // internet.
        return manager.getActiveNetworkInfo() != null;
    }

    public static void shareScreenshot(Activity activity) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        shareIntent.setType("image/*");
        // Lets the app picked in the chooser read the FileProvider Uri added below.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The stream extra is a content Uri for the screenshot written just before; when it could
        // not be written, nothing is shared.
        Uri screenshot = PUtil.saveScreenshot(activity);
        if (screenshot == null) return;
        shareIntent.putExtra(Intent.EXTRA_STREAM, screenshot);
        activity.startActivity(Intent.createChooser(shareIntent, "Share Using"));
    }

    public static void shareText(Context context, String text) {
        // The text sits between the start and middle strings, and the app-name and end strings are
        // joined with no space; the store link follows as its own paragraph.
        String shareBody = context.getString(R.string.share_text_start) + " " + text + " "
                + context.getString(R.string.share_text_middle) + " " + context.getString(R.string.share_text_app)
                + context.getString(R.string.share_text_end) + "\n\n"
                + "https://play.google.com/store/apps/details?id=com.galrifen.padometer";
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        context.startActivity(Intent.createChooser(sharingIntent, ""));
    }

    private static Uri saveScreenshot(Activity activity) {
        Bitmap bitmap = null;
        Date now = new Date();
        android.text.format.DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);
        // The app's own external folder needs no storage permission and is one FileProvider shares.
        String file_DIR = activity.getExternalFilesDir(null) + File.separator + "Pedometer" +
                File.separator + "Screen Share" + File.separator;
        File folderScrShare = null;
        try {
            View rootView = activity.getWindow().getDecorView().getRootView();
            rootView.setDrawingCacheEnabled(true);
            // createBitmap copies the drawing cache, so the cache can be switched off right after
            // while the copy is still written and later recycled.
            bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
            rootView.setDrawingCacheEnabled(false);

            File fdirectory = new File(file_DIR);
            boolean doSave = true;
            if (!fdirectory.exists()) {
                doSave = fdirectory.mkdirs();
            }
            // When the folder cannot be created, writing is skipped and folderScrShare stays null,
            // so the method returns null.
            if (doSave) {
                file_DIR = file_DIR + now + ".jpg";
                folderScrShare = new File(file_DIR);
                FileOutputStream fos = new FileOutputStream(folderScrShare);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            }
        } catch (Throwable e) {
            // Any failure, even an Error, is only logged, and the isFile check below decides the
            // result.
            e.printStackTrace();
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }

        // Null when saving was skipped or failed, so no Uri names a missing file or the folder.
        if (folderScrShare == null || !folderScrShare.isFile()) return null;
        // The authority must match a FileProvider declared for this package, and the file must lie
        // under one of its configured paths, or getUriForFile throws.
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", folderScrShare);
    }

    /**
     * Example: a backup made at 14:30 gets a name ending in "_02:30PM.db", because hh is the
     * 12-hour clock and the uppercased a adds the marker.
     */
    public static String getBackupFileName() {
        String backupFileName = "DB_Backup_" +
                formatDate(System.currentTimeMillis(), "dd-MM-yyyy_hh:mma").toUpperCase() + ".db";
        return backupFileName;
    }

}
