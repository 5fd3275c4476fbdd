/*
 * Response wrapper that adds a list of HomeItem entries to whatever fields BaseBean already
 * carries.
 */
package com.galdarix.intelligent_community_tenement.bean;

import java.util.List;

public class HomeItemList extends BaseBean {

    private List<HomeItem> data;

    public List<HomeItem> getData() {
        return data;
    }

    public void setData(List<HomeItem> data) {
        this.data = data;
    }
}
