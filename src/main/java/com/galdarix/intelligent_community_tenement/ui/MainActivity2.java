/*
 * Native home screen with three parts: a grid of function tiles chosen by flags the server
 * returns, a scan entry and a manual-input entry. initWidget registers with EventBus, binds
 * DownloadService and attaches a three-column grid whose adapter is built on mDataList. loadData
 * then fetches the user's home content and rebuilds that list from the flags. mDataList is shared
 * by the adapter, the tile click handler and addRedPoint. Push-order events vibrate the device and
 * light a red point on the message tile. Tapping a tile opens its page and clears the point.
 * Version checking and the two-press exit work the same way through the bound download service.
 */
package com.galdarix.intelligent_community_tenement.ui;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.app.update.AppUpdate;
import com.app.update.DownloadService;
import com.galdarix.intelligent_community_tenement.R;
import com.galdarix.intelligent_community_tenement.adapter.HomeAdapter;
import com.galdarix.intelligent_community_tenement.base.TitleBarActivity;
import com.galdarix.intelligent_community_tenement.bean.HomeItem;
import com.galdarix.intelligent_community_tenement.bean.HomeItemList;
import com.galdarix.intelligent_community_tenement.bean.ImageBean;
import com.galdarix.intelligent_community_tenement.bean.VersionUpdateBean;
import com.galdarix.intelligent_community_tenement.constants.WeexJsInterface;
import com.galdarix.intelligent_community_tenement.event.HomeMessageEvent;
import com.galdarix.intelligent_community_tenement.service.Api;
import com.galdarix.intelligent_community_tenement.service.ApiService;
import com.galdarix.intelligent_community_tenement.service.RxhttpUtils;
import com.galdarix.intelligent_community_tenement.utils.AppConstants;
import com.galdarix.intelligent_community_tenement.utils.AppUtils;
import com.galdarix.intelligent_community_tenement.utils.NotifUtils;
import com.galdarix.intelligent_community_tenement.utils.ShowDialog;
import com.galdarix.intelligent_community_tenement.utils.UserInfoUtil;
import com.galdarix.intelligent_community_tenement.widget.DividerGridItemDecoration;
import com.galdarix.intelligent_community_tenement.widget.OnNoDoubleClickListener;
import com.orhanobut.logger.Logger;
import com.dorriro.app.BaseSubscriber;
import com.dorriro.app.listener.OnDialogConfirmClickListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class MainActivity2 extends TitleBarActivity implements View.OnClickListener {

    private static final String TAG = "MainActivity2";
    /**
     * Time in milliseconds of the last back press that showed the exit toast; the initial 0 makes
     * the first press always show it.
     */
    private Long exitTime = 0L;
    /**
     * Kept so onDestroy unbinds the same connection bound in initWidget.
     */
    private DownloadServiceConnection mDownloadServiceConnection;

    /**
     * Tapping these areas goes to onClick, which starts scanning or opens the manual-input page.
     */
    private RelativeLayout scanLayout, inputLayout;
    private RecyclerView recyclerView;
    private HomeAdapter homeAdapter;
    /**
     * Tile data shared with the adapter; it is cleared and refilled on each successful load. Click
     * positions index into it, and updateView is called after every change.
     */
    ArrayList<ImageBean> mDataList = new ArrayList<>();
    /**
     * Maps an index to a tile's name resource: 0 is service order, 1 is my order and 2 is message;
     * addRedPoint takes an index into this array.
     */
    int[] redPointStr = new int[]{R.string.service_order, R.string.mine_order, R.string.message};

    @Override
    public void initWidget() {
        EventBus.getDefault().register(this);
        setTitleBarLeftVisibility(View.INVISIBLE);
        setTitleBarText(UserInfoUtil.getCommunityName());
        setTitleBarRight(R.drawable.ic_setting);
        setTitleBarRightClick(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                startActivity(new Intent(mContext, WeexActivity.class).putExtra("title", getString(R.string.setting)).putExtra("url", WeexJsInterface.SETTING_URL));
            }
        });
        mDownloadServiceConnection = new DownloadServiceConnection();
        bindService(new Intent(mContext, DownloadService.class), mDownloadServiceConnection, Context.BIND_AUTO_CREATE);
        scanLayout = (RelativeLayout) findViewById(R.id.rl_main_scan);
        inputLayout = (RelativeLayout) findViewById(R.id.rl_main_input);
        recyclerView = (RecyclerView) findViewById(R.id.rv_main);
        // Three columns, stacked vertically; the divider decoration is given the same column
        // count.
        RecyclerView.LayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerGridItemDecoration(this, 3));
        // The list is still empty here; tiles appear once querryContent's onNext fills it and
        // calls updateView.
        homeAdapter = new HomeAdapter(this, mDataList);
        recyclerView.setAdapter(homeAdapter);
    }

    @Override
    public void loadData() {
        querryContent();
    }

    /**
     * Shows a loading dialog and requests the home content for the current user id. On success it
     * rebuilds the tiles; on failure it offers a retry that calls this method again, which shows
     * the loading dialog anew.
     */
    private void querryContent() {
        showLoadingDialog("正在加载...");
        ApiService apiService = RxhttpUtils.getInstance(mContext).create(ApiService.class);
        RxhttpUtils.getInstance(mContext).call(apiService.getHomeContent(UserInfoUtil.getUser_id()), new BaseSubscriber<HomeItemList>(mContext) {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Both onError and onNext dismiss the loading dialog before showing anything else.
                dissmissLoadingDialog();
                // The tiles could not be loaded: the user may ask again.
                ShowDialog.showConfirmDialog(MainActivity2.this, "温馨提示", "加载失败，请检查网络", "取消", "重试", new OnDialogConfirmClickListener() {
                    @Override
                    public void clickLeft() {
                    }

                    @Override
                    public void clickRight() {
                        querryContent();
                    }
                });
            }

            @Override
            public void onNext(HomeItemList returnDataBean) {
                dissmissLoadingDialog();
                // Cleared before the code is checked, so each response rebuilds the tiles from
                // scratch and earlier entries never pile up.
                mDataList.clear();
                if (returnDataBean.getCode() == 0) {
                    // Only the first HomeItem's flags are read.
                    HomeItem item = returnDataBean.getData().get(0);
                    // Each true flag appends one tile, in a fixed order: three visitor query, four
                    // service order, five my order, six express record, seven sign record, eight
                    // message. Example: if only three, five and eight are set, the list becomes
                    // visitor query, my order, message at positions 0 to 2. Every tile starts with
                    // no red point.
                    if (item.isThree()) {
                        ImageBean imageBean = new ImageBean();
                        imageBean.setImage_id(R.mipmap.fun);
                        imageBean.setName_id(R.string.visitor_querry);
                        imageBean.setShowRedPoint(false);
                        mDataList.add(imageBean);
                    }
                    if (item.isFour()) {
                        ImageBean imageBean = new ImageBean();
                        imageBean.setImage_id(R.mipmap.fun);
                        imageBean.setName_id(R.string.service_order);
                        imageBean.setShowRedPoint(false);
                        mDataList.add(imageBean);
                    }
                    if (item.isFive()) {
                        ImageBean imageBean = new ImageBean();
                        imageBean.setImage_id(R.mipmap.ic_mine_order);
                        imageBean.setName_id(R.string.mine_order);
                        imageBean.setShowRedPoint(false);
                        mDataList.add(imageBean);
                    }
                    if (item.isSix()) {
                        ImageBean imageBean = new ImageBean();
                        imageBean.setImage_id(R.mipmap.ic_express_record);
                        imageBean.setName_id(R.string.express_record);
                        imageBean.setShowRedPoint(false);
                        mDataList.add(imageBean);
                    }
                    if (item.isSeven()) {
                        ImageBean imageBean = new ImageBean();
                        imageBean.setImage_id(R.mipmap.ic_sign_record);
                        imageBean.setName_id(R.string.sign_record);
                        imageBean.setShowRedPoint(false);
                        mDataList.add(imageBean);
                    }
                    if (item.isEight()) {
                        ImageBean imageBean = new ImageBean();
                        imageBean.setImage_id(R.mipmap.ic_sign_record);
                        imageBean.setName_id(R.string.message);
                        imageBean.setShowRedPoint(false);
                        mDataList.add(imageBean);
                    }
                    // The adapter is refreshed only on a zero code.
                    homeAdapter.updateView(mDataList);
                } else {
                    // A non-zero code shows the server's message, and confirming closes this
                    // screen.
                    ShowDialog.showAlertDialog(MainActivity2.this, "温馨提示", returnDataBean.getMsg(), "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MainActivity2.this.finish();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void setListener() {
        scanLayout.setOnClickListener(this);
        inputLayout.setOnClickListener(this);
        // Tile clicks are handled here instead of in onClick, because they come from the adapter
        // rather than from a view id.
        homeAdapter.setOnItemClickListener(new HomeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Dispatches on the tile's name resource rather than its position, because
                // positions shift with the server flags.
                switch (mDataList.get(position).getName_id()) {
                    case R.string.express_record:
                        // Tab labels go as one comma-separated string, here three tabs.
                        startActivity(new Intent(MainActivity2.this, WeexTabLayoutActivity.class).putExtra("title", getString(R.string.express_record)).putExtra("titles", "全部,未领取,已领取").putExtra("url", WeexJsInterface.EXPRESS_ORDER_URL));
                        break;
                    case R.string.message:
                        startActivity(new Intent(MainActivity2.this, WeexActivity.class).putExtra("title", getString(R.string.message_list)).putExtra("url", WeexJsInterface.MESSAGE));
                        break;
                    case R.string.mine_order:
                        startActivity(new Intent(MainActivity2.this, WeexTabLayoutActivity.class).putExtra("title", getString(R.string.mine_order)).putExtra("titles", "全部,待处理,待评价").putExtra("url", WeexJsInterface.MINE_ORDER_URL));
                        break;
                    case R.string.service_order:
                        // The service-order page gets four tabs, one more than the my-order page.
                        startActivity(new Intent(MainActivity2.this, WeexTabLayoutActivity.class).putExtra("title", getString(R.string.service_order)).putExtra("titles", "全部,待处理,处理中,待评价").putExtra("url", WeexJsInterface.SERVE_ORDER_URL));
                        break;
                    case R.string.sign_record:
                        startActivity(new Intent(MainActivity2.this, WeexActivity.class).putExtra("title", getString(R.string.sign_record)).putExtra("url", WeexJsInterface.SIGN_URL));
                        break;
                    case R.string.visitor_querry:
                        startActivity(new Intent(MainActivity2.this, WeexActivity.class).putExtra("title", getString(R.string.visitor_querry)).putExtra("url", WeexJsInterface.VISITER_QUE));
                        break;
                    default:
                        break;
                }
                // Opening a tile clears its red point, and the grid is redrawn to hide it.
                mDataList.get(position).setShowRedPoint(false);
                homeAdapter.updateView(mDataList);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_main_scan:
                // Scanning needs the camera; without permission it asks with request code 0, and
                // onRequestPermissionsResult opens the scanner if the user grants it.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
                } else {
                    startActivity(new Intent(this, ScanerCodeActivity.class));
                }
                break;
            case R.id.rl_main_input:
                // Manual input is a Weex page, not CodeInputActivity.
                startActivity(new Intent(this, WeexActivity.class).putExtra("title", getString(R.string.main_input)).putExtra("url", WeexJsInterface.INPUT_URL));
                break;
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_main2;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not examined because code 0 is the only request this class makes;
        // with one permission asked, only the first result matters. An empty result array falls
        // through to the toast.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(this, ScanerCodeActivity.class));
        } else {
            Toast.makeText(this, "缺少使用相机权限", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Same two-press exit: a second press more than 2000 ms after the toast shows the toast
        // again instead of exiting.
        if (System.currentTimeMillis() - exitTime > 2000) {
            showToast("再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinds the connection made in initWidget before the base class tears down.
        unbindService(mDownloadServiceConnection);
        super.onDestroy();
    }

    @Subscribe
    public void onMessageEvent(HomeMessageEvent event) {
        // Logs every event received, whether or not it is handled.
        Log.d(TAG, "onMessageEvent evnet=" + event);
        // Each of the five order messages vibrates the device and marks index 2 of redPointStr,
        // the message tile; the default message and unknown messages do nothing.
        switch (event.getMessage()) {
            case AppConstants.GETUI_MESSAGE_NEW_ORDER:
                NotifUtils.vibrate(MainActivity2.this);
                addRedPoint(2);
                break;
            case AppConstants.GETUI_MESSAGE_SEND_ORDER:
                NotifUtils.vibrate(MainActivity2.this);
                addRedPoint(2);
                break;
            case AppConstants.GETUI_MESSAGE_CONFIRM_ORDER:
                NotifUtils.vibrate(MainActivity2.this);
                addRedPoint(2);
                break;
            case AppConstants.GETUI_MESSAGE_RECEIVE_ORDER:
                NotifUtils.vibrate(MainActivity2.this);
                addRedPoint(2);
                break;
            case AppConstants.GETUI_MESSAGE_COMMIT_ORDER:
                NotifUtils.vibrate(MainActivity2.this);
                addRedPoint(2);
                break;
            case AppConstants.GETUI_MESSAGE_DEFAULT:
                break;
            default:
                break;
        }
    }

    /**
     * Sets the red point on the first tile whose name matches redPointStr[position]. Nothing
     * happens if the flags left that tile out or no tiles have loaded yet.
     */
    private void addRedPoint(int position) {
        // No tiles exist before a successful load, so there is nothing to mark.
        if (mDataList == null || mDataList.size() == 0) {
            return;
        }
        for (int i = 0; i < mDataList.size(); i++) {
            ImageBean imageBean = mDataList.get(i);
            if (redPointStr[position] == imageBean.getName_id()) {
                mDataList.get(i).setShowRedPoint(true);
                // EventBus delivers on the posting thread by default, so the adapter refresh is
                // posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        homeAdapter.updateView(mDataList);
                    }
                });
                // Each name appears at most once in the list, so the first match is enough.
                break;
            }
        }
    }

    public void checkAppVersionUpdate() {
        Observable<VersionUpdateBean> observable = Api
                .getDefault().appUpdate(AppUtils.getVersionName(mContext) + "." + AppUtils.getVersionCode(mContext));
        // The network call runs on the io scheduler and results come back on the main thread,
        // where the dialog is shown.
        observable.subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<VersionUpdateBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failed check is only logged and never shown to the user.
                Logger.d(e.getMessage());
            }

            @Override
            public void onNext(final VersionUpdateBean versionUpdateBean) {
                Logger.d(versionUpdateBean.getMsg());
                // Code "0" is the only case that prompts: "稍后提醒" just closes the dialog, and
                // "立即更新" passes the download URL to AppUpdate.
                if ("0".equals(versionUpdateBean.getCode())) {
                    ShowDialog.showConfirmDialog(
                            MainActivity2.this, "版本更新",
                            versionUpdateBean.getData().getVersion_name(),
                            "稍后提醒", "立即更新", new OnDialogConfirmClickListener() {
                        @Override
                        public void clickLeft() {
                        }

                        @Override
                        public void clickRight() {
                            AppUpdate.update(MainActivity2.this, versionUpdateBean.getData().getUrl());
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs the version check when the bind completes, unless the service reports an active
     * download.
     */
    class DownloadServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service != null) {
                DownloadService downloadService =
                        ((DownloadService.MyBinder) service).getService();
                // Skips the check while a download is running, so no second update prompt appears
                // over it.
                if (!downloadService.isDownLoading) {
                    checkAppVersionUpdate();
                }
            } else {
                // A null binder gives no download flag to read, so the check runs anyway.
                checkAppVersionUpdate();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

}
