/*
 * Builds a swipeable tab screen: a ViewPager filled by MyPagerAdapter and linked to a
 * SlidingTabLayout header. initWidget reads the "title", "titles" and "url" extras, adds the
 * search button and warns when offline. It creates the adapter last, because getCount and getItem
 * read mTitles and url. Each entry in mTitles becomes one tab and one page.
 */
package com.galdarix.intelligent_community_tenement.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.galdarix.intelligent_community_tenement.R;
import com.galdarix.intelligent_community_tenement.base.TitleBarActivity;
import com.galdarix.intelligent_community_tenement.fragment.OrderFragment;
import com.galdarix.intelligent_community_tenement.fragment.WeexTabLayoutFragment;
import com.galdarix.intelligent_community_tenement.utils.NetworkUtils;
import com.galdarix.intelligent_community_tenement.utils.ShowDialog;

import java.util.ArrayList;

/**
 * Tab screen with one page per title: an OrderFragment for the order pages (a url containing
 * "order", or none), else a WeexTabLayoutFragment rendering url + "?type=" + tab index. The search
 * button opens SearchActivity with the same "url" extra.
 */
public class WeexTabLayoutActivity extends TitleBarActivity implements OnTabSelectListener {
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * These four tabs are the default. A comma-separated "titles" extra replaces them, so "A,B"
     * gives two tabs. The trailing comma in the initializer adds no element.
     */
    private String[] mTitles = {"全部", "待处理", "处理中", "待评价",};

    @BindView(R.id.tb_tab)
    SlidingTabLayout mTbTab;
    @BindView(R.id.vp_tab)
    ViewPager mVpTab;

    private MyPagerAdapter mAdapter;
    private String url;

    @Override
    public void initWidget() {
        ButterKnife.bind(this);

        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleBarText(getIntent().getStringExtra("title"));
        }
        // This has to run before the adapter is built, since the tab count is mTitles.length from
        // then on.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("titles"))) {
            mTitles = getIntent().getStringExtra("titles").split(",");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("url"))) {
            url = getIntent().getStringExtra("url");
        }

        setTitleBarRightVisibility(View.VISIBLE);
        setTitleBarRight(R.drawable.ic_search);
        setTitleBarRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // url stays null here when no "url" extra was given, and null is what
                // SearchActivity then receives.
                startActivity(new Intent(mContext, SearchActivity.class).putExtra("url", url));
            }
        });

        if (!NetworkUtils.isConnected(mContext)) {
            ShowDialog.showAlertDialog(this, "温馨提示", "请检查网络连接", "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        // Built last, so mTitles and url already hold the values from the extras.
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mVpTab.setAdapter(mAdapter);
        // The pager gets its adapter first because the tab strip takes its tabs and titles from
        // the pager's adapter.
        mTbTab.setViewPager(mVpTab);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_weex_tab;
    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    /**
     * FragmentPagerAdapter calls getItem only for a position whose fragment does not exist yet, so
     * each page is normally built once.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            if (url != null && !url.contains("order")) {
                WeexTabLayoutFragment weexFragment = new WeexTabLayoutFragment();
                Bundle args = new Bundle();
                // Each tab gets its own index as the type, so for url "repair.js" tab 2 renders
                // "repair.js?type=2".
                args.putString("url", url + "?type=" + position);
                weexFragment.setArguments(args);
                return weexFragment;
            }
            OrderFragment orderFragment = new OrderFragment();
            Bundle bundle = new Bundle();
            // A url containing "mine-order" shows the user's own orders. Any other order url, or a
            // null url, shows the admin list. The tab index is passed as a string status, so tab 1
            // gives "1".
            bundle.putInt(OrderFragment.ARG_KEY_ORDER_TYPE, url != null && url.contains("mine-order") ? OrderFragment.ORDER_TYPE_MINE : OrderFragment.ORDER_TYPE_ADMIN);
            bundle.putString(OrderFragment.ARG_KEY_ORDER_STATUS, position + "");
            orderFragment.setArguments(bundle);
            return orderFragment;
        }
    }

}
