/*
 * Builds a white, round-cornered alert dialog entirely in code from a Builder's settings: an
 * optional bold title, a message that fills the spare height, a divider and a row of buttons. In
 * single mode one button calls a plain click listener. Otherwise a left and a right button, split
 * by a vertical divider, call a DialogOnClickListener. Every button dismisses the dialog before
 * its listener runs. The static helpers text, color, line, roundRect and dp are shared with
 * ShowSelectionDialog in the same package.
 */
package com.dorriro.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorriro.app.listener.DialogOnClickListener;

/**
 * Prompt with a title, a message and either one button or a left and a right button. Its views
 * are built in code. Width and height are fractions of the screen (0 = fit the content); colours
 * are colour resource ids.
 */
public class ShowAlertDialog extends Dialog {

    private ShowAlertDialog(final Builder b) {
        super(b.context);
        // Must come before setContentView; it drops the system title bar so only the views built
        // here show.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context c = b.context;
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackground(roundRect(Color.WHITE, dp(c, 8)));
        DisplayMetrics dm = c.getResources().getDisplayMetrics();
        // The height fraction times the screen height, e.g. 0.3 on a 1920 px screen gives a 576 px
        // minimum. The default 0 sets no minimum.
        root.setMinimumHeight((int) (dm.heightPixels * b.height));

        // The title is left out when it is hidden or when its text is null or empty.
        if (b.titleVisible && !TextUtils.isEmpty(b.titleText)) {
            TextView title = text(c, b.titleText, 17, b.titleTextColor);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setPadding(dp(c, 16), dp(c, 16), dp(c, 16), 0);
            root.addView(title);
        }
        TextView content = text(c, b.contentText, 15, b.contentTextColor);
        content.setPadding(dp(c, 16), dp(c, 16), dp(c, 16), dp(c, 16));
        // Zero height with weight 1 lets the message take any height left over when the minimum
        // height exceeds the content, which keeps the buttons at the bottom.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // A 1 px horizontal divider between the message and the buttons.
        root.addView(line(c), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        // The default horizontal orientation puts the buttons side by side.
        LinearLayout buttons = new LinearLayout(c);
        // In single mode the left and right settings are ignored; in two-button mode the single
        // ones are.
        if (b.singleMode) {
            addButton(buttons, b.singleButtonText, b.singleButtonTextColor, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed even when no listener is set.
                    dismiss();
                    if (b.singleListener != null) {
                        b.singleListener.onClick(v);
                    }
                }
            });
        } else {
            addButton(buttons, b.leftButtonText, b.leftButtonTextColor, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (b.listener != null) {
                        b.listener.clickLeftButton(v);
                    }
                }
            });
            buttons.addView(line(c), new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            addButton(buttons, b.rightButtonText, b.rightButtonTextColor, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (b.listener != null) {
                        b.listener.clickRightButton(v);
                    }
                }
            });
        }
        root.addView(buttons);

        setContentView(root);
        setCanceledOnTouchOutside(b.canceledOnTouchOutside);
        Window window = getWindow();
        // A transparent window background keeps a default dialog frame from being drawn behind the
        // rounded corners of root.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The width fraction times the screen width, e.g. the default 0.8 on a 1080 px screen
        // gives 864 px. The height follows the content.
        window.setLayout((int) (dm.widthPixels * b.width), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Weight 1 on a zero width gives each button an equal share of the row, e.g. two buttons split
     * it in halves on either side of the 1 px divider.
     */
    private static void addButton(LinearLayout row, String label, int colorRes, View.OnClickListener l) {
        Context c = row.getContext();
        TextView button = text(c, label, 16, colorRes);
        button.setPadding(0, dp(c, 12), 0, dp(c, 12));
        button.setOnClickListener(l);
        row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * Centred text at an sp size, so it follows the user's font scale, coloured through color.
     */
    static TextView text(Context c, String s, int sp, int colorRes) {
        TextView t = new TextView(c);
        t.setText(s);
        t.setGravity(Gravity.CENTER);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        t.setTextColor(color(c, colorRes));
        return t;
    }

    /**
     * 0 is never a valid resource id, so it stands for an unset colour and gives dark gray. Any
     * other value must be a colour resource, or getColor throws.
     */
    static int color(Context c, int colorRes) {
        return colorRes != 0 ? ContextCompat.getColor(c, colorRes) : Color.DKGRAY;
    }

    /**
     * A light gray divider whose thickness comes from the LayoutParams the caller adds it with.
     */
    static View line(Context c) {
        View v = new View(c);
        v.setBackgroundColor(0xFFDDDDDD);
        return v;
    }

    /**
     * A solid fill with all four corners rounded by radius pixels.
     */
    static GradientDrawable roundRect(int color, int radius) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(radius);
        return d;
    }

    /**
     * Converts dp to pixels, rounded to the nearest pixel, e.g. 1 dp at density 2.625 gives 2.625
     * + 0.5 = 3.125, cut to 3.
     */
    static int dp(Context c, float dp) {
        return (int) (dp * c.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Collects the settings for a dialog. Each build call makes a new dialog from the current
     * settings. Defaults are 80% of the screen width, no minimum height, a title that shows when
     * it has text, and dismissal on outside touches. Colours left at 0 come out dark gray.
     */
    public static class Builder {
        private final Context context;
        private float width = 0.8f;
        private float height;
        private boolean titleVisible = true;
        private String titleText;
        private int titleTextColor;
        private String contentText;
        private int contentTextColor;
        private boolean singleMode;
        private String singleButtonText;
        private int singleButtonTextColor;
        private View.OnClickListener singleListener;
        private String leftButtonText;
        private int leftButtonTextColor;
        private String rightButtonText;
        private int rightButtonTextColor;
        private DialogOnClickListener listener;
        private boolean canceledOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setWidth(float width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(float height) {
            this.height = height;
            return this;
        }

        public Builder setTitleVisible(boolean titleVisible) {
            this.titleVisible = titleVisible;
            return this;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setTitleTextColor(int colorRes) {
            this.titleTextColor = colorRes;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public Builder setContentTextColor(int colorRes) {
            this.contentTextColor = colorRes;
            return this;
        }

        /** One button (setSingleButtonText, setSingleListener) instead of left and right. */
        public Builder setSingleMode(boolean singleMode) {
            this.singleMode = singleMode;
            return this;
        }

        public Builder setSingleButtonText(String text) {
            this.singleButtonText = text;
            return this;
        }

        public Builder setSingleButtonTextColor(int colorRes) {
            this.singleButtonTextColor = colorRes;
            return this;
        }

        public Builder setSingleListener(View.OnClickListener listener) {
            this.singleListener = listener;
            return this;
        }

        public Builder setLeftButtonText(String text) {
            this.leftButtonText = text;
            return this;
        }

        public Builder setLeftButtonTextColor(int colorRes) {
            this.leftButtonTextColor = colorRes;
            return this;
        }

        public Builder setRightButtonText(String text) {
            this.rightButtonText = text;
            return this;
        }

        public Builder setRightButtonTextColor(int colorRes) {
            this.rightButtonTextColor = colorRes;
            return this;
        }

        /**
         * Used only when single mode is off.
         */
        public Builder setOnclickListener(DialogOnClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * When false, a touch outside the dialog no longer closes it.
         */
        public Builder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        public ShowAlertDialog build() {
            return new ShowAlertDialog(this);
        }
    }
}
