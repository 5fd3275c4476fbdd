// Stand-in for FlexibleAdapter's IFlexible item interface: a small replacement written for this project.
package eu.davidea.flexibleadapter.items;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

/** A list item that names its row layout and creates and binds its own holder. */
public interface IFlexible<VH extends RecyclerView.ViewHolder> {
    int getLayoutRes();

    VH createViewHolder(View view, FlexibleAdapter<IFlexible> adapter);

    void bindViewHolder(FlexibleAdapter<IFlexible> adapter, VH holder, int position, List<Object> payloads);
}
