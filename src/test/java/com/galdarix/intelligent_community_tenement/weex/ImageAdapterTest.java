/*
 * Checks the image loader adapter the app installs in the Weex SDK by handing it URLs of several
 * kinds for an ImageView and reading the drawable back once the main looper is idle. HTTP and
 * protocol-relative URLs go to a MockWebServer, localhost/img/ names map to bundled drawables, and
 * a raw Base64 PNG is decoded only when the view has a fixed size.
 */
package com.galdarix.intelligent_community_tenement.weex;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galdarix.intelligent_community_tenement.R;
import com.galdarix.intelligent_community_tenement.TestSupport;
import com.galdarix.intelligent_community_tenement.ui.WeexActivity;
import com.taobao.weex.WXSDKManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageAdapterTest {
    private final WeexActivity activity = Robolectric.buildActivity(WeexActivity.class).setup().get();

    /** Hands url to the adapter App gave Weex for a view of the given size; returns what the view shows. */
    private Drawable show(String url, int size) {
        ImageView view = new ImageView(activity);
        // The layout params give the view its size; with WRAP_CONTENT the Base64 case shows
        // nothing, as the last assertion expects.
        view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        WXSDKManager.getInstance().getIWXImgLoaderAdapter().setImage(url, view, null, null);
        // Idling the main looper runs work the adapter posted there before the drawable is read.
        shadowOf(Looper.getMainLooper()).idle();
        return view.getDrawable();
    }

    private Drawable.ConstantState drawable(int id) {
        return ContextCompat.getDrawable(activity, id).getConstantState();
    }

    @Test
    public void httpAndProtocolRelativeUrlsLoadThroughGlideWithTheHolder() throws Exception {
        MockWebServer server = TestSupport.server();
        String host = server.getHostName() + ":" + server.getPort();
        // The view is expected to show ic_holder_1_1, and the server must record a request for
        // /a.png.
        assertEquals(drawable(R.drawable.ic_holder_1_1), show("http://" + host + "/a.png", 50).getConstantState());
        assertEquals("/a.png", server.takeRequest(10, TimeUnit.SECONDS).getPath());
        // A URL starting with // must still reach the same server, which records /b.png.
        show("//" + host + "/b.png", 50);
        assertEquals("/b.png", server.takeRequest(10, TimeUnit.SECONDS).getPath());
        server.shutdown();
    }

    @Test
    public void localhostNamesBase64AndUnsizedViews() {
        // The file name after localhost/img/, ic-search.png, is expected to resolve to the
        // drawable ic_search; an unknown name leaves the view with no drawable.
        assertEquals(drawable(R.drawable.ic_search), show("localhost/img/ic-search.png", 50).getConstantState());
        assertNull(show("localhost/img/no-such.png", 50));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 7 by 5 bitmap is encoded as PNG and then as Base64 without line breaks, so its width
        // can be checked after decoding.
        Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String base64 = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
        assertEquals(7, ((BitmapDrawable) show(base64, 50)).getBitmap().getWidth());
        assertNull(show(base64, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
