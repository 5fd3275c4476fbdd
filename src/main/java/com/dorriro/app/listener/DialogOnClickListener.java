package com.dorriro.app.listener;

import android.view.View;

/**
 * Left and right button of a ShowAlertDialog; the dialog is closed before either is called.
 */
public interface DialogOnClickListener {
    /**
     * view is the tapped left TextView. Neither method runs when the dialog is cancelled.
     */
    void clickLeftButton(View view);

    void clickRightButton(View view);
}
