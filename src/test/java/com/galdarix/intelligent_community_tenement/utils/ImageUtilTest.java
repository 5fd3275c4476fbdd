/*
 * Checks ImageUtil.bind for a URL, a File and a Uri. Each valid source ends with the red test
 * image in the ImageView, while a URL answered with 404 first shows the placeholder and then the
 * error drawable. Native graphics mode lets the real PNG encoding, decoding and pixel reads work.
 * shown() digs the final drawable out of Glide's cross-fade, shows() compares drawables by
 * constant state, and loaded() waits for a bitmap and reads its centre pixel.
 */
package com.galdarix.intelligent_community_tenement.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.galdarix.intelligent_community_tenement.R;
import com.galdarix.intelligent_community_tenement.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilTest {
    /**
     * The placeholder and error resources passed to every bind call.
     */
    private static final int HOLDER = R.drawable.ic_holder_1_1, ERROR = R.drawable.default_repair;
    /**
     * These fields are built once per test instance; the view is attached only when the test sets
     * it as content.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ImageView view = new ImageView(activity);
    private final File file = new File(activity.getCacheDir(), "a.png");

    /**
     * Returns null before any drawable is set. Layer 1 of a TransitionDrawable is the one being
     * faded in.
     */
    private Drawable shown() { // the cross-fade's end, unwrapped from Glide's SquaringDrawable
        Drawable d = view.getDrawable();
        d = d instanceof TransitionDrawable ? ((TransitionDrawable) d).getDrawable(1) : d;
        return d == null ? null : d.getCurrent();
    }

    private boolean shows(int res) {
        // Drawables loaded from the same resource share a ConstantState, so an identity comparison
        // tells which resource is showing.
        return shown() != null && shown().getConstantState() == activity.getDrawable(res).getConstantState();
    }

    private int loaded() throws Exception {
        TestSupport.waitFor(() -> shown() instanceof GlideBitmapDrawable);
        // Reading (50, 50) assumes the bitmap was sized to the 100 × 100 view, not left at its 8 ×
        // 8 source size.
        return ((GlideBitmapDrawable) shown()).getBitmap().getPixel(50, 50);
    }

    @Test
    public void bindsUrlsFilesAndUrisOrShowsTheErrorImage() throws Exception {
        // The fixed 100 × 100 layout gives Glide a target size to load into.
        activity.setContentView(view, new android.widget.FrameLayout.LayoutParams(100, 100));
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        Buffer png = new Buffer();
        // One PNG goes into the response body and an identical one into a cache file, so the URL,
        // File and Uri cases all decode the same red image.
        red.compress(Bitmap.CompressFormat.PNG, 100, png.outputStream());
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MockWebServer server = TestSupport.server();
        server.enqueue(new MockResponse().setBody(png));
        // Responses are served in order: the first bind gets the image, the second gets the 404.
        server.enqueue(new MockResponse().setResponseCode(404));

        ImageUtil.bind(view, server.url("/a.png").toString(), HOLDER, ERROR);
        assertEquals(Color.RED, loaded());
        ImageUtil.bind(view, server.url("/b.png").toString(), HOLDER, ERROR);
        // Checked right after bind, before the failed load has finished.
        assertTrue(shows(HOLDER));
        TestSupport.waitFor(() -> shows(ERROR));
        ImageUtil.bind(view, file, HOLDER, ERROR);
        assertEquals(Color.RED, loaded());
        ImageUtil.bind(view, Uri.fromFile(file), HOLDER, ERROR);
        assertEquals(Color.RED, loaded());
        server.shutdown();
    }
}
