package com.base.widgets.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.util.DensityUtil;

/**
 * A ListView with pull to refresh: pulling down at the top opens a header, and letting go once it
 * is taller than the threshold calls onRefresh; the header shows "Refreshing…" until stopRefresh.
 * There is no load-more footer: the app turns load-more off, so its switches are only kept.
 */
public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Pulled distance is divided by this, so the header opens slower than the finger moves.
     */
    private static final float PULL_RATIO = 1.8f;

    private IXListViewListener listener;
    private boolean pullRefresh = true;
    private boolean pullLoad;
    private boolean autoLoad;
    private boolean refreshing;

    /**
     * The header's content; its height is the pulled distance (the header row itself wraps it,
     * since a list row cannot be given a height of 0).
     */
    private final LinearLayout header;
    private final TextView headerText;
    private final TextView headerTime;
    private final int threshold;
    private int headerHeight;

    private float lastY = -1;
    private boolean pulling;


    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = DensityUtil.dip2px(context, 60);

        header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        int padding = DensityUtil.dip2px(context, 8);
        header.setPadding(0, 0, 0, padding);
        headerText = new TextView(context);
        headerText.setTextColor(Color.GRAY);
        headerText.setGravity(Gravity.CENTER);
        headerTime = new TextView(context);
        headerTime.setTextColor(Color.GRAY);
        headerTime.setGravity(Gravity.CENTER);
        headerTime.setVisibility(View.GONE);
        header.addView(headerText);
        header.addView(headerTime);
        setHeaderHeight(0);
        LinearLayout headerRow = new LinearLayout(context);
        headerRow.addView(header);
        addHeaderView(headerRow, null, false);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefresh = enable;
        if (!enable)
            stopRefresh();
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoad = enable;
    }

    public void setAutoLoadEnable(boolean enable) {
        autoLoad = enable;
    }

    /**
     * Time of the last refresh, shown under the header's text.
     */
    public void setRefreshTime(String time) {
        headerTime.setText(time);
        headerTime.setVisibility(time == null || time.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            setHeaderHeight(0);
        }
    }

    /**
     * Nothing to stop: no load-more is ever started.
     */
    public void stopLoadMore() {
    }

    private void setHeaderHeight(int height) {
        headerHeight = Math.max(0, height);
        if (refreshing)
            headerText.setText("Refreshing…");
        else
            headerText.setText(headerHeight >= threshold ? "Release to refresh" : "Pull to refresh");
        header.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A row that takes the touch keeps ACTION_DOWN from onTouchEvent; note where it started.
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
            lastY = ev.getRawY();
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY == -1)
                    lastY = ev.getRawY();
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (pullRefresh && !refreshing && getFirstVisiblePosition() == 0
                        && (headerHeight > 0 || (dy > 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0)))) {
                    if (!pulling) {
                        // From here on the list itself sees nothing: no scroll and no row click.
                        pulling = true;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                    setHeaderHeight(headerHeight + (int) (dy / PULL_RATIO));
                    return true;
                }
                if (pulling)
                    return true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (pulling) {
                    pulling = false;
                    if (pullRefresh && headerHeight >= threshold) {
                        refreshing = true;
                        setHeaderHeight(threshold);
                        if (listener != null)
                            listener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
