// Stand-in for FlexibleAdapter's FlexibleItemDecoration: a small replacement written for this project.
package eu.davidea.flexibleadapter.common;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the rows of a vertical list: withOffset dp around and between rows, plus withSectionGapOffset
 * dp after the end of the section (the whole list is one section here).
 */
public class FlexibleItemDecoration extends RecyclerView.ItemDecoration {
    private final float density;
    private int offset;
    private int sectionGap;

    public FlexibleItemDecoration(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public FlexibleItemDecoration withOffset(int dp) {
        offset = Math.round(dp * density);
        return this;
    }

    public FlexibleItemDecoration withSectionGapOffset(int dp) {
        sectionGap = Math.round(dp * density);
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        boolean last = position == state.getItemCount() - 1;
        outRect.set(offset, position == 0 ? offset : 0, offset, offset + (last ? sectionGap : 0));
    }
}
