/*
 * Hosts one Weex page: initWidget reads the page path from the "url" argument, and loadData reads
 * that script from the app's assets and renders it. The query string is stripped only for the
 * asset lookup and is kept in the url passed to renderPage.
 */
package com.galdarix.intelligent_community_tenement.fragment;

import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.galdarix.intelligent_community_tenement.R;
import com.galdarix.intelligent_community_tenement.base.IWXBaseFragment;
import com.orhanobut.logger.Logger;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.utils.WXFileUtils;

public class WeexTabLayoutFragment extends IWXBaseFragment {

    private String url;

    @Override
    public int bindContainerId() {
        return R.id.index_container;
    }

    @Override
    public void loadData() {
        // Does nothing for a null or empty url. Example: "dist/index.js?tab=2" loads the asset
        // "dist/index.js" and renders with the full string, while a url without '?' is used as is
        // for both.
        if (!TextUtils.isEmpty(url)) {
            // The asset is loaded without the query string; the full url is passed for rendering
            String jspath = url;
            if(url.contains("?")){
                String[] split = url.split("\\?");
                jspath = split[0];
                Logger.d(jspath);
                String views = WXFileUtils.loadAsset(jspath, mActivity);
                renderPage(views,url);
            }else {
                Logger.d(jspath);
                String views = WXFileUtils.loadAsset(jspath, mActivity);
                renderPage(views,url);
            }

            Logger.d(jspath);
        }
    }

    @Override
    public void initWidget(View view) {
        ButterKnife.bind(this,view);
        // loadData reads this field, and getArguments must be non-null here.
        url=getArguments().getString("url");

    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_weex_tab;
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

}
