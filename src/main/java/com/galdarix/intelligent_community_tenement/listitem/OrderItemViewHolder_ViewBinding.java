/*
 * Assigns each view field of an OrderItemViewHolder by looking up its id in a source view, and
 * clears those fields again on unbind. The constructor fills all twelve fields at once. unbind
 * sets each one back to null and releases the target, so each instance can be unbound only once.
 */
package com.galdarix.intelligent_community_tenement.listitem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarix.intelligent_community_tenement.R;

public class OrderItemViewHolder_ViewBinding<T extends OrderItemViewHolder> implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  protected T target;

  @UiThread
  public OrderItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires the id to exist in source with the given type. The description string
    // names the field in the error raised when the lookup fails.
    target.orderIdTv = Utils.findRequiredViewAsType(source, R.id.item_order_order_id, "field 'orderIdTv'", TextView.class);
    target.orderStatusTv = Utils.findRequiredViewAsType(source, R.id.item_order_order_status, "field 'orderStatusTv'", TextView.class);
    target.orderIconIv = Utils.findRequiredViewAsType(source, R.id.item_order_detail_icon, "field 'orderIconIv'", ImageView.class);
    target.orderTypeTv = Utils.findRequiredViewAsType(source, R.id.item_order_detail_type, "field 'orderTypeTv'", TextView.class);
    target.orderTimeTv = Utils.findRequiredViewAsType(source, R.id.item_order_order_time, "field 'orderTimeTv'", TextView.class);
    target.serveTimeTv = Utils.findRequiredViewAsType(source, R.id.item_order_serve_time, "field 'serveTimeTv'", TextView.class);
    target.orderCallTv = Utils.findRequiredViewAsType(source, R.id.item_order_call, "field 'orderCallTv'", TextView.class);
    target.handleTv = Utils.findRequiredViewAsType(source, R.id.item_order_handle, "field 'handleTv'", TextView.class);
    target.takeOrderRl = Utils.findRequiredViewAsType(source, R.id.item_order_take_order_rl, "field 'takeOrderRl'", RelativeLayout.class);
    target.rejectOrderTv = Utils.findRequiredViewAsType(source, R.id.item_order_reject, "field 'rejectOrderTv'", TextView.class);
    target.takeOrderTv = Utils.findRequiredViewAsType(source, R.id.item_order_take, "field 'takeOrderTv'", TextView.class);
    target.itemOrderLayout = Utils.findRequiredViewAsType(source, R.id.item_order_layout, "field 'itemOrderLayout'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.orderIdTv = null;
    target.orderStatusTv = null;
    target.orderIconIv = null;
    target.orderTypeTv = null;
    target.orderTimeTv = null;
    target.serveTimeTv = null;
    target.orderCallTv = null;
    target.handleTv = null;
    target.takeOrderRl = null;
    target.rejectOrderTv = null;
    target.takeOrderTv = null;
    target.itemOrderLayout = null;

    // Dropping the target reference lets the view holder be collected, and it marks this binding
    // as cleared for the check above.
    this.target = null;
  }
}
