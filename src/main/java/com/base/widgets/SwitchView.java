package com.base.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.base.util.DensityUtil;

/**
 * State and drawing shared by SwitchButton..SwitchButton4: a rounded track, coloured when on and
 * grey when off, with a white thumb at the right when on and at the left when off. A tap toggles.
 * Each subclass declares its own listener type and is told of every change through
 * onCheckedChanged.
 */
abstract class SwitchView extends View implements Checkable {

    private static final int OFF_COLOR = Color.parseColor("#CCCCCC");

    private final int onColor;
    private boolean checked;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    SwitchView(Context context, AttributeSet attrs, int onColor) {
        super(context, attrs);
        this.onColor = onColor;
        setClickable(true);
    }

    /**
     * Called after the state changed, by a tap or by setChecked.
     */
    abstract void onCheckedChanged(boolean isChecked);

    @Override
    public boolean isChecked() {
        return checked;
    }

    /**
     * Tells the listener only when the state really changes.
     */
    @Override
    public void setChecked(boolean checked) {
        if (this.checked == checked)
            return;
        this.checked = checked;
        invalidate();
        onCheckedChanged(checked);
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public boolean performClick() {
        toggle();
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(DensityUtil.dip2px(getContext(), 50), widthMeasureSpec),
                resolveSize(DensityUtil.dip2px(getContext(), 28), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft(), top = getPaddingTop();
        rect.set(left, top, left + w, top + h);
        paint.setColor(checked ? onColor : OFF_COLOR);
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        float r = h / 2 - DensityUtil.dip2px(getContext(), 2);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(checked ? left + w - h / 2 : left + h / 2, top + h / 2, r, paint);
    }
}
