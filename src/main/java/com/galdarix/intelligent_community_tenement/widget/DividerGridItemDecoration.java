/*
 * Reserves a gap to the right of and below each grid cell and paints each gap as a line. The right
 * edge of the last column and the bottom of the last row get no gap. getItemOffsets and onDraw use
 * the same lastColumn and lastRow tests, so the reserved gaps and the painted lines always match.
 */
package com.galdarix.intelligent_community_tenement.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Thin grey lines between the cells of a grid with a fixed span count. */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int size;
    private final int spanCount;

    public DividerGridItemDecoration(Context context, int spanCount) {
        this.spanCount = spanCount;
        // One dp rounded, at least one pixel: at density 1.5 the line is 2 px wide.
        size = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        paint.setColor(0xFFE5E5E5);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        outRect.set(0, 0, lastColumn(pos) ? 0 : size, lastRow(pos, state) ? 0 : size);
    }

    private boolean lastColumn(int pos) {
        // Assumes items fill each row left to right from position 0; with spanCount 3, positions
        // 2, 5 and 8 end their rows.
        return (pos + 1) % spanCount == 0;
    }

    private boolean lastRow(int pos, RecyclerView.State state) {
        int count = state.getItemCount();
        // The final row holds (count-1)%spanCount+1 items. With 7 items and 3 spans that is 1, so
        // only position 6 is in the last row; with 6 items it is 3, so positions 3 to 5 are.
        return pos >= count - ((count - 1) % spanCount + 1);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - lp.leftMargin;
            int right = child.getRight() + lp.rightMargin;
            int top = child.getTop() - lp.topMargin;
            int bottom = child.getBottom() + lp.bottomMargin;
            int pos = parent.getChildAdapterPosition(child);
            // The horizontal line extends by size past the cell's right edge so it also fills the
            // corner where it crosses the vertical line.
            if (!lastRow(pos, state)) c.drawRect(left, bottom, lastColumn(pos) ? right : right + size, bottom + size, paint);
            if (!lastColumn(pos)) c.drawRect(right, top, right + size, bottom, paint);
        }
    }
}
