package com.base.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.evvelin.jyd.util.ImageLoaderUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The sizes the region list and the timer wheel are laid out with, and the avatar's file ⇄ Uri hand-overs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilRulesTest {

    @Test
    public void densityRoundsToNearestPixel() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // hdpi: 1.5 pixels a dp (and a sp at the normal font size), rounded half up.
        assertEquals(38, DensityUtil.dip2px(a, 25));
        assertEquals(60, DensityUtil.dip2px(a, 40));
        assertEquals(2, DensityUtil.dip2px(a, 1));
        assertEquals(0, DensityUtil.dip2px(a, 0.3f));
        assertEquals(18, DensityUtil.sp2px(a, 12));
        assertEquals(17, DensityUtil.sp2px(a, 11));
    }

    @Test
    public void photoPathsAndUrisMeet() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity s = shadowOf(a);
        // The camera writes where the returned path says, and the crop reads that same file.
        String photo = ResourceUtil.takePhoto(a, "123.temp", 11001);
        Intent camera = s.getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(photo, output.getPath());
        assertEquals(output, ResourceUtil.filePath2Uri(photo));
        String cropped = ResourceUtil.startPhotoZoom(a, ResourceUtil.filePath2Uri(photo), 7777);
        Intent crop = s.getNextStartedActivityForResult().intent;
        assertEquals(output, crop.getData());
        assertEquals(cropped, ((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The account screen shows the crop's file through a file:// address.
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(a);
        ImageLoaderUtils.loadImage("file://" + cropped, view);
        assertEquals(30, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
    }
}
