// Stand-in for the Weex SDK (renderer and JS bridge are not served): reads a page bundle from the app's assets.
package com.taobao.weex.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class WXFileUtils {
    /** The asset's text, or null when it is missing. */
    public static String loadAsset(String path, Context context) {
        if (path == null || context == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(path); Reader r = new InputStreamReader(in, "UTF-8")) {
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[4096];
            for (int n; (n = r.read(buf)) != -1; ) {
                sb.append(buf, 0, n);
            }
            return sb.toString();
        } catch (IOException e) {
            return null;
        }
    }
}
