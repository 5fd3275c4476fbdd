/*
 * Worker list filled from JSON by field name.
 */
package com.galdarix.intelligent_community_tenement.bean;

import java.util.List;

/**
 * Workers an order can be sent to.
 */
public class CourierBean extends BaseBean {

    /**
     * Null when the reply has no data field; otherwise one entry per worker.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A worker: the id to send an order to and the name to show.
     */
    public static class DataBean {
        private int workerId;
        private String workerName;

        public int getWorkerId() {
            return workerId;
        }

        public String getWorkerName() {
            return workerName;
        }
    }
}
