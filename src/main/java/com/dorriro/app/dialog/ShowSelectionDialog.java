/*
 * Builds a choice sheet in code, anchored to the bottom of the screen. A white rounded card holds
 * an optional title row and the item buttons; below it a separate rounded cancel button only
 * dismisses the dialog. The constructor builds these fixed parts once. setDataList rebuilds the
 * rows under the title on each call and relies on the title staying the card's first child. Item
 * taps go to the Builder's item listener with the item's position and do not dismiss the dialog.
 * The sizing helpers come from ShowAlertDialog.
 */
package com.dorriro.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorriro.app.listener.DialogOnItemClickListener;

import java.util.List;

import static com.dorriro.app.dialog.ShowAlertDialog.dp;
import static com.dorriro.app.dialog.ShowAlertDialog.roundRect;
import static com.dorriro.app.dialog.ShowAlertDialog.text;

/**
 * List of choices at the bottom of the screen with a cancel button under it; setDataList fills
 * the choices. Heights are in dp, text sizes in sp, the item width a fraction of the screen width.
 * Views are built in code.
 */
public class ShowSelectionDialog extends Dialog {

    /**
     * Kept so setDataList can read the item settings and the listener after construction.
     */
    private final Builder b;
    /**
     * The card; its child 0 is always the title view, whether visible or not.
     */
    private final LinearLayout items;

    private ShowSelectionDialog(Builder builder) {
        super(builder.context);
        b = builder;
        Context c = b.context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The card and cancel width in pixels, e.g. the default 0.9 on a 1080 px screen gives 972.
        int width = (int) (c.getResources().getDisplayMetrics().widthPixels * b.itemWidth);

        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        // Leaves an 8 dp gap between the cancel button and the bottom edge of the screen.
        root.setPadding(0, 0, 0, dp(c, 8));
        items = new LinearLayout(c);
        items.setOrientation(LinearLayout.VERTICAL);
        items.setBackground(roundRect(Color.WHITE, dp(c, 8)));
        TextView title = text(c, null, b.titleTextSize, b.titleTextColor);
        // GONE rather than removed, so the title still sits at index 0 for setDataList.
        title.setVisibility(b.titleVisible ? View.VISIBLE : View.GONE);
        items.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(c, b.titleHeight)));
        root.addView(items, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button cancel = item(b.cancelButtonText);
        cancel.setBackground(roundRect(Color.WHITE, dp(c, 8)));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, dp(c, b.itemHeight));
        // Separates the cancel button from the card above it.
        lp.topMargin = dp(c, 8);
        root.addView(cancel, lp);

        setContentView(root);
        setCanceledOnTouchOutside(b.canceledOnTouchOutside);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Anchors the window to the bottom of the screen.
        window.setGravity(Gravity.BOTTOM);
    }

    /** Replaces the choices; a tap on one calls the item listener with its position. */
    public void setDataList(List<String> list) {
        // Clears everything after the title. On the first call only the title exists, so the count
        // is 0 and nothing is removed. list must not be null.
        items.removeViews(1, items.getChildCount() - 1);
        for (int i = 0; i < list.size(); i++) {
            // A divider goes before every item except the first one when the title is hidden, e.g.
            // three items under a visible title give title, line, A, line, B, line, C.
            if (i > 0 || b.titleVisible) {
                items.addView(ShowAlertDialog.line(getContext()), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            // Copied into a final local so each click listener reports its own index.
            final int position = i;
            Button button = item(list.get(i));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (b.itemListener != null) {
                        b.itemListener.onItemClick((Button) v, position);
                    }
                }
            });
            items.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(getContext(), b.itemHeight)));
        }
    }

    private Button item(String label) {
        Button button = new Button(b.context);
        // Keeps labels as written rather than the theme's upper-case button text.
        button.setAllCaps(false);
        button.setText(label);
        // Transparent, so the card's white rounded background shows through.
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.itemTextSize);
        button.setTextColor(ShowAlertDialog.color(b.context, b.itemTextColor));
        return button;
    }

    /**
     * Defaults are a title shown at 48 dp with 14 sp text, items 48 dp tall with 16 sp text at 0.9
     * of the screen width, and dismissal on outside touches. Colours left at 0 come out dark gray.
     */
    public static class Builder {
        private final Context context;
        private boolean titleVisible = true;
        private int titleHeight = 48;
        private int titleTextSize = 14;
        private int titleTextColor;
        private int itemHeight = 48;
        private float itemWidth = 0.9f;
        private int itemTextColor;
        private int itemTextSize = 16;
        private String cancelButtonText = "取消";
        private DialogOnItemClickListener itemListener;
        private boolean canceledOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setlTitleVisible(boolean visible) {
            this.titleVisible = visible;
            return this;
        }

        public Builder setTitleHeight(int dp) {
            this.titleHeight = dp;
            return this;
        }

        public Builder setTitleTextSize(int sp) {
            this.titleTextSize = sp;
            return this;
        }

        public Builder setTitleTextColor(int colorRes) {
            this.titleTextColor = colorRes;
            return this;
        }

        public Builder setItemHeight(int dp) {
            this.itemHeight = dp;
            return this;
        }

        public Builder setItemWidth(float fraction) {
            this.itemWidth = fraction;
            return this;
        }

        public Builder setItemTextColor(int colorRes) {
            this.itemTextColor = colorRes;
            return this;
        }

        public Builder setItemTextSize(int sp) {
            this.itemTextSize = sp;
            return this;
        }

        public Builder setCancleButtonText(String text) {
            this.cancelButtonText = text;
            return this;
        }

        public Builder setOnItemListener(DialogOnItemClickListener listener) {
            this.itemListener = listener;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        public ShowSelectionDialog build() {
            return new ShowSelectionDialog(this);
        }
    }
}
