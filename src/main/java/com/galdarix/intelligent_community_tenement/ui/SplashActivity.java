/*
 * Shows the splash layout for 1.5 seconds, then either asks for permissions or sends the user on
 * according to login state. loadData posts a delayed Runnable on mHandler. If camera or storage
 * access is missing, that Runnable asks PermissionGen for four permissions under request code 200.
 * The system's answer is passed through onRequestPermissionsResult to the annotated success and
 * fail methods, and both of them route the same way. Routing opens MainActivity2 when UserInfoUtil
 * has a non-empty token and LoginActivity otherwise, then finishes the splash so Back does not
 * return to it.
 */
package com.galdarix.intelligent_community_tenement.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.galdarix.intelligent_community_tenement.R;
import com.galdarix.intelligent_community_tenement.base.NativeActivity;
import com.galdarix.intelligent_community_tenement.utils.UserInfoUtil;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class SplashActivity extends NativeActivity {
    /**
     * Created on the thread that builds the activity and holds the pending routing task; onDestroy
     * clears it.
     */
    private Handler mHandler = new Handler();

    @Override
    public int bindLayout() {
        return R.layout.activity_splash;
    }

    @Override
    public void initWidget() {

    }

    @Override
    public void loadData() {
        // The check covers camera and storage only, so a missing location permission by itself
        // never triggers the request.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The permission request is made when camera or storage is not granted. Otherwise
                // the screen routes straight on.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                    // Request code 200 has to match the @PermissionSuccess and @PermissionFail
                    // annotations below, or neither callback is called.
                    PermissionGen.with(SplashActivity.this)
                            .addRequestCode(200)
                            .permissions(
                                    Manifest.permission.CAMERA,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION)
                            .request();
                } else {
                    if (!TextUtils.isEmpty(UserInfoUtil.getToken())) {
                        //已经登陆跳转主页面
                        startActivity(new Intent(mContext, MainActivity2.class));
                        finish();
                    } else {
                        //没有登陆过跳转到登陆页面
                        startActivity(new Intent(mContext, LoginActivity.class));
                        finish();
                    }
                }
            }
        }, 1500);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message, so the delayed Runnable cannot
        // start another screen after this one is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result to PermissionGen lets it call the annotated method for code 200;
        // without this the splash would stay open after the dialog.
        PermissionGen.onRequestPermissionsResult(SplashActivity.this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 200)
    public void onCameraPermissionSucess() {
        // Runs when PermissionGen reports the request as granted and routes by token just as
        // loadData does.
        if (!TextUtils.isEmpty(UserInfoUtil.getToken())) {
            //已经登陆跳转主页面
            startActivity(new Intent(mContext, MainActivity2.class));
            finish();
        } else {
            //没有登陆过跳转到登陆页面
            startActivity(new Intent(mContext, LoginActivity.class));
            finish();
        }
    }

    @PermissionFail(requestCode = 200)
    public void onCameraPermissionFail() {
        // A failed request routes the user on exactly as success does, so denying permissions does
        // not block entry to the app.
        if (!TextUtils.isEmpty(UserInfoUtil.getToken())) {
            //已经登陆跳转主页面
            startActivity(new Intent(mContext, MainActivity2.class));
            finish();
        } else {
            //没有登陆过跳转到登陆页面
            startActivity(new Intent(mContext, LoginActivity.class));
            finish();
        }
    }
}
