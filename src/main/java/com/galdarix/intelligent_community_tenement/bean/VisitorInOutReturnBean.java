package com.galdarix.intelligent_community_tenement.bean;

/**
 * Reply to letting a visitor in or out.
 */
public class VisitorInOutReturnBean extends BaseBean {
}
