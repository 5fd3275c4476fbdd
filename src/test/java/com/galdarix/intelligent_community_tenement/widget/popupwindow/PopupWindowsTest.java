/*
 * Drives the app's popup windows on a CodeInputActivity: the province wheel, the service day and
 * time wheels, the photo source chooser, and the courier chooser. Wheels are moved by synthetic
 * drag gestures and the popups' buttons are clicked. Each chosen value is collected in got through
 * the popup's callback.
 */
package com.galdarix.intelligent_community_tenement.widget.popupwindow;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.galdarix.intelligent_community_tenement.R;
import com.galdarix.intelligent_community_tenement.bean.ReturnDataBean;
import com.galdarix.intelligent_community_tenement.ui.CodeInputActivity;
import com.galdarix.intelligent_community_tenement.widget.wheelview.WheelView;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PopupWindowsTest {
    private final CodeInputActivity activity = Robolectric.buildActivity(CodeInputActivity.class).setup().get();
    private final View page = activity.getWindow().getDecorView();
    private final List<String> got = new ArrayList<>();

    /** A finger drags the wheel up by the given rows (a wheel shows five). */
    private static void drag(WheelView wheel, float rows) {
        // Ten moves of step each add up to rows times a fifth of the height, one row being a
        // fifth. For example, a height of 500 and rows of 2 give steps of 20 px and 200 px in all.
        float y = wheel.getHeight() / 2f, step = rows * wheel.getHeight() / 50f; // ten moves
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Moves are 50 ms apart and the up comes at 600 ms, 100 ms after the last move; idling the
        // looper afterwards lets the wheel settle.
        for (int i = 1; i <= 10; i++) wheel.dispatchTouchEvent(MotionEvent.obtain(0, 50 * i, MotionEvent.ACTION_MOVE, 10, y - step * i, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 600, MotionEvent.ACTION_UP, 10, y - step * 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addressPopDrawsPreselectsScrollsAndReturnsTheChosenProvince() {
        ReturnDataBean bean = new Gson().fromJson("{\"data\":[\"北京\",\"上海\",\"广东\",\"浙江\"]}", ReturnDataBean.class);
        AddressPopWindow pop = new AddressPopWindow(activity, bean);
        pop.setGetValueCallback(got::add);
        pop.show();
        shadowOf(Looper.getMainLooper()).idle();
        WheelView wheel = pop.getContentView().findViewById(R.id.wv_province);
        Bitmap b = Bitmap.createBitmap(wheel.getWidth(), wheel.getHeight(), Bitmap.Config.ARGB_8888);
        // The wheel is drawn into a bitmap to check that it paints the current item's text.
        wheel.draw(new Canvas(b));
        int text = 0; // dark pixels of the current item's name, in the middle row
        // Counts pixels along the middle row whose lowest byte, the blue channel, is below 128.
        for (int x = 0; x < b.getWidth(); x++) if ((b.getPixel(x, b.getHeight() / 2) & 0xFF) < 128) text++;
        assertTrue(text > 0);
        // The province before the colon selects index 1; dragging up two rows then moves the wheel
        // to index 3, the value confirm returns.
        pop.setValue("上海:浦东");
        drag(wheel, 2);
        assertEquals(3, wheel.getCurrentItem());
        pop.getContentView().findViewById(R.id.pop_province_confirm).performClick();
        assertFalse(pop.isShowing());
        // A bean with no data list, or with an empty one, still answers an empty string on
        // confirm, without show being called.
        for (String none : new String[]{"{}", "{\"data\":[]}"}) {
            AddressPopWindow empty = new AddressPopWindow(activity, new Gson().fromJson(none, ReturnDataBean.class));
            empty.setGetValueCallback(got::add);
            empty.getContentView().findViewById(R.id.pop_province_confirm).performClick();
        }
        assertEquals(Arrays.asList("浙江", "", ""), got);
    }

    @Test
    public void serviceTimePopReturnsTheChosenDayAndSlot() {
        TimeZone zone = TimeZone.getDefault();
        // off is the zone offset that makes the local time 22:50 now: 82200000 ms is 22 h 50 min,
        // minus the time already passed in the current UTC day. An offset over half a day is taken
        // as negative, so it stays within 12 hours either way.
        long day = 86400000L, off = (82200000L - System.currentTimeMillis() % day + day) % day; // 22:50 here
        TimeZone.setDefault(new SimpleTimeZone((int) (off > day / 2 ? off - day : off), "late"));
        ServiceTimePopup pop = new ServiceTimePopup(activity);
        pop.setGetValueCallback(got::add);
        pop.show();
        shadowOf(Looper.getMainLooper()).idle();
        // Dragging six rows on the day wheel selects the date six days from today, which the
        // expected value is built from.
        drag(pop.getContentView().findViewById(R.id.wv_service_year), 6);
        // At 22:50 the first slot offered is 23:00~23:30, so one row on the slot wheel moves to
        // 0:00~0:30.
        drag(pop.getContentView().findViewById(R.id.wv_service_minute), 1);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 6);
        pop.getContentView().findViewById(R.id.card_pop_tv).performClick();
        assertEquals(Arrays.asList(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " 0:00~0:30"), got); // after 23:00~23:30
        // Puts back the default time zone, so later code sees the real one.
        TimeZone.setDefault(zone);
    }

    @Test
    public void selectPhotoPopCallsCameraOrAlbumAndAlwaysCloses() {
        // The cancel id is included to check that it closes the popup too while calling neither
        // callback.
        for (int id : new int[]{R.id.btn_take_photo_rl, R.id.btn_choose_photo_rl, R.id.tv_photo_cancel}) {
            SelectPhotoPopWindow pop = new SelectPhotoPopWindow(activity, new SelectPhotoPopWindow.OnDialogListener() {
                public void onCamera() {
                    got.add("camera");
                }

                public void onAlbum() {
                    got.add("album");
                }
            });
            pop.showAtLocation(page, Gravity.BOTTOM, 0, 0);
            pop.getContentView().findViewById(id).performClick();
            assertFalse(pop.isShowing());
        }
        assertEquals(Arrays.asList("camera", "album"), got);
    }

    @Test
    public void courierPopConfirmsOnlyAChoiceAndCancelClearsIt() {
        // The callback gets the index and the name, so choosing the second courier records "1"
        // followed by the name.
        ChooseCourierPop pop = new ChooseCourierPop(activity, Arrays.asList("张三", "李四"), (i, name) -> got.add(i + name));
        pop.showAtLocation(page, Gravity.CENTER, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = pop.getContentView().findViewById(R.id.lv_choose_courier);
        View confirm = pop.getContentView().findViewById(R.id.tv_confirm_choose_courise);
        list.getChildAt(1).performClick();
        list.getChildAt(1).performClick(); // a second tap unchecks
        // With nothing checked, confirm is disabled.
        assertFalse(confirm.isEnabled());
        list.getChildAt(1).performClick();
        confirm.performClick();
        assertEquals(Arrays.asList("1李四"), got);
        // Reopened to check that cancel clears the choice back to -1 and closes the popup.
        pop.showAtLocation(page, Gravity.CENTER, 0, 0);
        list.getChildAt(0).performClick();
        pop.getContentView().findViewById(R.id.tv_cancel_choose_courise).performClick();
        assertEquals(-1, pop.selectedItem);
        assertFalse(pop.isShowing());
    }
}
