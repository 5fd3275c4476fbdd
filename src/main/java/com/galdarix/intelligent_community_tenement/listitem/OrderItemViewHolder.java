/*
 * Holds the views of one order row for the FlexibleAdapter. The constructor passes the view and
 * adapter to FlexibleViewHolder, then ButterKnife.bind assigns each annotated field from the
 * layout by id. OrderItem.bindViewHolder reads these fields directly, so they stay
 * package-private.
 */
package com.galdarix.intelligent_community_tenement.listitem;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarix.intelligent_community_tenement.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.viewholders.FlexibleViewHolder;

public class OrderItemViewHolder extends FlexibleViewHolder {

    @BindView(R.id.item_order_order_id)
    TextView orderIdTv;
    @BindView(R.id.item_order_order_status)
    TextView orderStatusTv;
    @BindView(R.id.item_order_detail_icon)
    ImageView orderIconIv;
    @BindView(R.id.item_order_detail_type)
    TextView orderTypeTv;
    @BindView(R.id.item_order_order_time)
    TextView orderTimeTv;
    @BindView(R.id.item_order_serve_time)
    TextView serveTimeTv;
    @BindView(R.id.item_order_call)
    TextView orderCallTv;
    @BindView(R.id.item_order_handle)
    TextView handleTv;
    /**
     * Container for the take and reject buttons; OrderItem shows it in place of handleTv.
     */
    @BindView(R.id.item_order_take_order_rl)
    RelativeLayout takeOrderRl;
    @BindView(R.id.item_order_reject)
    TextView rejectOrderTv;
    @BindView(R.id.item_order_take)
    TextView takeOrderTv;
    @BindView(R.id.item_order_layout)
    LinearLayout itemOrderLayout;

    public OrderItemViewHolder(View view, FlexibleAdapter adapter) {
        super(view, adapter);
        // Must run after super so that every annotated field is assigned before any bind call
        // reads it.
        ButterKnife.bind(this, view);
    }
}
