/*
 * CheckBox created in code whose check mark is replaced by the app's sl_red_check drawable.
 */
package com.galdarix.intelligent_community_tenement.widget.weex;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.CheckBox;

import com.galdarix.intelligent_community_tenement.R;

/**
 * 自定义CheckBox，统一APP 样式
 */

public class WXCheckBox extends CheckBox {
    public WXCheckBox(Context context) {
        super(context);
        // Set after super so it overrides the theme's default button drawable.
        setButtonDrawable(ContextCompat.getDrawable(context, R.drawable.sl_red_check));
    }
}
