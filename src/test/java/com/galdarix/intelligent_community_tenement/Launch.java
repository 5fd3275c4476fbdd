/*
 * Follows the chain of activities from the splash screen for at most five screens. Each screen is
 * settled and captured, any new permission request is granted, and the next explicitly started
 * activity is built and set up in its place. The loop ends when a screen starts no activity that
 * has a component. Optional system properties set the stored token and server address before
 * launch.
 */
package com.galdarix.intelligent_community_tenement;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.galdarix.intelligent_community_tenement.ui.SplashActivity;
import com.galdarix.intelligent_community_tenement.utils.UserInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app from its launcher as Android would, with Robolectric as the host, and writes a
 * picture of each screen reached under target/screens/. Run on request only:
 * mvn -q test -Dtest=Launch [-Dtoken=T] [-Dserver=HOST:PORT]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    /**
     * Counter for image file names, so the files sort in the order the screens were visited.
     */
    private int shot;
    /**
     * Last permission request already granted, so the same request object is not answered twice.
     */
    private ShadowActivity.PermissionsRequest answered;

    @Test
    public void start() throws Exception {
        // Set before the splash screen is created so it sees both values.
        if (System.getProperty("token") != null) UserInfoUtil.setToken(System.getProperty("token"));
        if (System.getProperty("server") != null) UserInfoUtil.setCurrentIp(System.getProperty("server"));
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Activity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        for (int screens = 0; activity != null && screens < 5; screens++) {
            settle();
            save(activity);
            ShadowActivity shadow = shadowOf(activity);
            // Advances the main looper's clock by 1.5 s so posts delayed up to that long run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            // Compared by identity, so each request object is granted only once.
            if (request != null && request != answered) {
                answered = request;
                System.out.println("permission prompt: granted");
                // The app is granted the permissions so later checks pass, then the activity gets
                // an all-granted result as it would after a real prompt.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            }
            // Intents without a component are skipped, since only an explicit target can be built
            // here.
            Intent next = shadow.getNextStartedActivity();
            while (next != null && next.getComponent() == null) next = shadow.getNextStartedActivity();
            // The next activity is created from the intent's class name by reflection and set up
            // with that intent, so it sees its extras.
            activity = next == null ? null : (Activity) Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    /** Lets the main looper and the io thread (server replies) run for a while. */
    private void settle() throws InterruptedException {
        // Twenty rounds of idling with 100 ms sleeps give about 2 s for background replies to post
        // back. The final idle runs whatever arrived during the last sleep.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void save(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A fixed 480 by 800 layout gives every image the same size whatever the runtime display
        // is.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + (++shot) + "-" + activity.getClass().getSimpleName() + ".png");
        // Creates target/screens when it is missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getPath());
    }
}
