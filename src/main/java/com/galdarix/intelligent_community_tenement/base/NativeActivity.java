package com.galdarix.intelligent_community_tenement.base;

import android.os.Bundle;
import android.view.WindowManager;

/**
 * A full-screen native screen (no status bar, no title bar), such as the splash.
 */
public abstract class NativeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the window is full screen from its first layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }
}
