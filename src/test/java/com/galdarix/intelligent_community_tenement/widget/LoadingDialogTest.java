/*
 * Checks that LoadingDialog shows the message passed to show in its title view. It also checks
 * that dismiss closes the dialog while the activity lives, but leaves it showing once the activity
 * has been destroyed.
 */
package com.galdarix.intelligent_community_tenement.widget;

import android.widget.TextView;

import com.galdarix.intelligent_community_tenement.R;
import com.galdarix.intelligent_community_tenement.ui.CodeInputActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    @Test
    public void showsItsMessageAndSkipsDismissOnceTheActivityIsDestroyed() {
        ActivityController<CodeInputActivity> c = Robolectric.buildActivity(CodeInputActivity.class).setup();
        LoadingDialog d = new LoadingDialog(c.get());
        d.show("正在签到...");
        assertEquals("正在签到...", ((TextView) d.view.findViewById(R.id.tv_loading_dialog_title)).getText().toString());
        d.dismiss();
        assertFalse(d.isShowing());
        d.show("正在加载...");
        // After destroy, dismiss is expected to do nothing, so the dialog still reports that it is
        // showing.
        c.destroy();
        d.dismiss();
        assertTrue(d.isShowing());
    }
}
