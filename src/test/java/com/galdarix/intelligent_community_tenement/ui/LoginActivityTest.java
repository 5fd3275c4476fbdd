package com.galdarix.intelligent_community_tenement.ui;

import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarix.intelligent_community_tenement.R;
import com.galdarix.intelligent_community_tenement.TestSupport;
import com.galdarix.intelligent_community_tenement.constants.WeexJsInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void rendersTheWeexLoginPage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        final ViewGroup container = login.findViewById(R.id.index_container);
        TestSupport.waitFor(() -> container.getChildCount() == 1);
        assertTrue(((TextView) container.getChildAt(0)).getText().toString().contains(WeexJsInterface.LOGIN_URL));
    }
}
