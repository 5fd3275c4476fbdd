/*
 * Mutable holder that pairs two int identifiers, image_id and name_id, with a flag for showing a
 * red point. It has no behaviour beyond its getters and setters.
 */
package com.galdarix.intelligent_community_tenement.bean;

public class ImageBean {

    private int image_id;
    private int name_id;
    private boolean isShowRedPoint;

    public int getImage_id() {
        return image_id;
    }

    public void setImage_id(int image_id) {
        this.image_id = image_id;
    }

    public int getName_id() {
        return name_id;
    }

    public void setName_id(int name_id) {
        this.name_id = name_id;
    }

    public boolean isShowRedPoint() {
        return isShowRedPoint;
    }

    public void setShowRedPoint(boolean showRedPoint) {
        isShowRedPoint = showRedPoint;
    }
}
