// Stand-in for FlexibleAdapter's AbstractFlexibleItem: a small replacement written for this project.
package eu.davidea.flexibleadapter.items;

import android.support.v7.widget.RecyclerView;

/** Base of the list items; subclasses give the layout, the holder and the binding. */
public abstract class AbstractFlexibleItem<VH extends RecyclerView.ViewHolder> implements IFlexible<VH> {
}
