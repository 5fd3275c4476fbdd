// Stand-in for the hedgehog RatingBar: a small replacement written for this project.
package com.hedgehog.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/** A row of stars (5 unless setStarCount says otherwise); tapping star i rates i + 1. */
public class RatingBar extends LinearLayout {
    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    private OnRatingChangeListener listener;
    private float rating;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setStarCount(5);
    }

    public void setStarCount(int count) {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            final int star = i + 1;
            ImageView iv = new ImageView(getContext());
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Whole stars only, set by taps; the hedgehog bar also shows half stars and
                    // reads its star images and count from XML attributes.
                    rating = star;
                    showRating();
                    if (listener != null) listener.onRatingChange(rating);
                }
            });
            addView(iv);
        }
        showRating();
    }

    private void showRating() {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < rating
                    ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }
}
