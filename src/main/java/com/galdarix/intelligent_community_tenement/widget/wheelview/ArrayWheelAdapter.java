/*
 * Supplies WheelView with one line of text per array element. It reuses a passed TextView when it
 * gets one and otherwise builds a centred, padded one. Indexes outside the array and null elements
 * both show as empty text.
 */
package com.galdarix.intelligent_community_tenement.widget.wheelview;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Wheel items from an array: one centred line of text per element. */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
    private final Context context;
    private final T[] items;
    private final DataSetObservable observable = new DataSetObservable();

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        // A null array counts as no items, so the wheel draws only empty rows.
        return items == null ? 0 : items.length;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView view = textView(convertView);
        // An out-of-range index gives null, which becomes empty text rather than an exception.
        T item = index >= 0 && index < getItemsCount() ? items[index] : null;
        view.setText(item == null ? "" : item.toString());
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView view = textView(convertView);
        view.setText("");
        return view;
    }

    private TextView textView(View convertView) {
        // Any TextView passed back is reused as it is, keeping the styling it was built with.
        if (convertView instanceof TextView) return (TextView) convertView;
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setMaxLines(1); // not setSingleLine: its centring scroll runs only in an attached view
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        view.setTextColor(0xFF333333);
        // 10 dp of padding on every side; at density 2 that is 20 px. This padding adds to the row
        // height WheelView measures.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
