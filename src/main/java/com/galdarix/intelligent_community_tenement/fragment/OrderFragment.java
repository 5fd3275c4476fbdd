/*
 * Shows a paged, pull-to-refresh list of orders for one tab, fetched from an admin or a worker
 * endpoint according to the order type in the fragment arguments. Each page comes back through the
 * subscriber built in loadData, which turns it into OrderItem rows in mOrderItems and pushes them
 * to mAdapter. mOffset records the last page received so that load-more can ask for the next one.
 * While the view exists, the fragment is registered on EventBus and patches or removes rows in
 * place when an order operation reports success, using the tab's status to choose which.
 */
package com.galdarix.intelligent_community_tenement.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarix.intelligent_community_tenement.R;
import com.galdarix.intelligent_community_tenement.base.BaseFragment;
import com.galdarix.intelligent_community_tenement.bean.OrderListBean;
import com.galdarix.intelligent_community_tenement.event.OrderMessageEvent;
import com.galdarix.intelligent_community_tenement.listitem.OrderItem;
import com.galdarix.intelligent_community_tenement.service.ApiService;
import com.galdarix.intelligent_community_tenement.service.RxhttpUtils;
import com.galdarix.intelligent_community_tenement.utils.OrderOperationUtils;
import com.galdarix.intelligent_community_tenement.utils.UserInfoUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dorriro.app.BaseSubscriber;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.common.FlexibleItemDecoration;
import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderFragment extends BaseFragment {

    private static final String TAG = "OrderFragment";

    /**
     * Status filters sent to the server. The admin and mine sets reuse the same strings, so "2"
     * means doing for admin lists but to-appraise for mine lists, depending on mOrderType.
     */
    private static final String STATUS_ADMIN_ALL = "0";
    private static final String STATUS_ADMIN_TODO = "1";
    private static final String STATUS_ADMIN_DOING = "2";
    private static final String STATUS_ADMIN_TO_APPRAISE = "3";
    private static final String STATUS_MINE_ALL = "0";
    private static final String STATUS_MINE_TODO = "1";
    private static final String STATUS_MINE_TO_APPRAISE = "2";

    /**
     * Picks both the endpoint in loadData and the role stamped on each OrderItem. Any value other
     * than ORDER_TYPE_ADMIN takes the worker path.
     */
    public static final int ORDER_TYPE_ADMIN = 1;
    public static final int ORDER_TYPE_MINE = 2;


    /**
     * Argument keys read once in onViewCreated. A missing type reads as 0 from the Bundle, which
     * takes the worker path.
     */
    public static final String ARG_KEY_ORDER_TYPE = "ARG_ORDER_TYPE";
    public static final String ARG_KEY_ORDER_STATUS = "ARG_ORDER_STATUS";

    private static final int DEFAULT_OFFSET = 0;
    private static final int DEFAULT_PAGE_SIZE = 10;

    private int mOrderType = ORDER_TYPE_ADMIN;
    /**
     * Overwritten from the arguments before the first request, then reused by refresh, load-more
     * and the event handler's tab checks.
     */
    private String mStatus = "0";

    @BindView(R.id.order_srl)
    SmartRefreshLayout mOrderSrl;
    @BindView(R.id.order_list)
    RecyclerView mOrderListView;

    FlexibleAdapter<OrderItem> mAdapter;
    /**
     * Backing list handed to the adapter. A first page clears it and later pages append to it.
     */
    List<OrderItem> mOrderItems;

    /**
     * Offset of the most recent page that loaded successfully. Only onNext writes it, so errors
     * leave it unchanged.
     */
    private int mOffset = DEFAULT_OFFSET;

    @Override
    public int bindLayout() {
        return R.layout.fragment_order;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        mOrderItems = new ArrayList<>();
        mAdapter = new FlexibleAdapter<>(mOrderItems);
        FlexibleItemDecoration flexibleItemDecoration = new FlexibleItemDecoration(getContext()).withOffset(10).withSectionGapOffset(10);
        mOrderListView.addItemDecoration(flexibleItemDecoration);
        mOrderListView.setAdapter(mAdapter);
        mOrderListView.setLayoutManager(new SmoothScrollLinearLayoutManager(getContext()));

        mOrderSrl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadDefaultData();
            }
        });

        mOrderSrl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // mOffset is the offset of the last page that arrived, so a failed page is asked
                // for again.
                loadData(mStatus, DEFAULT_PAGE_SIZE, mOffset + DEFAULT_PAGE_SIZE, "");
            }
        });

        // Paired with the unregister in onDestroyView, so order events reach this fragment only
        // while it has a view.
        EventBus.getDefault().register(this);

        // Type and status are set before the first loadData, which reads mOrderType to choose the
        // endpoint; refresh and load-more reuse mStatus afterwards.
        mOrderType = getArguments().getInt(ARG_KEY_ORDER_TYPE);
        mStatus = getArguments().getString(ARG_KEY_ORDER_STATUS);
        loadData(mStatus, DEFAULT_PAGE_SIZE, DEFAULT_OFFSET, "");
    }

    /**
     * Pull-to-refresh asks for the first page, whose reply replaces the list instead of being
     * appended; paging follows once it arrives.
     */
    private void loadDefaultData() {
        loadData(mStatus, DEFAULT_PAGE_SIZE, DEFAULT_OFFSET, "");
    }

    /**
     * Fetches limit rows starting at offset and hands the reply to a subscriber that makes every
     * list change for that page. The subscriber captures status, limit and offset so the reply can
     * tell a first page (offset 0) from a later one. limit and offset are sent as decimal strings,
     * and search is empty from every caller here.
     */
    private void loadData(final String status, final int limit, final int offset, String search) {
        ApiService apiService = RxhttpUtils.getInstance(getContext()).create(ApiService.class);
        BaseSubscriber<OrderListBean> baseSubscriber = new BaseSubscriber<OrderListBean>(getContext()) {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            // A failed request only stops the refresh and load-more spinners. The rows and mOffset
            // stay as they were, and no message is shown.
            @Override
            public void onError(Throwable e) {
                mOrderSrl.finishRefresh();
                mOrderSrl.finishLoadMore();
            }

            @Override
            public void onNext(OrderListBean orderListBean) {
                Log.d(TAG, "onNext status=" + status
                                + ", limit=" + limit
                                + ", offset=" + offset
                                + ", orderListBean=" + orderListBean);
                // Code 0 counts as success. Any other code shows the server's message and keeps
                // the current rows.
                if(orderListBean != null && orderListBean.getCode() == 0) {
                    List<OrderListBean.OrderData> datas = orderListBean.getData();
                    // A first page replaces the list, later pages are appended
                    if (offset == 0) {
                        mOrderItems.clear();
                    }
                    // Example: load-more with mOffset 10 requests offset 20; when that page
                    // arrives mOffset becomes 20, so the next load-more asks for 30.
                    mOffset = offset;
                    for(OrderListBean.OrderData data : datas) {
                        // Every row gets the same role: admin for ORDER_TYPE_ADMIN and worker
                        // otherwise, read from mOrderType when the reply arrives.
                        OrderItem orderItem = new OrderItem(data.getId(),
                                                            data.getOrderId(),
                                                            data.getStatus(),
                                                            data.getPhoto_path(),
                                                            data.getOrderType(),
                                                            data.getAddTime(),
                                                            data.getHope_time(),
                                                            data.getMobile(),
                                                            data.getModuleid(),
                                                            mOrderType == ORDER_TYPE_ADMIN ? OrderItem.ORDER_ROLE_ADMIN : OrderItem.ORDER_ROLE_WORKER);
                        mOrderItems.add(orderItem);
                    }

                    // The whole backing list is passed on each reply, so replacing and appending
                    // both go through this one call.
                    mAdapter.updateDataSet(mOrderItems);

                    mOrderSrl.finishRefresh();
                    mOrderSrl.finishLoadMore();
                } else if (orderListBean != null) {
                    showToast(orderListBean.getMsg());
                }

                // Reached on every reply, including a null bean or a non-zero code, so the
                // spinners stop on each path.
                mOrderSrl.finishRefresh();
                mOrderSrl.finishLoadMore();
            }
        };
        // The admin endpoint also sends the community id. Both endpoints send the current user id
        // from UserInfoUtil.
        if(mOrderType == ORDER_TYPE_ADMIN) {
            RxhttpUtils.getInstance(getContext()).call(apiService.getOrderAdminList(UserInfoUtil.getCommunityId(), status, UserInfoUtil.getUser_id(), "" + limit, "" + offset, search), baseSubscriber);
        } else {
            RxhttpUtils.getInstance(getContext()).call(apiService.getOrderWorkerList(status, UserInfoUtil.getUser_id(), "" + limit, "" + offset, search), baseSubscriber);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Uses the EventBus default thread mode, so it runs on the thread that posted the event, and
     * the adapter calls below run there too. Each success message names a row in getParam. Rows
     * are matched by order id, except for replies, which match by row id. The three failure
     * messages leave the rows unchanged.
     */
    @Subscribe
    public void onMessageEvent(OrderMessageEvent messageEvent) {
        Log.d(TAG, "onMessageEvent messageEvent=" + messageEvent);
        final String param = messageEvent.getParam();
        switch (messageEvent.getMessage()) {
            // Admin lists only. If the extra worker id equals the current user, the row becomes
            // STATUS_BX_DOING on the all tab and is removed from the to-do tab, while the other
            // admin tabs keep it as is. For any other worker it becomes STATUS_BX_TO_TAKE_ORDER.
            case OrderOperationUtils.MESSAGE_SEND_ORDER_SUCCESS:
                if(mOrderType == ORDER_TYPE_ADMIN) {
                    OrderItem orderItem = getOrderItemByOrderId(param);
                    Log.d(TAG, "onMessageEvent MESSAGE_SEND_ORDER_SUCCESS item=" + orderItem);
                    if (orderItem != null) {
                        // A null current user id never matches, so it takes the other-worker
                        // branch.
                        boolean send_worker_id = UserInfoUtil.getUser_id() != null
                                && UserInfoUtil.getUser_id().equals(messageEvent.getExtra(OrderOperationUtils.KEY_ORDER_SEND_ORDER_WORKER_ID));
                        if (send_worker_id) {
                            if (mStatus.equals(STATUS_ADMIN_ALL)) {
                                orderItem.setOrderStatus(OrderItem.STATUS_BX_DOING);
                                mAdapter.updateItem(orderItem);
                            } else if (mStatus.equals(STATUS_ADMIN_TODO)) {
                                // If the order is not found, getPosByOrderId returns -1 and that
                                // value is passed straight to removeItem.
                                // The adapter keeps a copy; the next page is rebuilt from mOrderItems.
                                mOrderItems.remove(getPosByOrderId(param));
                                // Each removal looks the position up again through
                                // getPosByOrderId, which scans the adapter rather than
                                // mOrderItems.
                                mAdapter.removeItem(getPosByOrderId(param));
                            }
                        } else {
                            orderItem.setOrderStatus(OrderItem.STATUS_BX_TO_TAKE_ORDER);
                            mAdapter.updateItem(orderItem);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
            // Worker lists only. A row still in STATUS_BX_TO_TAKE_ORDER moves to STATUS_BX_TODO.
            // Rows in any other status are left alone, so a repeated event changes nothing.
            case OrderOperationUtils.MESSAGE_TAKE_ORDER_SUCCESS:
                if(mOrderType == ORDER_TYPE_MINE) {
                    OrderItem orderItem = getOrderItemByOrderId(param);
                    Log.d(TAG, "onMessageEvent MESSAGE_TAKE_ORDER_SUCCESS item=" + orderItem);
                    if(orderItem != null) {
                        if (OrderItem.STATUS_BX_TO_TAKE_ORDER.equals(orderItem.getOrderStatus())) {
                            orderItem.setOrderStatus(OrderItem.STATUS_BX_TODO);
                            mAdapter.updateItem(orderItem);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            // Worker lists only, and only for rows still in STATUS_BX_TO_TAKE_ORDER. The all tab
            // marks the row STATUS_BX_REJECT, the to-do tab removes it, and the to-appraise tab
            // leaves it as it is.
            case OrderOperationUtils.MESSAGE_REJECT_ORDER_SUCCESS:
                if(mOrderType == ORDER_TYPE_MINE) {
                    OrderItem orderItem = getOrderItemByOrderId(param);
                    Log.d(TAG, "onMessageEvent MESSAGE_REJECT_ORDER_SUCCESS item=" + orderItem);
                    if(orderItem != null) {
                        if (OrderItem.STATUS_BX_TO_TAKE_ORDER.equals(orderItem.getOrderStatus())) {
                            if(STATUS_MINE_ALL.equals(mStatus)) {
                                orderItem.setOrderStatus(OrderItem.STATUS_BX_REJECT);
                                mAdapter.updateItem(orderItem);
                                mAdapter.notifyDataSetChanged();
                            } else if(STATUS_MINE_TODO.equals(mStatus)) {
                                mOrderItems.remove(getPosByOrderId(param));
                                mAdapter.removeItem(getPosByOrderId(param));
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                break;
            // Admin lists only. The param here is the row id, not the order id, and a row in
            // STATUS_CP_TO_REPLY becomes STATUS_CP_REPLIED.
            case OrderOperationUtils.MESSAGE_REPLY_ORDER_SUCCESS:
                if(mOrderType == ORDER_TYPE_ADMIN) {
                    OrderItem orderItem = getOrderItemById(param);
                    Log.d(TAG, "onMessageEvent MESSAGE_REPLY_ORDER_SUCCESS item=" + orderItem);
                    if(orderItem != null) {
                        if (OrderItem.STATUS_CP_TO_REPLY.equals(orderItem.getOrderStatus())) {
                            orderItem.setOrderStatus(OrderItem.STATUS_CP_REPLIED);
                            mAdapter.updateItem(orderItem);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case OrderOperationUtils.MESSAGE_SEND_ORDER_FAIL:
                break;
            case OrderOperationUtils.MESSAGE_TAKE_OR_REJECT_ORDER_FAIL:
                break;
            case OrderOperationUtils.MESSAGE_REPLY_ORDER_FAIL:
                break;
        }
    }

    /**
     * Scans the adapter's positions in order and returns the first row whose order id matches. A
     * null or unknown id gives null.
     */
    private OrderItem getOrderItemByOrderId(String orderId) {
        if(orderId == null) {
            return null;
        }
        int count = mAdapter.getItemCount();
        for(int i=0; i<count; i++) {
            OrderItem orderItem = mAdapter.getItem(i);
            if(orderItem != null && orderId.equals(orderItem.getOrderId())) {
                return orderItem;
            }
        }
        return null;
    }

    /**
     * Same scan as getOrderItemByOrderId, but it returns the adapter position, or -1 for a null or
     * unknown order id.
     */
    private int getPosByOrderId(String orderId) {
        if(orderId == null) {
            return -1;
        }
        int count = mAdapter.getItemCount();
        for(int i=0; i<count; i++) {
            OrderItem orderItem = mAdapter.getItem(i);
            if(orderItem != null && orderId.equals(orderItem.getOrderId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Matches on getId instead of the order id. It serves reply events, whose param carries that
     * id.
     */
    private OrderItem getOrderItemById(String id) {
        if(id == null) {
            return null;
        }
        int count = mAdapter.getItemCount();
        for(int i=0; i<count; i++) {
            OrderItem orderItem = mAdapter.getItem(i);
            if(orderItem != null && id.equals(orderItem.getId())) {
                return orderItem;
            }
        }
        return null;
    }
}
