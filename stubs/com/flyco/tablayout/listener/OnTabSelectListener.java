// Stand-in for FlycoTabLayout's tab listener: a small replacement written for this project.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
