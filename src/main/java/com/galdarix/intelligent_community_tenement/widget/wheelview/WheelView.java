/*
 * Scroll state is currentItem plus a pixel offset. scrollRows folds whole rows of offset into
 * currentItem, and drags, flings and the settling animation all go through it. A fling drives the
 * Scroller, computeScroll feeds each frame's change to scrollRows, and when the fling ends justify
 * starts a short scroll that removes the leftover offset. Row height comes from measuring one item
 * in onMeasure, so drawing and taps do nothing until a measure pass has run. Item views are reused
 * per slot across draws and drawn straight onto the canvas.
 */
package com.galdarix.intelligent_community_tenement.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: shows visibleItems rows of the adapter's item views around the current
 * item, which sits in the middle between two lines; the other rows are faded. Dragging or
 * flinging moves the current item by the rows scrolled, a tap on a row selects it, and each
 * change is reported to the changing listeners.
 */
public class WheelView extends View {
    private WheelViewAdapter adapter;
    private int visibleItems = 5;
    private int currentItem;
    /**
     * Height of one row, set by onMeasure; 0 until measured or without an adapter. While it is 0,
     * scrolling, taps and drawing are all skipped.
     */
    private int itemHeight;
    /** How far (px) the rows are scrolled past the current item; within half a row. */
    private float offset;
    /**
     * True while the Scroller runs the settling scroll from justify rather than a fling;
     * computeScroll uses it to choose what follows.
     */
    private boolean justifying;
    /**
     * Last Scroller y seen, so computeScroll passes on only the change since the previous frame.
     */
    private int lastScrollY;
    /**
     * Views kept per drawn slot in onDraw; the array is replaced when visibleItems changes the
     * slot count.
     */
    private View[] itemViews = new View[0];
    /**
     * Parent handed to the adapter for building and measuring item views; it is not added to the
     * view tree.
     */
    private final LinearLayout itemParent;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Scroller scroller;
    private final GestureDetector detector;
    private final Paint linePaint = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemParent = new LinearLayout(context);
        scroller = new Scroller(context);
        linePaint.setColor(0xFFCCCCCC);
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops any fling or settling in progress, so the finger takes over at the
                // current offset.
                scroller.forceFinished(true);
                justifying = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dy is the distance moved since the last scroll event. It is positive when the
                // finger moves up, which moves toward later items.
                scrollRows(dy);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                lastScrollY = 0;
                // The fling starts at 0 with the velocity negated, so its y grows the same way as
                // a scroll's dy. The huge bounds leave the clamp in scrollRows as the only limit.
                scroller.fling(0, 0, 0, (int) -vy, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (itemHeight > 0) {
                    // Counts rows between the tapped point and the middle row. With itemHeight 40,
                    // height 200 and offset 0, the middle row starts at 80, so a tap at y 170
                    // gives floor(90/40) = 2 rows down.
                    int rows = (int) Math.floor((e.getY() + offset - (getHeight() - itemHeight) / 2f) / itemHeight);
                    setCurrentItem(currentItem + rows);
                }
                return true;
            }
        });
        // With long press off, a finger held still and then moved still produces scroll events.
        detector.setIsLongpressEnabled(false);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        adapter = viewAdapter;
        // A new adapter starts at its first item without calling the changing listeners.
        currentItem = 0;
        offset = 0;
        itemViews = new View[0];
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        // At least one row; onDraw also draws one extra row beyond each side for rows that are
        // partly scrolled in.
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to the item (kept within the adapter's range) and tells the listeners if it changed. */
    public void setCurrentItem(int index) {
        // Stops any fling or settling and drops the offset, so the chosen item sits exactly in the
        // middle.
        scroller.forceFinished(true);
        justifying = false;
        offset = 0;
        moveTo(index);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void moveTo(int index) {
        int count = count();
        // With no items, currentItem is left unchanged.
        if (count == 0) return;
        // Clamped into 0..count-1, so -3 becomes 0. Listeners hear only of real changes, and
        // currentItem is updated before they are called.
        index = Math.max(0, Math.min(count - 1, index));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener l : changingListeners) l.onChanged(this, old, index);
        }
    }

    private void scrollRows(float dy) {
        int count = count();
        if (count == 0 || itemHeight == 0) return;
        offset += dy;
        // Whole rows in offset move into currentItem by rounding. With itemHeight 40, an offset of
        // 25 rounds to one row and leaves -15, so offset stays within half a row.
        int target = Math.max(0, Math.min(count - 1, currentItem + Math.round(offset / itemHeight)));
        offset -= (target - currentItem) * itemHeight;
        // At the first or last item, scrolling further past the end is dropped. A fling is stopped
        // there, but a settling scroll is left to finish.
        if ((target == 0 && offset < 0) || (target == count - 1 && offset > 0)) {
            offset = 0;
            if (!justifying) scroller.forceFinished(true);
        }
        moveTo(target);
        invalidate();
    }

    /** Eases the rows back so that the current item sits exactly in the middle. */
    private void justify() {
        lastScrollY = 0;
        // An offset that rounds to 0 is just cleared. Otherwise a 200 ms scroll by -offset starts,
        // and computeScroll feeds its changes back through scrollRows.
        justifying = Math.round(offset) != 0;
        if (justifying) scroller.startScroll(0, 0, 0, -Math.round(offset), 200);
        else offset = 0;
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Returns at once when the Scroller has nothing running.
        if (!scroller.computeScrollOffset()) return;
        int y = scroller.getCurrY();
        scrollRows(y - lastScrollY);
        lastScrollY = y;
        // While the Scroller runs, the view redraws for the next frame. A finished settle clears
        // any rounding left in offset, and a finished fling is followed by a settle.
        if (!scroller.isFinished()) {
            invalidate();
        } else if (justifying) {
            justifying = false;
            offset = 0;
            invalidate();
        } else {
            justify();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || count() == 0) return false;
        int action = event.getActionMasked();
        // Stops a scrolling parent from taking over a vertical drag that started on the wheel.
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        detector.onTouchEvent(event);
        // Settles on release only when no fling was just started; a fling settles when it ends in
        // computeScroll.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = 0;
        itemHeight = 0;
        if (adapter != null) {
            // Only the first item, or the empty item, sets the width and row height. Items of any
            // other size are drawn at this one size.
            View v = count() > 0 ? adapter.getItem(0, null, itemParent) : adapter.getEmptyItem(null, itemParent);
            if (v != null) {
                v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                width = v.getMeasuredWidth();
                itemHeight = v.getMeasuredHeight();
            }
        }
        // The wanted height is visibleItems rows, for example 5 rows of 40 px give 200 px, then
        // adjusted by the parent's spec.
        setMeasuredDimension(resolveSize(width, widthSpec), resolveSize(itemHeight * visibleItems, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        if (count == 0 || itemHeight == 0) return;
        int w = getWidth();
        // half is one more than the visible rows on each side. With 5 visible rows it is 3, so 7
        // slots from currentItem-3 to currentItem+3 cover rows shifted in by offset.
        int half = visibleItems / 2 + 1;
        float top = (getHeight() - itemHeight) / 2f;
        if (itemViews.length != 2 * half + 1) itemViews = new View[2 * half + 1];
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            View v = index >= 0 && index < count
                    ? adapter.getItem(index, itemViews[i + half], itemParent)
                    : adapter.getEmptyItem(itemViews[i + half], itemParent);
            itemViews[i + half] = v;
            if (v == null) continue;
            v.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            v.layout(0, 0, w, itemHeight);
            int saved = canvas.save();
            // Slot i is placed i rows from the middle row and shifted up by offset, which is how
            // partial scrolling shows.
            canvas.translate(0, top + i * itemHeight - offset);
            if (i != 0) {
                // Rows other than the middle one fade with distance: alpha 120 one row away, 70
                // two away, and never below 40.
                canvas.saveLayerAlpha(0, 0, w, itemHeight, Math.max(40, 170 - 50 * Math.abs(i)), Canvas.ALL_SAVE_FLAG);
            }
            v.draw(canvas);
            canvas.restoreToCount(saved);
        }
        // The two lines mark the top and bottom of the middle row.
        canvas.drawLine(0, top, w, top, linePaint);
        canvas.drawLine(0, top + itemHeight, w, top + itemHeight, linePaint);
    }
}
