package com.galdarix.intelligent_community_tenement.bean;

/**
 * Reply to handing out a parcel by its QR code.
 */
public class DoodsDetailBean extends BaseBean {
}
