// Stand-in for FlexibleAdapter's FlexibleViewHolder: a small replacement written for this project.
package eu.davidea.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class FlexibleViewHolder extends RecyclerView.ViewHolder {
    public FlexibleViewHolder(View view, FlexibleAdapter adapter) {
        // Adapter ignored here, unlike FlexibleAdapter's, which routes row clicks.
        super(view);
    }

    /** The row's root view. */
    public View getContentView() {
        return itemView;
    }
}
