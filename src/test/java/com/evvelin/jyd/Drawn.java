package com.evvelin.jyd;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * What a drawn widget (wheel, ring, list headers) shows as text, which the phone's screen listing
 * cannot read: one frame of the view is drawn, and the strings it draws inside its own height are
 * kept in drawing order.
 */
public class Drawn {
    public static List<String> texts(View v) {
        final List<String> out = new ArrayList<>();
        final int h = v.getHeight();
        Canvas c = new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, h), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if (y >= 0 && y <= h) out.add(text);
            }
        };
        // A frame first lets a running scroll move on, as the platform does before drawing.
        v.computeScroll();
        v.draw(c);
        return out;
    }
}
