/*
 * Wraps every subclass layout in a shared title-bar frame. setContentView sets the frame as the
 * real content, looks up the three bar views, and inflates the requested layout into the frame's
 * content area. The setters below only work after setContentView has run, because until then the
 * view fields are null.
 */
package com.galdarix.intelligent_community_tenement.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.intelligent_community_tenement.R;

/**
 * A screen whose layout sits under a title bar: back button on the left (finishes the screen
 * unless setTitleBarLeftClick says otherwise), title in the middle, an optional icon on the right.
 */
public abstract class TitleBarActivity extends BaseActivity {
    private ImageView mTitleBarLeft;
    private TextView mTitleBarText;
    private ImageView mTitleBarRight;

    @Override
    public void setContentView(int layoutResID) {
        // The activity's own content view is always the title-bar frame; the requested layout is
        // ignored here and added below instead.
        super.setContentView(R.layout.activity_title_bar);
        mTitleBarLeft = (ImageView) findViewById(R.id.title_bar_left);
        mTitleBarText = (TextView) findViewById(R.id.title_bar_text);
        mTitleBarRight = (ImageView) findViewById(R.id.title_bar_right);
        // Default left action is onBackPressed; setTitleBarLeftClick replaces this listener.
        mTitleBarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ViewGroup content = (ViewGroup) findViewById(R.id.title_bar_content);
        // attachToRoot is true, so the inflated views are added straight into the content area.
        LayoutInflater.from(this).inflate(layoutResID, content, true);
    }

    public void setTitleBarText(CharSequence text) {
        mTitleBarText.setText(text);
    }

    public String getTitleBarText() {
        // Gives back the shown title as a plain String.
        return mTitleBarText.getText().toString();
    }

    public void setTitleBarLeftVisibility(int visibility) {
        mTitleBarLeft.setVisibility(visibility);
    }

    public void setTitleBarLeftClick(View.OnClickListener listener) {
        mTitleBarLeft.setOnClickListener(listener);
    }

    /** Shows drawableRes as the right icon. */
    public void setTitleBarRight(int drawableRes) {
        // Setting an icon also shows it, so no separate visibility call is needed.
        mTitleBarRight.setImageResource(drawableRes);
        mTitleBarRight.setVisibility(View.VISIBLE);
    }

    public void setTitleBarRightClick(View.OnClickListener listener) {
        mTitleBarRight.setOnClickListener(listener);
    }

    public void setTitleBarRightVisibility(int visibility) {
        mTitleBarRight.setVisibility(visibility);
    }
}
