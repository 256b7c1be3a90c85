package com.evvelin.jyd.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.base.main.sys.Console;
import com.evvelin.jyd.main.app.MyBaseApplication;
import com.evvelin.jyd.main.btl.TaskThreadPool;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads pictures into ImageViews: file:// and content:// Uris (and plain paths) at once,
 * http(s) on the shared task pool, set on the main thread. A null or empty url leaves the view as
 * it is. When a view is given a newer url before an older download ends, the old picture is
 * dropped.
 */
public class ImageLoaderUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void loadImage(String url, ImageView imageView) {
        if (TextUtils.isEmpty(url))
            return;
        imageView.setTag(url);
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            download(url, imageView);
        } else {
            set(imageView, url, decode(uri));
        }
    }

    /**
     * The same as loadImage; used for the round avatar (ImageViewPlus) on the account screen.
     */
    public static void loadImage2(String url, ImageView imageView) {
        loadImage(url, imageView);
    }

    private static Bitmap decode(Uri uri) {
        if (!"content".equalsIgnoreCase(uri.getScheme()))
            return BitmapFactory.decodeFile(uri.getScheme() == null ? uri.toString() : uri.getPath());
        try (InputStream in = MyBaseApplication.applicationContext.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Console.logWarn("ImageLoader", uri + " " + e);
            return null;
        }
    }

    private static void download(final String url, final ImageView imageView) {
        TaskThreadPool.joinTaskPool(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    Console.logWarn("ImageLoader", url + " " + e);
                }
                final Bitmap result = bitmap;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        set(imageView, url, result);
                    }
                });
            }
        });
    }

    private static void set(ImageView imageView, String url, Bitmap bitmap) {
        if (bitmap != null && url.equals(imageView.getTag()))
            imageView.setImageBitmap(bitmap);
    }
}
