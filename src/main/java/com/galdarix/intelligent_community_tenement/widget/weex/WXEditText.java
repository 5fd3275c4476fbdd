/*
 * EditText created in code with the app's default text colour, grey hints and a transparent
 * background.
 */
package com.galdarix.intelligent_community_tenement.widget.weex;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;

import com.galdarix.intelligent_community_tenement.R;

/**
 * 自定义EditText，统一APP 样式
 */

public class WXEditText extends EditText {
    public WXEditText(Context context) {
        super(context);
        setTextColor(ContextCompat.getColor(context, R.color.text_default));
        setHintTextColor(ContextCompat.getColor(context, R.color.grey));
        // A colour resource read as a drawable gives a transparent fill that replaces the theme's
        // default background.
        setBackground(ContextCompat.getDrawable(context, R.color.transparent));
    }
}
