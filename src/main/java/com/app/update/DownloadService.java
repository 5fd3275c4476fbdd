/*
 * Runs one apk download at a time on a worker thread, saves it as update.apk in app storage and
 * then, on the main thread, either opens the package installer for it or shows a failure toast.
 * onStartCommand takes the url from the start intent and calls download. The synchronized check
 * and set of isDownLoading in download make a second call return while one is running. Bound
 * screens reach this same instance through MyBinder to read that flag. After each attempt the
 * service stops itself.
 */
package com.app.update;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads an apk and offers it for install. Screens bind to it to see whether a download is
 * running; AppUpdate starts it with the url.
 */
public class DownloadService extends Service {

    /**
     * Intent extra key that onStartCommand reads the url from.
     */
    public static final String EXTRA_URL = "url";
    static final String AUTHORITY = "com.galdarix.intelligent_community.fileprovider";
    static final String APK_TYPE = "application/vnd.android.package-archive";

    /** True while an apk is being downloaded. */
    public volatile boolean isDownLoading;

    /**
     * Main-looper handler, so the toasts, the installer start and stopSelf run on the UI thread
     * after the worker finishes.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient();

    public class MyBinder extends Binder {
        /**
         * Returns the running service itself, so a bound client reads the live isDownLoading flag.
         */
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MyBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing extra starts nothing, and the service is left running until
        // something stops it.
        String url = intent == null ? null : intent.getStringExtra(EXTRA_URL);
        if (url != null) {
            download(url);
        }
        // The service is not recreated after its process is killed, so an interrupted download is
        // not resumed.
        return START_NOT_STICKY;
    }

    /** Downloads url on a worker thread unless a download is already running, then installs it. */
    public synchronized void download(final String url) {
        if (isDownLoading) {
            return;
        }
        isDownLoading = true;
        Toast.makeText(this, "正在下载新版本...", Toast.LENGTH_SHORT).show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File apk = null;
                try {
                    apk = fetch(url);
                } catch (IOException | IllegalArgumentException e) {
                    // reported below
                } finally {
                    // Cleared whether fetch returned or threw, and before the result is posted, so
                    // the flag is already false when install or the failure toast runs.
                    isDownLoading = false;
                }
                final File file = apk;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (file != null) {
                            install(file);
                        } else {
                            Toast.makeText(DownloadService.this, "下载失败", Toast.LENGTH_SHORT).show();
                        }
                        // Ends the service after either outcome.
                        stopSelf();
                    }
                });
            }
        }, "apk-download").start();
    }

    private File fetch(String url) throws IOException {
        // getExternalFilesDir returns null when shared storage is not available, so the private
        // cache dir is used instead.
        File dir = getExternalFilesDir(null);
        if (dir == null) {
            dir = getCacheDir();
        }
        // The file name is the same every time, so each download overwrites the previous apk.
        File file = new File(dir, "update.apk");
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-2xx status, for example 404, throws IOException("HTTP 404"), which download
            // turns into the failure toast.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                // Copies the body in 8 KB chunks until read returns -1 at its end.
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
            }
        }
        return file;
    }

    private void install(File apk) {
        Uri uri = FileProvider.getUriForFile(this, AUTHORITY, apk);
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Service context. The read
        // grant lets the installer open the content uri that FileProvider gives for the file.
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, APK_TYPE)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }
}
