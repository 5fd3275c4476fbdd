/*
 * Home screen that renders a Weex home bundle from assets into a container view, with a settings
 * button that opens the Weex settings page. On creation it registers with EventBus and binds
 * DownloadService. The bind callback then decides whether to ask the server for a newer app
 * version and offer an update dialog. A HomeMessageEvent carrying the default push message is
 * forwarded to the rendered page as a global "newMessage" event. Leaving the app needs two back
 * presses within two seconds, and onDestroy unbinds the download service.
 */
package com.galdarix.intelligent_community_tenement.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;

import com.app.update.AppUpdate;
import com.app.update.DownloadService;
import com.galdarix.intelligent_community_tenement.R;
import com.galdarix.intelligent_community_tenement.base.IWXTitleBarActivity;
import com.galdarix.intelligent_community_tenement.bean.VersionUpdateBean;
import com.galdarix.intelligent_community_tenement.constants.WeexJsInterface;
import com.galdarix.intelligent_community_tenement.event.HomeMessageEvent;
import com.galdarix.intelligent_community_tenement.service.Api;
import com.galdarix.intelligent_community_tenement.utils.AppConstants;
import com.galdarix.intelligent_community_tenement.utils.AppUtils;
import com.galdarix.intelligent_community_tenement.utils.ShowDialog;
import com.galdarix.intelligent_community_tenement.utils.UserInfoUtil;
import com.galdarix.intelligent_community_tenement.widget.OnNoDoubleClickListener;
import com.orhanobut.logger.Logger;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.utils.WXFileUtils;
import com.dorriro.app.listener.OnDialogConfirmClickListener;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class MainActivity extends IWXTitleBarActivity {

    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 means
     * the first press always shows the toast.
     */
    private Long exitTime = 0L;
    /**
     * Kept so onDestroy can unbind the same connection object that initWidget bound.
     */
    private DownloadServiceConnection mDownloadServiceConnection;

    @Override
    public int bindContainerId() {
        // View id into which the Weex page is rendered.
        return R.id.index_container;
    }

    @Override
    public void initWidget() {
        // Registration is what lets onMessageEvent receive HomeMessageEvent posts.
        EventBus.getDefault().register(this);
        setTitleBarLeftVisibility(View.INVISIBLE);
        setTitleBarText(UserInfoUtil.getCommunityName());
        setTitleBarRight(R.drawable.ic_setting);
        setTitleBarRightClick(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Settings is a Weex page, opened through WeexActivity with its title and bundle
                // URL passed as extras.
                startActivity(new Intent(mContext, WeexActivity.class)
                        .putExtra("title", "设置").putExtra("url", WeexJsInterface.SETTING_URL));
            }
        });
        mDownloadServiceConnection = new DownloadServiceConnection();
        // BIND_AUTO_CREATE creates the service if it is not running; the update check starts from
        // the connection callback, not here.
        bindService(new Intent(mContext, DownloadService.class), mDownloadServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void loadData() {
        // The home bundle is read from assets, and its path is passed along with the source as the
        // page URL.
        renderPage(WXFileUtils.loadAsset(WeexJsInterface.HOME_URL, this), WeexJsInterface.HOME_URL);
    }

    @Override
    public void setListener() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

    }


    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms gives 10000 - 0 > 2000, so the toast shows and exitTime
        // becomes 10000; a press at 11500 gives 1500, so the activity exits; a press at 12500
        // would give 2500 and show the toast again.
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

    /**
     * Called by EventBus for each posted HomeMessageEvent; with no thread mode given, it runs on
     * the posting thread.
     */
    @Subscribe
    public void onMessageEvent(HomeMessageEvent event) {
        // Only the default push message is handled here; any other message is ignored.
        switch (event.getMessage()) {
            case AppConstants.GETUI_MESSAGE_DEFAULT:
                Map<String, Object> channelHashmap = new HashMap<>();
                // Notifies the rendered Weex page through a global event named "newMessage" with
                // an empty payload.
                mWXSDKInstance.fireGlobalEventCallback("newMessage", channelHashmap);
                break;
        }
    }

    public void checkAppVersionUpdate() {
        Observable<VersionUpdateBean> observable = Api
                .getDefault().appUpdate(AppUtils.getVersionName(mContext) + "." + AppUtils.getVersionCode(mContext));
        // The request runs on the io scheduler and results are delivered on the main thread, which
        // the confirm dialog needs.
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
                // A failed check is only logged, so the user sees nothing.
                Logger.d(e.getMessage());
            }

            @Override
            public void onNext(final VersionUpdateBean versionUpdateBean) {
                Logger.d(versionUpdateBean.getMsg());
                // Code "0" is the only case that prompts: the dialog shows the new version name,
                // "稍后提醒" just closes it, and "立即更新" hands the download URL to AppUpdate.
                if ("0".equals(versionUpdateBean.getCode())) {
                    ShowDialog.showConfirmDialog(MainActivity.this, "版本更新",
                            versionUpdateBean.getData().getVersion_name(),
                            "稍后提醒", "立即更新", new OnDialogConfirmClickListener() {
                        @Override
                        public void clickLeft() {
                        }

                        @Override
                        public void clickRight() {
                            AppUpdate.update(MainActivity.this, versionUpdateBean.getData().getUrl());
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs the version check when the bind completes, unless the service says a download is
     * already under way.
     */
    class DownloadServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to DownloadService.MyBinder to reach the service's isDownLoading
            // flag.
            if (service != null) {
                DownloadService downloadService =
                        ((DownloadService.MyBinder) service).getService();
                // Skips the check while a download is running, so no second update prompt appears
                // over it.
                if (!downloadService.isDownLoading) {
                    checkAppVersionUpdate();
                }
            } else {
                // With a null binder there is no flag to read, so the check runs anyway.
                checkAppVersionUpdate();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

}
