/*
 * Checks small custom views against a plain activity: the colours of the Weex check box and edit
 * text, the grid divider decoration on a three-column staggered grid, and the click listener that
 * drops a second click within a second.
 */
package com.galdarix.intelligent_community_tenement.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.galdarix.intelligent_community_tenement.widget.weex.WXCheckBox;
import com.galdarix.intelligent_community_tenement.widget.weex.WXEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private int clicks;

    @Test
    public void weexCheckBoxTurnsRedWhenTappedAndEditTextTakesAppColours() {
        WXCheckBox box = new WXCheckBox(activity);
        // Unchecked, the current button drawable has no colour set; a tap checks the box, and the
        // current state shows red.
        assertNull(((GradientDrawable) box.getButtonDrawable().getCurrent()).getColor());
        box.performClick();
        assertEquals(0xFFE53935, ((GradientDrawable) box.getButtonDrawable().getCurrent()).getColor().getDefaultColor());
        WXEditText edit = new WXEditText(activity);
        assertEquals(0xFF333333, edit.getCurrentTextColor());
        assertEquals(0xFF999999, edit.getCurrentHintTextColor());
        // A background colour of 0 is fully transparent.
        assertEquals(0, ((ColorDrawable) edit.getBackground()).getColor());
    }

    @Test
    public void homeGridDividersLeaveOutTheLastColumnAndRow() {
        RecyclerView grid = new RecyclerView(activity);
        // Three columns and seven items give rows of 3, 3 and 1.
        StaggeredGridLayoutManager lm = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        grid.setLayoutManager(lm);
        grid.addItemDecoration(new DividerGridItemDecoration(activity, 3));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View v = new View(activity);
                // Each cell fills its column and is 100 px tall, so the seven cells need only 300
                // px.
                v.setLayoutParams(new RecyclerView.LayoutParams(-1, 100));
                return new RecyclerView.ViewHolder(v) {
                };
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            public int getItemCount() {
                return 7;
            }
        });
        activity.setContentView(grid);
        // Idling lets the layout pass run, so each cell's decoration insets are set.
        shadowOf(Looper.getMainLooper()).idle();
        String lines = "";
        for (int i = 0; i < 7; i++) {
            View cell = lm.findViewByPosition(i);
            // R marks a right divider and B a bottom one, read from the insets the decoration gave
            // each cell.
            lines += (lm.getRightDecorationWidth(cell) > 0 ? "R" : "-") + (lm.getBottomDecorationHeight(cell) > 0 ? "B " : "- ");
        }
        // Cells 2 and 5 end a row and get no right divider; cell 6, alone in the last row, gets no
        // bottom divider but keeps its right one.
        assertEquals("RB RB -B RB RB -B R- ", lines);
    }

    @Test
    public void noDoubleClickIgnoresASecondClickWithinASecond() {
        View button = new View(activity);
        button.setOnClickListener(new OnNoDoubleClickListener() {
            protected void onNoDoubleClick(View v) {
                clicks++;
            }
        });
        button.performClick();
        // The second click, 900 ms after the first, is ignored; the third comes 200 ms later, 1100
        // ms after the counted click, and counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        button.performClick();
        assertEquals(1, clicks);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        button.performClick();
        assertEquals(2, clicks);
    }
}
