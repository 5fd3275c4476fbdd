package com.dorriro.app.listener;

/**
 * Position picked in a selection list.
 */
public interface OnSelectionItemClickListener {
    void onSelectionItemClick(int position);
}
