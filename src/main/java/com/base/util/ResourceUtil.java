package com.base.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;

import com.base.main.sys.BaseApplication;

import java.io.File;

public class ResourceUtil {

    /**
     * Side of the square picture the crop returns, in pixels.
     */
    private static final int CROP_SIZE = 300;

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(BaseApplication.applicationContext, resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(BaseApplication.applicationContext, resId);
    }

    /**
     * Starts the camera, which writes the picture to fileName in the app's folder; the result
     * comes to the activity with reqCode. Returns that file's path.
     */
    public static String takePhoto(Activity activity, String fileName, int reqCode) {
        File file = new File(FileUtils.getSDPath(), fileName);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, reqCode);
        return file.getAbsolutePath();
    }

    /**
     * Starts the gallery; the picked picture's Uri comes back as the result's data.
     */
    public static void selectPhoto(Activity activity, int reqCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, reqCode);
    }

    public static Uri filePath2Uri(String path) {
        return Uri.fromFile(new File(path));
    }

    /**
     * Starts a square crop of uri; the cropped JPEG is written to a new file in the app's folder,
     * whose path is returned.
     */
    public static String startPhotoZoom(Activity activity, Uri uri, int reqCode) {
        File file = new File(FileUtils.getSDPath(), System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, reqCode);
        return file.getAbsolutePath();
    }
}
