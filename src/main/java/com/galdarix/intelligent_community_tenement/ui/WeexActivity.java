/*
 * Renders a Weex page from a bundled asset into the index_container view; the "url" extra names
 * the asset and the "title" extra sets the title bar. initWidget warns when the device is offline.
 * For the visitor-query title it also adds a search button that opens SearchActivity with
 * WeexJsInterface.VISITER_QUE. loadData drops any query string to find the asset path but gives
 * renderPage the full url. Render exceptions are only logged.
 */
package com.galdarix.intelligent_community_tenement.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.galdarix.intelligent_community_tenement.R;
import com.galdarix.intelligent_community_tenement.base.IWXTitleBarActivity;
import com.galdarix.intelligent_community_tenement.constants.WeexJsInterface;
import com.galdarix.intelligent_community_tenement.utils.NetworkUtils;
import com.galdarix.intelligent_community_tenement.utils.ShowDialog;
import com.orhanobut.logger.Logger;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.utils.WXFileUtils;

public class WeexActivity extends IWXTitleBarActivity {
    private Boolean isEdit = true;

    @Override
    public int bindContainerId() {
        return R.id.index_container;
    }

    @Override
    public void initWidget() {
        if (!NetworkUtils.isConnected(mContext)) {
            // The warning does not stop anything; loadData still renders the page afterwards.
            ShowDialog.showAlertDialog(this, "温馨提示", "请检查网络连接", "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleBarText(getIntent().getStringExtra("title"));
        }

        // The match is on the exact title text, so only a screen opened with the title 访客查询
        // (visitor query) gets the search button.
        if (getTitleBarText().equals("访客查询")) {
            setTitleBarRight(R.drawable.ic_search);
            setTitleBarRightClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mContext, SearchActivity.class).putExtra("url", WeexJsInterface.VISITER_QUE));
                }
            });
        }
    }

    @Override
    public void loadData() {
        if (!TextUtils.isEmpty(getIntent().getStringExtra("url"))) {
            String loadUrl = getIntent().getStringExtra("url");
            // The asset lookup needs a plain path: "visitor.js?id=3" loads the asset "visitor.js",
            // while renderPage still receives "visitor.js?id=3" with its query.
            if (getIntent().getStringExtra("url").contains("?")) {
                renderPage(WXFileUtils.loadAsset(loadUrl.split("\\?")[0], this), getIntent().getStringExtra("url"));
            } else {
                renderPage(WXFileUtils.loadAsset(loadUrl, this), getIntent().getStringExtra("url"));
            }
        }
    }

    @Override
    public void setListener() {
        setTitleBarLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar's left button closes this screen.
                finish();
            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_weex;
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // Exceptions with an empty code are ignored, and msg is never logged.
        if (!TextUtils.isEmpty(errCode)) {
            Logger.d(errCode);
        }
    }
}
