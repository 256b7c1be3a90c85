/*
 * Splits its height into one equal row per letter. Each letter is drawn centred in its row, and a
 * touch's y maps to the same row, so drawing and hit testing agree. The touched row is kept in
 * choose, drawn blue and bold, and reported once per change rather than on every move.
 */
package com.base.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.base.util.DensityUtil;

/**
 * Letter index beside a list: "*" (top), A-Z and "#". Touching or sliding over it reports the
 * letter under the finger and shows it in the given TextView until the finger lifts.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private static final String[] LETTERS = {"*", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener listener;
    private TextView textView;
    /**
     * Index of the touched letter, -1 while not touched.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);


    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(DensityUtil.sp2px(context, 11));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float rowHeight = (float) getHeight() / LETTERS.length;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399FF") : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == choose);
            // Centres the glyph in its row: ascent is negative, so subtracting half of ascent plus
            // descent moves the baseline down by half the text height.
            float baseline = rowHeight * i + rowHeight / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: with 28 letters on a 560 px view, y = 25 gives 25 / 560 * 28 = 1.25, row 1,
        // "A"; a finger dragged past the bottom edge gives 28 or more, which the range check below
        // ignores.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Only a new, in-range row updates the shown letter and the listener, so sliding
                // within one row causes no repeated callbacks.
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    choose = index;
                    if (textView != null) {
                        textView.setText(LETTERS[index]);
                        textView.setVisibility(View.VISIBLE);
                    }
                    if (listener != null)
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting to -1 clears the highlight and lets the next touch on the same row
                // report again.
                choose = -1;
                if (textView != null)
                    textView.setVisibility(View.INVISIBLE);
                invalidate();
                break;
        }
        // Consuming every event, ACTION_DOWN included, is what makes the later move and up events
        // come to this view.
        return true;
    }
}
