package com.app.update;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts downloading and installing a new version of the app.
 */
public class AppUpdate {

    /** Hands the apk url to DownloadService, which downloads it and offers it for install. */
    public static void update(Activity activity, String url) {
        // A second call while a download is running is ignored by DownloadService.download.
        activity.startService(new Intent(activity, DownloadService.class).putExtra(DownloadService.EXTRA_URL, url));
    }
}
