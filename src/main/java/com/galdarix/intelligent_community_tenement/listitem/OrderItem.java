/*
 * Represents one work order as a row in a FlexibleAdapter list and fills an OrderItemViewHolder
 * from the order's string fields. bindViewHolder picks a placeholder icon by moduleId, then asks
 * needShowCall and handleOrder which controls to show for the current orderRole, moduleId and
 * orderStatus. Click handlers either delegate to OrderOperationUtils or open WeexActivity with a
 * URL built from the order's ids. Holders are recycled, so every branch that decides a control's
 * visibility sets it explicitly in both directions.
 */
package com.galdarix.intelligent_community_tenement.listitem;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.galdarix.intelligent_community_tenement.R;
import com.galdarix.intelligent_community_tenement.base.BaseActivity;
import com.galdarix.intelligent_community_tenement.constants.WeexJsInterface;
import com.galdarix.intelligent_community_tenement.ui.WeexActivity;
import com.galdarix.intelligent_community_tenement.utils.ImageUtil;
import com.galdarix.intelligent_community_tenement.utils.OrderOperationUtils;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.List;

public class OrderItem extends AbstractFlexibleItem<OrderItemViewHolder> {

    private static final String TAG = "OrderItem";
    /**
     * Status texts are matched with equals against orderStatus; the BX and KD sets share the same
     * texts, so the code always checks moduleId before it compares a status.
     */
    public static final String STATUS_BX_TODO = "待处理";
    public static final String STATUS_BX_DOING = "处理中";
    public static final String STATUS_BX_TO_TAKE_ORDER = "待接单";
    public static final String STATUS_BX_TIMEOUT = "已超时";
    public static final String STATUS_BX_REJECT = "已拒绝";
    public static final String STATUS_BX_TO_APPRAISE = "待评价";
    public static final String STATUS_BX_APPRAISED = "已评价";
    public static final String STATUS_CP_TO_REPLY = "未回复";
    public static final String STATUS_CP_REPLIED = "已回复";
    public static final String STATUS_KD_TODO = "待处理";
    public static final String STATUS_KD_DOING = "处理中";
    public static final String STATUS_KD_TO_APPRAISE = "待评价";
    public static final String STATUS_KD_APPRAISED = "已评价";

    // 物管
    public static final int ORDER_ROLE_ADMIN = 1;
    // 维修
    public static final int ORDER_ROLE_WORKER = 2;
    /**
     * Known moduleId values; they choose the placeholder icon, the call-button rules and the
     * action rules.
     */
    private static final String BX = "BX";
    private static final String CP = "CP";
    private static final String KD = "KD";
    /**
     * Codes returned by handleOrder and switched on in bindViewHolder to decide which action
     * controls appear.
     */
    private static final int ORDER_HANDLE_DO_NOTHING = -1;
    private static final int ORDER_HANDLE_SEND_ORDER = 1;
    private static final int ORDER_HANDLE_REPLY_ORDER = 2;
    private static final int ORDER_HANDLE_TAKE_ORDER = 3;

    /**
     * Compared only with ORDER_ROLE_ADMIN and ORDER_ROLE_WORKER. Any other value gets no call
     * button and no BX action, and gets sign=1 in the detail URL.
     */
    int orderRole = ORDER_ROLE_WORKER;

    String id;
    String orderId;
    String orderStatus;
    String orderIconUrl;
    String orderType;
    String orderTime;
    String serveTime;
    String orderPhone;
    String moduleId;

    /**
     * Stores every argument as given without checks; empty strings are handled later at bind time.
     */
    public OrderItem(String id, String orderId, String orderStatus, String orderIconUrl, String orderType,
                     String orderTime, String serveTime, String orderPhone, String moduleId, int orderRole) {
        this.id = id;
        this.orderId = orderId;
        this.orderStatus = orderStatus;
        this.orderIconUrl = orderIconUrl;
        this.orderType = orderType;
        this.orderTime = orderTime;
        this.serveTime = serveTime;
        this.orderPhone = orderPhone;
        this.moduleId = moduleId;
        this.orderRole = orderRole;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderIconUrl() {
        return orderIconUrl;
    }

    public void setOrderIconUrl(String orderIconUrl) {
        this.orderIconUrl = orderIconUrl;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getServeTime() {
        return serveTime;
    }

    public void setServeTime(String serveTime) {
        this.serveTime = serveTime;
    }

    public String getOrderPhone() {
        return orderPhone;
    }

    public void setOrderPhone(String orderPhone) {
        this.orderPhone = orderPhone;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    @Override
    public boolean equals(Object o) {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_order;
    }

    @Override
    public OrderItemViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new OrderItemViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, OrderItemViewHolder holder, int position, List<Object> payloads) {
        // The row's context formats strings, launches activities, and is cast to BaseActivity for
        // the send-order popup.
        final Context context = holder.getContentView().getContext();
        // A null or empty value leaves the view's current text untouched.
        if (isNotEmpty(orderId)) {
            holder.orderIdTv.setText(context.getString(R.string.item_order_order_id, orderId));
        }
        if (isNotEmpty(orderStatus)) {
            holder.orderStatusTv.setText(orderStatus);
        }

        // The repair drawable is the starting value, so an unrecognised moduleId also shows the
        // repair placeholder.
        int placeholder = R.drawable.default_repair;
        switch (moduleId) {
            case BX:
                placeholder = R.drawable.default_repair;
                break;
            case CP:
                placeholder = R.drawable.default_opinion;
                break;
            case KD:
                placeholder = R.drawable.default_expressage;
                break;
            default:
        }
        // The same drawable is passed to both image-state arguments of ImageUtil.bind.
        ImageUtil.bind(holder.orderIconIv, orderIconUrl, placeholder, placeholder);
        if (isNotEmpty(orderType)) {
            holder.orderTypeTv.setText(orderType);
        }
        if (isNotEmpty(orderTime)) {
            holder.orderTimeTv.setText(orderTime);
        }
        // When serveTime is empty, the text is cleared and the view is set to GONE, so a recycled
        // holder never shows another order's serve time.
        if (isNotEmpty(serveTime)) {
            holder.serveTimeTv.setText(context.getString(R.string.item_order_serve_time, serveTime));
            holder.serveTimeTv.setVisibility(View.VISIBLE);
        } else {
            holder.serveTimeTv.setText("");
            holder.serveTimeTv.setVisibility(View.GONE);
        }
        // The listener is set only when the button is shown; the hidden branch just sets GONE.
        if (needShowCall(orderPhone, moduleId, orderStatus)) {
            holder.orderCallTv.setVisibility(View.VISIBLE);
            holder.orderCallTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderOperationUtils.doCallNumber(context, orderPhone);
                }
            });
        } else {
            holder.orderCallTv.setVisibility(View.GONE);
        }
        // Example: role ADMIN, moduleId BX and status STATUS_BX_REJECT give
        // ORDER_HANDLE_SEND_ORDER, so handleTv shows the send-order text and takeOrderRl is
        // hidden.
        int show = handleOrder(orderRole, moduleId, orderStatus);
        switch (show) {
            case ORDER_HANDLE_SEND_ORDER:
                showAdminOperate(holder, true);
                holder.handleTv.setBackgroundResource(R.drawable.bg_blue_corner5);
                holder.handleTv.setText(R.string.item_order_send_order);
                holder.handleTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderOperationUtils.showSendOrderPop((BaseActivity) context, moduleId, orderId);
                    }
                });
                break;
            case ORDER_HANDLE_REPLY_ORDER:
                showAdminOperate(holder, true);
                holder.handleTv.setBackgroundResource(R.drawable.bg_blue_corner5);
                holder.handleTv.setText(R.string.item_order_reply_order);
                holder.handleTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d(TAG, "onClick ORDER_HANDLE_REPLY_ORDER ");
                        Intent intent = new Intent(context, WeexActivity.class);
                        // The reply page gets the item's id field, not orderId, as its orderId
                        // query value.
                        String url = WeexJsInterface.REPLY_ORDER_URL + "?orderId=" + id;
                        intent.putExtra("url", url);
                        intent.putExtra("title", "回复建议表扬");
                        context.startActivity(intent);
                    }
                });
                break;
            case ORDER_HANDLE_TAKE_ORDER:
                // Passing false hides handleTv and shows the take/reject pair; both buttons call
                // takeOrder and differ only in the boolean.
                showAdminOperate(holder, false);
                holder.takeOrderTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderOperationUtils.takeOrder(context, true, orderId);
                    }
                });
                holder.rejectOrderTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderOperationUtils.takeOrder(context, false, orderId);
                    }
                });
                break;
            default:
                // No action applies, so both the single handle button and the take/reject
                // container are hidden.
                holder.handleTv.setVisibility(View.GONE);
                holder.takeOrderRl.setVisibility(View.GONE);
        }

        holder.itemOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: moduleId CP, orderId 123 and a worker role give ORDER_DETIAL +
                // "?orderType=CP&orderId=123&sign=2". Any non-worker role uses sign=1.
                String url = WeexJsInterface.ORDER_DETIAL + "?orderType=" + moduleId + "&orderId=" + orderId;
                int sign = orderRole == ORDER_ROLE_WORKER ? 2 : 1;
                url = url + "&sign=" + sign;
                Intent intent = new Intent(context, WeexActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "工单详情");
                context.startActivity(intent);
            }
        });
    }

    /**
     * Keeps handleTv and takeOrderRl mutually exclusive: exactly one of them is VISIBLE after the
     * call.
     */
    private void showAdminOperate(OrderItemViewHolder holder, boolean showHandle) {
        if (showHandle) {
            holder.handleTv.setVisibility(View.VISIBLE);
            holder.takeOrderRl.setVisibility(View.GONE);
        } else {
            holder.handleTv.setVisibility(View.GONE);
            holder.takeOrderRl.setVisibility(View.VISIBLE);
        }
    }

    private static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    /**
     * The decision rests on orderRole, moduleId and orderStatus. Only BX orders qualify. An admin
     * sees the button for five statuses and a worker for three. Example: BX with STATUS_BX_TIMEOUT
     * returns true for an admin and false for a worker.
     */
    private boolean needShowCall(String mobile, String moduleId, String orderStatus) {
        if (orderRole == ORDER_ROLE_ADMIN) {
            return BX.equals(moduleId) && (
                    STATUS_BX_TODO.equals(orderStatus)
                            || STATUS_BX_DOING.equals(orderStatus)
                            || STATUS_BX_TO_TAKE_ORDER.equals(orderStatus)
                            || STATUS_BX_TIMEOUT.equals(orderStatus)
                            || STATUS_BX_REJECT.equals(orderStatus)
            );
        } else if (orderRole == ORDER_ROLE_WORKER) {
            return BX.equals(moduleId) && (
                    STATUS_BX_TODO.equals(orderStatus)
                            || STATUS_BX_DOING.equals(orderStatus)
                            || STATUS_BX_TO_TAKE_ORDER.equals(orderStatus)
            );
        } else {
            return false;
        }
    }

    private int handleOrder(int orderRole, String moduleId, String orderStatus) {
        switch (moduleId) {
            case BX:
                if (orderRole == ORDER_ROLE_ADMIN
                        && (STATUS_BX_TODO.equals(orderStatus)
                        || STATUS_BX_REJECT.equals(orderStatus)
                        || STATUS_BX_TIMEOUT.equals(orderStatus))) {
                    return ORDER_HANDLE_SEND_ORDER;
                } else if (orderRole == ORDER_ROLE_WORKER && STATUS_BX_TO_TAKE_ORDER.equals(orderStatus)) {
                    return ORDER_HANDLE_TAKE_ORDER;
                } else {
                    return ORDER_HANDLE_DO_NOTHING;
                }
            case CP:
                return STATUS_CP_TO_REPLY.equals(orderStatus) ? ORDER_HANDLE_REPLY_ORDER : ORDER_HANDLE_DO_NOTHING;
            case KD:
                return ORDER_HANDLE_DO_NOTHING;
            default:
        }
        return ORDER_HANDLE_DO_NOTHING;
    }
}
