/*
 * Title-bar screen that shows the fixed title "ad details" (广告详情) and inflates activity_ad_detail;
 * its DetailWebView is bound to mDetailWebView, and nothing is loaded into it here.
 */
package com.galdarix.intelligent_community_tenement.ui;

import butterknife.BindView;

import com.galdarix.intelligent_community_tenement.R;
import com.galdarix.intelligent_community_tenement.base.TitleBarActivity;
import com.galdarix.intelligent_community_tenement.widget.DetailWebView;

public class WebDetailsActivity extends TitleBarActivity {
    @BindView(R.id.dw_ad_detail)
    DetailWebView mDetailWebView;

    @Override
    public void initWidget() {
        setTitleBarText("广告详情");
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_ad_detail;
    }

}
