package com.dorriro.app.listener;

import android.widget.Button;

/**
 * A tapped item of a ShowSelectionDialog and its position in the data list.
 */
public interface DialogOnItemClickListener {
    /**
     * position is the index in the list last passed to setDataList.
     */
    void onItemClick(Button button, int position);
}
