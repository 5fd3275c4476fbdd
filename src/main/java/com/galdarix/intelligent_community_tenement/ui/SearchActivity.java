/*
 * Hosts a Weex search page whose bundle path comes from the url extra. The text field keeps
 * searchText current on every change. The first tap on the search bar renders the bundle from
 * assets, with the search text in the page URL. Later taps send the text to the rendered page as a
 * global Search event instead of reloading it.
 */
package com.galdarix.intelligent_community_tenement.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarix.intelligent_community_tenement.R;
import com.galdarix.intelligent_community_tenement.base.IWXBaseActivity;
import com.orhanobut.logger.Logger;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.utils.WXFileUtils;

import java.util.HashMap;
import java.util.Map;

public class SearchActivity extends IWXBaseActivity {

    private String url;

    @BindView(R.id.ll_search)
    LinearLayout mLlSearch;
    @BindView(R.id.iv_search_back)
    ImageView mIvSearchBack;
    @BindView(R.id.et_search_content)
    EditText mEtSearchContent;

    private String searchText = "";
    /**
     * True until the first tap renders the page; after that, taps only fire events.
     */
    private Boolean isFirstSearch = true;

    @Override
    public int bindLayout() {
        return R.layout.activity_search;
    }

    @Override
    public int bindContainerId() {
        return R.id.index_container;
    }

    @Override
    public void initWidget() {
        ButterKnife.bind(this);
        url = getIntent().getStringExtra("url");
        Logger.d(url);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setListener() {
        mIvSearchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mLlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFirstSearch) {
                    // With url "search.js" and text "abc", the page URL becomes
                    // "search.js?searchText=abc&type=0&isSearch=1"; loadAsset reads the bundle
                    // from the app's assets.
                    renderPage( WXFileUtils.loadAsset(url, mContext),
                            url+"?searchText="+searchText+"&type=0&isSearch=1");
                    isFirstSearch = false;
                } else {
                    Logger.d("global search");
                    Map<String, Object> params = new HashMap<>();
                    params.put("searchText",searchText);
                    mWXSDKInstance.fireGlobalEventCallback("Search",params);

                }

            }
        });
        mEtSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Updated on every edit, so a cleared field sends an empty searchText.
                searchText = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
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
