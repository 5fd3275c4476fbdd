/*
 * Attribute names for Weex input max length and checkbox checked.
 */
package com.galdarix.intelligent_community_tenement.weex;

public class WXPropConstant {
    public static final String WX_ATTR_INPUT_MAXLENGTH = "maxlength";
    public static final String WX_ATTR_CHECKBOX_CHECKED = "checked";
}
