/*
 * Button subclass with only a Context constructor, so it can't be inflated from XML layouts.
 */
package com.galdarix.intelligent_community_tenement.widget.weex;

import android.content.Context;
import android.widget.Button;

public class WXButton extends Button {
    public WXButton(Context context) {
        super(context);
    }
}
