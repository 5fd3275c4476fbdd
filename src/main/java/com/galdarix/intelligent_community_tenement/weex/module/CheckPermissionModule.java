/*
 * Tells a Weex script whether the camera permission is granted, answering "success" or
 * "no_permission" through the callback without ever requesting a permission.
 */
package com.galdarix.intelligent_community_tenement.weex.module;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.orhanobut.logger.Logger;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.util.ArrayList;

public class CheckPermissionModule extends WXModule {

    private ArrayList<String> permissions = new ArrayList<>();

    private ArrayList<String> needPermissions = new ArrayList<>();

    @WXModuleAnno
    public void checkPermission(JSCallback callback) {
        // The permission is appended on every call. Repeated entries are checked again but cannot
        // change the answer.
        permissions.add(Manifest.permission.CAMERA);
        // Below Android 6.0, permissions are granted at install time, so no runtime check is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.invoke("success");
        } else {
            getPermissions(callback);
        }
    }

    private void getPermissions(JSCallback callback) {
        // Cleared first so that only the permissions missing on this call decide the result.
        needPermissions.clear();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(mWXSDKInstance.getContext(), p) != PackageManager.PERMISSION_GRANTED) {
                needPermissions.add(p);
            }
        }
        Logger.d("needsize:" + needPermissions.size());
        // A single missing grant is enough to answer "no_permission".
        if (needPermissions.size() > 0) {
            callback.invoke("no_permission");
        } else {
            callback.invoke("success");
        }
    }

}
