package com.galdarix.intelligent_community_tenement.bean;

import java.util.List;

/**
 * Reply whose payload is a list of strings.
 */
public class ReturnDataBean extends BaseBean {

    /**
     * Null rather than empty when the reply carries no data field.
     */
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
