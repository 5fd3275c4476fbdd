package com.galdarix.intelligent_community_tenement.bean;

/**
 * Reply of an advert detail request.
 */
public class WebDetailBean extends BaseBean {
}
