/*
 * Handles a prompt's left and right button clicks; the right one also carries a name.
 */
package com.dorriro.app.listener;

import android.view.View;

public interface PromptClickListener {
    void clickLeftButton(View view);
    void clickRightButton(View view, String name);
}
