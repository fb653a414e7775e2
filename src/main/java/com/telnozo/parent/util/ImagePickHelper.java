package com.telnozo.parent.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * Avatar images: gallery pick (result 5002), camera capture (result 5001, into cameraImageUri)
 * and the crop screen (result UCrop.REQUEST_CROP, 69) that writes a file in the cache dir.
 */
public class ImagePickHelper {

    private static final int REQUEST_TAKE_PHOTO = 5001;
    private static final int REQUEST_PICK_IMAGE = 5002;

    /** The file the camera writes, shared through the app's FileProvider; read on result 5001. */
    public static Uri cameraImageUri;

    public static void pickImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    public static void takePhoto(Activity activity) {
        File photo = new File(activity.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        cameraImageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    /** Opens the crop screen on source; the cropped image goes to a new file in the cache dir. */
    public static void startCrop(Uri source, Activity activity) {
        File cropped = new File(activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        UCrop.of(source, Uri.fromFile(cropped)).start(activity);
    }

    /** The file path behind a file uri, or behind a media content uri; null when there is none. */
    public static String getFilePath(Uri uri, Context context) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
