/*
 * scrollPos is the one piece of state: drawing, selection and touch handling all derive from it.
 * Drags change it directly, clamped to 0..maxPos. On release a Scroller flings it to a row
 * boundary, and computeScroll copies the scroller's position back each frame until it stops.
 * setSelection and setItems jump straight to a row and cancel any fling.
 */
package com.base.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import com.base.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker of strings. The selected item sits in the middle row between two lines;
 * dragging or flinging scrolls the items, and they always come to rest on a row.
 */
public class WheelView extends View {

    private List<String> items = new ArrayList<>();
    /**
     * Rows shown above and below the selected one when the height is wrap_content.
     */
    private int offset = 1;
    private final int itemHeight;
    /**
     * Scroll position in pixels: item i is in the middle row at i * itemHeight.
     */
    private int scrollPos;
    private float lastY;
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);


    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = DensityUtil.dip2px(context, 40);
        scroller = new Scroller(context);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(DensityUtil.dip2px(context, 1));
    }

    public void setOffset(int offset) {
        this.offset = offset;
        requestLayout();
    }

    public void setItems(List<String> items) {
        // Copies the list, so later changes to the caller's list do not reach the wheel; the
        // selection goes back to the first item.
        this.items = new ArrayList<>(items);
        setSelection(0);
    }

    public void setSelection(int index) {
        // Stopping the scroller first keeps computeScroll from overwriting the new position on the
        // next frame.
        scroller.forceFinished(true);
        scrollPos = clampIndex(index) * itemHeight;
        invalidate();
    }

    /**
     * The selected item, or where a running fling will stop; null when there are no items.
     */
    public String getSelectedItem() {
        if (items.isEmpty())
            return null;
        // During a fling the scroller's final position is already snapped to a row, so this
        // answers with the row the wheel will land on.
        int pos = scroller.isFinished() ? scrollPos : scroller.getFinalY();
        return items.get(clampIndex(Math.round((float) pos / itemHeight)));
    }

    private int clampIndex(int index) {
        // With no items, size - 1 is -1 and this returns 0, so callers must check for an empty
        // list before using the index.
        return Math.max(0, Math.min(index, items.size() - 1));
    }

    private int maxPos() {
        return Math.max(0, items.size() - 1) * itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default height is the selected row plus offset rows above and below it: offset 1
        // gives 3 * itemHeight.
        setMeasuredDimension(resolveSize(DensityUtil.dip2px(getContext(), 120), widthMeasureSpec),
                resolveSize(itemHeight * (offset * 2 + 1), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                if (getParent() != null)
                    getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging down (positive dy) lowers scrollPos, which brings earlier items to the
                // middle; the result stays between 0 and the last item's position.
                scrollPos = Math.max(0, Math.min(maxPos(), scrollPos - Math.round(event.getY() - lastY)));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // Fling, then end exactly on the row nearest to where the fling would stop.
                scroller.fling(0, scrollPos, 0, -velocity, 0, 0, 0, maxPos());
                // Example with itemHeight 120: a fling ending at 350 gives 350 / 120 = 2.92, which
                // rounds to row 3 and stops at 360.
                int stop = clampIndex(Math.round((float) scroller.getFinalY() / itemHeight)) * itemHeight;
                scroller.setFinalY(stop);
                // When the fling has no duration, a short scroll is started instead, so the wheel
                // still settles on the row.
                if (scroller.getDuration() <= 0)
                    scroller.startScroll(0, scrollPos, 0, stop - scrollPos);
                invalidate();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollPos = scroller.getCurrY();
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        int selected = clampIndex(Math.round((float) scrollPos / itemHeight));
        paint.setColor(Color.parseColor("#3399FF"));
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
        for (int i = 0; i < items.size(); i++) {
            // Item i sits i rows below the middle, shifted up by scrollPos; items more than a row
            // outside the view are skipped.
            float y = centerY + i * itemHeight - scrollPos;
            if (y < -itemHeight || y > getHeight() + itemHeight)
                continue;
            boolean isSelected = i == selected;
            paint.setColor(isSelected ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
            paint.setTextSize(DensityUtil.sp2px(getContext(), isSelected ? 20 : 16));
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(items.get(i), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }
}
