/*
 * Drives ShowDialog's alert, confirm, selection and notice dialogs against a Robolectric activity,
 * finds their labels by walking each dialog's view tree, taps them, and checks that every tap
 * closes the dialog. Every callback appends to the shared got list, so the final assertion checks
 * both which callbacks ran and in what order. The cancel tap on the selection dialog is expected
 * to add nothing.
 */
package com.galdarix.intelligent_community_tenement.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorriro.app.listener.OnDialogConfirmClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ShowDialogTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> got = new ArrayList<>();
    private final ArrayList<String> items = new ArrayList<>(Arrays.asList("拍照", "相册"));

    /**
     * Depth-first search from v for the first TextView whose text equals text exactly; it returns
     * null when nothing matches, so tap throws a NullPointerException for a missing label.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        // The instanceof check sits in the loop condition, so a plain View skips the loop instead
        // of failing the cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the text in the latest dialog, which must close it. */
    private static void tap(String text) {
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void alertConfirmSelectionAndPushDialogsShowTextsCallBackAndClose() {
        ShowDialog.showAlertDialog(activity, "温馨提示", "请检查网络连接", "确定", v -> got.add("ok"));
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请检查网络连接"));
        tap("确定");
        OnDialogConfirmClickListener l = new OnDialogConfirmClickListener() {
            public void clickLeft() {
                got.add("left");
            }

            public void clickRight() {
                got.add("right");
            }
        };
        ShowDialog.showConfirmDialog(activity, "版本更新", "有新版本", "取消", "更新", l);
        tap("取消");
        ShowDialog.showConfirmDialog(activity, "版本更新", "有新版本", "取消", "更新", l);
        tap("更新");
        // The callback receives the tapped item's position; the second label sits at index 1 of
        // items, so "1" is recorded.
        ShowDialog.showSelectionDialog(activity, items, p -> got.add("" + p));
        tap("相册");
        ShowDialog.showSelectionDialog(activity, items, p -> got.add("" + p));
        // The cancel row is not one of items, and the expected list shows that tapping it records
        // nothing.
        tap("取消");
        ShowDialog.showSelfDefineDialog(activity, "通知", "快递已到", "10:00", "知道了", v -> got.add("push"));
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(find(root, "通知"));
        assertNotNull(find(root, "快递已到"));
        assertNotNull(find(root, "10:00"));
        tap("知道了");
        assertEquals(Arrays.asList("ok", "left", "right", "1", "push"), got);
    }
}
