/*
 * Binds a list of ImageBean to home-grid tiles inflated from item_home. Each tile shows the bean's
 * image and name resources, and a red point only when the bean asks for one. A single optional
 * listener gets the tapped tile's current adapter position. updateView swaps in a list and redraws
 * every tile.
 */
package com.galdarix.intelligent_community_tenement.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.intelligent_community_tenement.R;
import com.galdarix.intelligent_community_tenement.bean.ImageBean;

import java.util.List;

/**
 * Home grid: one tile per ImageBean with its icon, its name and, when flagged, a red point.
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final LayoutInflater mInflater;
    private List<ImageBean> mList;
    private OnItemClickListener mListener;

    public HomeAdapter(Context context, List<ImageBean> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    /** Shows list, which may be the list already given, after a change. */
    public void updateView(List<ImageBean> list) {
        mList = list;
        // A full refresh is needed even when list is the same object changed in place, since the
        // adapter keeps no copy.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(mInflater.inflate(R.layout.item_home, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ImageBean bean = mList.get(position);
        holder.icon.setImageResource(bean.getImage_id());
        holder.name.setText(bean.getName_id());
        holder.redPoint.setVisibility(bean.isShowRedPoint() ? View.VISIBLE : View.GONE);
        // A new listener on each bind replaces the one left from the tile's previous item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time rather than taken from position, so a tile that moved still
                // reports its current index. NO_POSITION, given during a pending removal or
                // refresh, is ignored.
                int pos = holder.getAdapterPosition();
                if (mListener != null && pos != RecyclerView.NO_POSITION) mListener.onItemClick(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no tiles.
        return mList == null ? 0 : mList.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final View redPoint;

        /**
         * Looks up the three views once per inflated tile, so binding does not search the layout
         * again.
         */
        Holder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.item_home_icon);
            name = (TextView) itemView.findViewById(R.id.item_home_name);
            redPoint = itemView.findViewById(R.id.item_home_red_point);
        }
    }
}
