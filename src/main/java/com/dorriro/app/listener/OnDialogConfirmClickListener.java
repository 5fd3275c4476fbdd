package com.dorriro.app.listener;

/**
 * Left and right button of a confirm dialog.
 */
public interface OnDialogConfirmClickListener {
    void clickLeft();

    void clickRight();
}
