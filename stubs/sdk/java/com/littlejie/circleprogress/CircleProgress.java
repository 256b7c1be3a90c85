// Stand-in for the outside library view com.littlejie.circleprogress.CircleProgress, which no
// registry here serves; written from its callers in this app only (Dialog_CoolSetting).
package com.littlejie.circleprogress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring whose arc shows value out of maxValue, with the number baseValue + value and the unit in
 * its middle. setValue moves the arc and the number to the new value over the given time.
 */
public class CircleProgress extends View {

    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;
    private static final int LOADING_COLOR = Color.parseColor("#3399FF");

    private float value;
    /**
     * The value drawn; it follows value during the animation.
     */
    private float shownValue;
    private float maxValue = 100;
    private float baseValue;
    private CharSequence unit = "";
    private int arcColor = Color.GRAY;
    private ValueAnimator animator;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float density;


    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(10 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Draws the arc in the active (loading) colour.
     */
    public void setArcColorLoading() {
        arcColor = LOADING_COLOR;
        invalidate();
    }

    public void setBaseValue(float baseValue) {
        this.baseValue = baseValue;
        invalidate();
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setUnit(CharSequence unit) {
        this.unit = unit;
        invalidate();
    }

    /**
     * The value the ring is set to (the end of a running animation), between 0 and maxValue.
     */
    public float getValue() {
        return value;
    }

    /**
     * Sets the value, kept between 0 and maxValue, and animates the ring to it over durationMs.
     */
    public void setValue(float value, long durationMs) {
        this.value = Math.max(0, Math.min(value, maxValue));
        if (animator != null)
            animator.cancel();
        animator = ValueAnimator.ofFloat(shownValue, this.value);
        animator.setDuration(durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shownValue = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (200 * density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = arcPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        oval.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        arcPaint.setColor(Color.parseColor("#E6E6E6"));
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        float ratio = maxValue > 0 ? Math.max(0, Math.min(shownValue / maxValue, 1)) : 0;
        arcPaint.setColor(arcColor);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE * ratio, false, arcPaint);

        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(size / 4);
        canvas.drawText(String.valueOf(Math.round(baseValue + shownValue)), cx, cy + size / 12, textPaint);
        textPaint.setTextSize(size / 10);
        canvas.drawText(unit.toString(), cx, cy + size / 4, textPaint);
    }
}
