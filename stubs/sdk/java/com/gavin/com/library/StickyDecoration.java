// Stand-in for the outside library com.gavin.com.library (sticky group headers for RecyclerView),
// which no registry here serves; written from its callers in this app only (Activity_Country).
package com.gavin.com.library;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gavin.com.library.listener.GroupListener;

/**
 * Draws a header (the group name on the group background) above the first row of each group, and
 * keeps the current group's header stuck at the top of the list, pushed up by the next one. Rows
 * inside a group are parted by a divider. Groups come from the GroupListener; consecutive
 * positions with the same name form one group.
 */
public class StickyDecoration extends RecyclerView.ItemDecoration {

    private final GroupListener groupListener;
    private int groupHeight;
    private int divideHeight;
    private int textSideMargin;
    /**
     * Columns of the grid that resetSpan set up; 1 for a list.
     */
    private int spanCount = 1;
    private final Paint groupPaint = new Paint();
    private final Paint dividePaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private StickyDecoration(GroupListener groupListener) {
        this.groupListener = groupListener;
    }

    /**
     * In a grid, the last item of each group spans the rest of its row, so every group starts on
     * a new row under its own header.
     */
    public void resetSpan(RecyclerView recyclerView, final GridLayoutManager manager) {
        spanCount = manager.getSpanCount();
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (!isLastInGroup(position))
                    return 1;
                return spanCount - indexInGroup(position) % spanCount;
            }
        });
    }

    private String name(int position) {
        return position < 0 ? null : groupListener.getGroupName(position);
    }

    private boolean sameGroup(int a, int b) {
        String na = name(a);
        return na != null && na.equals(name(b));
    }

    private int indexInGroup(int position) {
        int first = position;
        while (sameGroup(first - 1, position))
            first--;
        return position - first;
    }

    private boolean isLastInGroup(int position) {
        return !sameGroup(position + 1, position);
    }

    /**
     * Whether position is in the first row of its group (the one under the header).
     */
    private boolean isFirstRow(int position) {
        return name(position) != null && indexInGroup(position) < spanCount;
    }

    /**
     * Whether position is in the last row of its group.
     */
    private boolean isLastRow(int position) {
        int index = indexInGroup(position);
        int last = position;
        while (!isLastInGroup(last))
            last++;
        return index / spanCount == indexInGroup(last) / spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION)
            return;
        if (isFirstRow(position))
            outRect.top = groupHeight;
        else
            outRect.top = divideHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft(), right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && !isFirstRow(position) && divideHeight > 0)
                c.drawRect(left, child.getTop() - divideHeight, right, child.getTop(), dividePaint);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft(), right = parent.getWidth() - parent.getPaddingRight();
        String drawn = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            String name = name(position);
            if (position == RecyclerView.NO_POSITION || name == null || name.equals(drawn))
                continue;
            int bottom;
            if (i == 0) {
                // The top group's header sticks at the top until the group's last row pushes it.
                bottom = Math.max(groupHeight, child.getTop());
                if (isLastRow(position))
                    bottom = Math.min(bottom, child.getBottom());
            } else if (isFirstRow(position)) {
                bottom = child.getTop();
            } else {
                continue;
            }
            drawn = name;
            c.drawRect(left, bottom - groupHeight, right, bottom, groupPaint);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float baseline = bottom - groupHeight / 2f - (fm.ascent + fm.descent) / 2;
            c.drawText(name, left + textSideMargin, baseline, textPaint);
        }
    }

    public static class Builder {
        private final StickyDecoration decoration;

        private Builder(GroupListener listener) {
            decoration = new StickyDecoration(listener);
        }

        public static Builder init(GroupListener listener) {
            return new Builder(listener);
        }

        public Builder setGroupBackground(int color) {
            decoration.groupPaint.setColor(color);
            return this;
        }

        public Builder setGroupHeight(int px) {
            decoration.groupHeight = px;
            return this;
        }

        public Builder setDivideColor(int color) {
            decoration.dividePaint.setColor(color);
            return this;
        }

        public Builder setDivideHeight(int px) {
            decoration.divideHeight = px;
            return this;
        }

        public Builder setGroupTextColor(int color) {
            decoration.textPaint.setColor(color);
            return this;
        }

        public Builder setGroupTextSize(int px) {
            decoration.textPaint.setTextSize(px);
            return this;
        }

        public Builder setTextSideMargin(int px) {
            decoration.textSideMargin = px;
            return this;
        }

        public StickyDecoration build() {
            return decoration;
        }
    }
}
