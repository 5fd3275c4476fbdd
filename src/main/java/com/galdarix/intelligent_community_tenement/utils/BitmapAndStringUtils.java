package com.galdarix.intelligent_community_tenement.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class BitmapAndStringUtils {
    /** Decodes a Base64 image (an optional "data:...;base64," prefix is skipped); null if it is no image. */
    public static Bitmap convertStringToIcon(String str) {
        if (str == null) return null;
        // For example, "data:image/png;base64,XXXX" keeps only XXXX, the part after the comma.
        if (str.startsWith("data:")) str = str.substring(str.indexOf(',') + 1);
        try {
            // Malformed Base64 throws and gives null. Bytes that are no image make decodeByteArray
            // return null.
            byte[] bytes = Base64.decode(str, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
