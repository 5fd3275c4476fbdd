package com.galdarix.intelligent_community_tenement.bean;

/**
 * Reply to sending an order to a worker.
 */
public class ChoosedCourierBean extends BaseBean {
}
