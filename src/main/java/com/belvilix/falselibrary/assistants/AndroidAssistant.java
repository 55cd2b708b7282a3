/*
 * Static helpers around an Android Context. They read the app's version name, write a Bitmap as a
 * JPEG under external storage, register a file with the media store, open a URL in another app,
 * and read a Bitmap back from private internal storage. The two saveBitmapToExternal overloads
 * share one path; the short one only supplies a time-based name, and loadBitmap reads through a
 * buffer sized by IoAssistant.
 */
package com.belvilix.falselibrary.assistants;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class AndroidAssistant {
    public static String getVersionName(Context context) {
        // Stays null when the package manager cannot find this app's own package, so callers must
        // handle a null result.
        String versionName = null;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    public static File saveBitmapToExternal(String folder, Bitmap bitmap) {
        // The name comes from the current time down to the second, so two saves into one folder
        // within the same second write to the same file.
        String nowString = DateAssistant.currentDateTime("yyMMdd-HHmmss");
        return saveBitmapToExternal(folder, nowString, bitmap);
    }

    public static File saveBitmapToExternal(String folder, String imageName, Bitmap bitmap) {
        File imageFile = null;

        // The folder is appended as plain text, so it needs a leading separator, e.g. "/Pictures"
        // rather than "Pictures".
        File directory = new File(Environment.getExternalStorageDirectory() + folder);
        directory.mkdirs();
        // mkdirs returns false when the directory already exists, so existence is checked instead
        // of its result.
        if (directory.exists()) {
            imageFile = new File(directory, String.format("%s.jpg", imageName));

            try {
                FileOutputStream out = new FileOutputStream(imageFile);
                try {
                    // Quality 100 is the highest JPEG setting. A false result or any exception
                    // below makes the method return null, though the file opened above may already
                    // exist on disk.
                    boolean result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    if (!result) {
                        imageFile = null;
                    }
                } finally {
                    out.close();
                }
            } catch (Exception e) {
                imageFile = null;
            }
        }
        return imageFile;
    }

    public static void saveToGallery(Context context, String imageName, String imagePath) {
        ContentValues cv = new ContentValues(3);
        cv.put(MediaStore.Images.Media.TITLE, imageName);
        cv.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The row only records the given path in the DATA column; this method writes no image
        // bytes itself.
        cv.put(MediaStore.Images.ImageColumns.DATA, imagePath);
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
    }

    public static void startBrowser(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Throws ActivityNotFoundException when no installed app handles the parsed URI.
        context.startActivity(intent);
    }

    /**
     * Reads a file from internal storage wholly into memory and decodes it into a Bitmap.
     * OutOfMemoryError is wrapped in an Exception.
     */
    public static Bitmap loadBitmap(Context context, String name) throws Exception {
        int bufferSize = IoAssistant.getDefaultBufferSize();
        FileInputStream is = context.openFileInput(name);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[bufferSize];
            int readCount;
            while (true) {
                // Reads chunks until end of stream. The whole file ends up held in memory twice,
                // once in bos and once in the array from toByteArray.
                readCount = is.read(buffer, 0, bufferSize);
                if (readCount == -1) {
                    break;
                }
                bos.write(buffer, 0, readCount);
            }
            byte[] bytes = bos.toByteArray();
            // decodeByteArray returns null for data it cannot decode, so a null Bitmap is possible
            // without any exception.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (OutOfMemoryError e) {
            throw new Exception(e);
        } finally {
            is.close();
            bos.close();
        }
    }

}
