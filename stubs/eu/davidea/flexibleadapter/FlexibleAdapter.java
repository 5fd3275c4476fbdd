// Stand-in for FlexibleAdapter on the support RecyclerView: a small replacement written for this project.
package eu.davidea.flexibleadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps its own copy of the items. The view type is the item's layout, which is inflated and handed
 * to the item to create its holder; the item binds it too.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class FlexibleAdapter<T extends IFlexible> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<T> mItems = new ArrayList<>();

    public FlexibleAdapter(List<T> items) {
        if (items != null) mItems.addAll(items);
    }

    /** Replaces all items with those in the given list. */
    public void updateDataSet(List<T> items) {
        mItems.clear();
        if (items != null) mItems.addAll(items);
        notifyDataSetChanged();
    }

    /** The item at position, or null when out of range. */
    public T getItem(int position) {
        return position < 0 || position >= mItems.size() ? null : mItems.get(position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /** Rebinds the row of this very item (found by identity, items may not equal themselves). */
    public void updateItem(T item) {
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i) == item) {
                notifyItemChanged(i);
                return;
            }
        }
    }

    /** Removes the item at position; out-of-range positions are ignored. */
    public void removeItem(int position) {
        if (position < 0 || position >= mItems.size()) return;
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getLayoutRes();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        for (T item : mItems) {
            if (item.getLayoutRes() == viewType) return item.createViewHolder(view, (FlexibleAdapter) this);
        }
        throw new IllegalStateException("No item with layout " + viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        mItems.get(position).bindViewHolder((FlexibleAdapter) this, holder, position, payloads);
    }
}
