/*
 * Scans QR codes with a CaptureFragment while the AMap location client, started in initWidget,
 * requests a device fix in parallel. Each decoded text is routed by its content. Web links open in
 * WebViewActivity, and owner pass codes are checked against the user's community. Visitor
 * invitations and parcel pickup codes are sent to the server, and staff sign-in codes wait for the
 * location. The sign-in path runs through performSignInIfNeccessary, which both the scan callback
 * and the location listener call, so whichever of the two arrives last triggers the distance check
 * and the sign-in request. Server results appear in dialogs that close the screen on OK.
 */
package com.galdarix.intelligent_community_tenement.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.galdarix.intelligent_community_tenement.R;
import com.galdarix.intelligent_community_tenement.base.TitleBarActivity;
import com.galdarix.intelligent_community_tenement.bean.DoodsDetailBean;
import com.galdarix.intelligent_community_tenement.bean.LocationBean;
import com.galdarix.intelligent_community_tenement.bean.SignInReturnBean;
import com.galdarix.intelligent_community_tenement.bean.VisitorInOutReturnBean;
import com.galdarix.intelligent_community_tenement.service.ApiService;
import com.galdarix.intelligent_community_tenement.service.RxhttpUtils;
import com.galdarix.intelligent_community_tenement.utils.AppConstants;
import com.galdarix.intelligent_community_tenement.utils.NetworkUtils;
import com.galdarix.intelligent_community_tenement.utils.ShowDialog;
import com.galdarix.intelligent_community_tenement.utils.UserInfoUtil;
import com.galdarix.intelligent_community_tenement.widget.ShowToast;
import com.orhanobut.logger.Logger;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.dorriro.app.BaseSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 员工二维签到
 */
public class ScanerCodeActivity extends TitleBarActivity {

    
    private static final String TAG = "ScanerCodeActivity";

    @BindView(R.id.content_frame)
    FrameLayout frameLayout;

    //定位客户端
    public AMapLocationClient mLocationClient = null;

    public AMapLocationClientOption mLocationOption = null;

    private CaptureFragment captureFragment;

    /**
     * Parsed from the last sign-in code; signIn reads its address, so it must be set before signIn
     * runs, which the SIGNIN check in performSignInIfNeccessary ensures.
     */
    private LocationBean locationBean;

    //定位纬度
    private double currentLat = -1;
    /**
     * -1 marks "no fix yet"; only a callback with error code 0 overwrites these, so after a failed
     * or null location result both stay -1 and performSignInIfNeccessary takes the failure branch.
     */
    private double currentLon = -1;

    //签到纬度
    private double lat = -1;
    /**
     * Target coordinates taken from the scanned sign-in code and compared against the device fix
     * in gps2m.
     */
    private double lon = -1;

    private boolean isInDis = false;

    private int times = 0;

    /**
     * Set only when a callback reports a non-zero code; it stays -1 when the callback delivered a
     * null location, and that value then appears in the failure dialog.
     */
    private int locationErrorCode = -1; //定位失败的错误码

    /**
     * Set on the first callback of any kind, successful or not, so it means a location result has
     * arrived, not that a fix was obtained.
     */
    boolean isLocationSucceeded = false; //定位是否尝试着做过

    /**
     * Reset to INVALID on every scan and set to SIGNIN only for sign-in codes, so location
     * callbacks after any other kind of scan do nothing in performSignInIfNeccessary.
     */
    private QrcodeType qrCodeType = QrcodeType.INVALID; //二维码信息类型

    /**
     * Records either the fix or the error code, then hands over to performSignInIfNeccessary; a
     * null location still marks the attempt as done but leaves coordinates and error code at -1.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation ammapLocation) {

            Logger.d("onLocationChanged ammapLocation=%s", ammapLocation);

            isLocationSucceeded = true;

            if (ammapLocation != null) {
                // Error code 0 is AMap's success value; only then are the coordinates taken.
                if (ammapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    currentLat = ammapLocation.getLatitude();
                    currentLon = ammapLocation.getLongitude();

                    Logger.d("onLocationChanged currentLat=%s, currentLon=%s, 定位类型=%s, 定位精度=%s", currentLat, currentLon, ammapLocation.getLocationType(), ammapLocation.getAccuracy());
                } else {
                    locationErrorCode = ammapLocation.getErrorCode();
                    Log.e("AmapError","location Error, ErrCode:"
                            + ammapLocation.getErrorCode() + ", errInfo:"
                            + ammapLocation.getErrorInfo());

                    Logger.e("AmapError" + "location Error, ErrCode:"
                            + ammapLocation.getErrorCode() + ", errInfo:"
                            + ammapLocation.getErrorInfo()
                            + ", errorInfoDetail:" + ammapLocation.getLocationDetail());
                }
            }

            // Called on success and failure alike, so a sign-in scan that is waiting behind the
            // "正在定位..." dialog is resolved by the first callback.
            performSignInIfNeccessary();

        }
    };

    @Override
    public void initWidget() {
        setTitleBarText("二维码");

        setTitleBarLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ButterKnife.bind(this);

        // The fragment is placed into content_frame with the custom my_camera layout; decode
        // results arrive in analyzeCallback.
        captureFragment = new CaptureFragment();
        // 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);
        captureFragment.setAnalyzeCallback(analyzeCallback);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, captureFragment).commit();

        // Location starts right away, alongside the camera, so the fix can already be present when
        // a sign-in code is scanned.
        startAmap();
    }


    @Override
    public void loadData() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_scan_qrcode;
    }

    /**
     * Branches are tested in order and the first match wins, using substring tests on the raw
     * text; for example, a JSON text holding both userId and a type of 3 is treated as a pass
     * code, not a sign-in.
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {

        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            Logger.d(result);
            Log.i("wuye",result);

            qrCodeType = QrcodeType.INVALID;

            // Any text starting with http, including https, is opened as a page and the scanner
            // closes.
            if (result.startsWith("http")){
                startActivity(new Intent(mContext,WebViewActivity.class).putExtra("url",result));
                finish();
            }
            else if (result.contains("userId")){
                try {
                    // Both keys are required; a missing communityId throws JSONException, which is
                    // only printed, so no message is shown and the preview is not restarted.
                    String userId = new JSONObject(result).getString("userId");
                    String comunitId = new JSONObject(result).getString("communityId");
                    String selfCommunityId = UserInfoUtil.getCommunityId();
                    Log.i("wuye","communityId = " + comunitId + " selfCommunityId = " + selfCommunityId);
                    // An empty id on either side counts as a mismatch; restart_preview lets the
                    // camera scan the next code without leaving the screen.
                    if (TextUtils.isEmpty(comunitId) || TextUtils.isEmpty(selfCommunityId) || !comunitId.equals(selfCommunityId)){
                        Toast.makeText(ScanerCodeActivity.this, "该业主非本小区业主", Toast.LENGTH_SHORT).show();
                        if (captureFragment != null && captureFragment.getHandler() != null) {
                            captureFragment.getHandler().obtainMessage(R.id.restart_preview).sendToTarget();
                        }
                        return;
                    }
                    // Only a non-empty userId opens the pass page, and this screen stays open
                    // underneath it.
                    if (!TextUtils.isEmpty(userId)){
                        String url = "http://www.community-portal.example:7531/IntelligentCommunity/newh5/dist/pass_success.html?userId=" + userId;
                        Log.i("wuye",url);
                        startActivity(new Intent(mContext,WebViewActivity.class).
                                putExtra("url",url));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else if (result.contains("\"type\":3")) {

                qrCodeType = QrcodeType.SIGNIN;

                //获取位置信息
                locationBean = new Gson().fromJson(result, LocationBean.class);
                lat = locationBean.getLatitude();
                lon = locationBean.getLongitude();

                Logger.d("扫码成功，员工签到开始处理!");
                Logger.d("lat=%s, lon=%s", lat, lon);

                // If no location result has arrived yet this only shows a loading dialog, and the
                // listener completes the sign-in later.
                performSignInIfNeccessary();
            } else if (result.contains("\"4\"")) {

                // Stays empty when the key is missing, in which case nothing is sent and nothing
                // is shown.
                String invitation = "";

                try {
                    invitation = new JSONObject(result).getString("invitation");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(invitation)) {
                    visitorInOut(invitation);
                }
            } else if (result.contains("\"5\"")) {

                String id = "";
                String password = "";

                // Both id and PassWord must be present and non-empty; if either read fails, the
                // request is skipped silently.
                try {
                    id = new JSONObject(result).getString("id");
                    password = new JSONObject(result).getString("PassWord");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(id)
                        && !TextUtils.isEmpty(password)) {
                    goodsDetail(id, password);
                }
            }
            else {
                // Unrecognised text gets a toast and the scan restarts.
                handleInvalidScannerCode();
            }
        }

        @Override
        public void onAnalyzeFailed() {
            ShowToast.shortToast("二维码有误");
        }
    };


    /**
     * Shows the invalid-code toast and sends restart_preview to the fragment's handler so the
     * camera scans again; if the fragment or its handler is null, only the toast appears.
     */
    private void handleInvalidScannerCode() {

        Log.d(TAG, "handleInvalidScannerCode");

        ShowToast.shortToast(getString(R.string.toast_scanner_code_invalid));

        if (captureFragment != null) {
            Handler handler = captureFragment.getHandler();
            if (handler != null) {
                handler.obtainMessage(R.id.restart_preview).sendToTarget();
            }
        }
    }

    /**
     * Creates a fresh client on each call, wires mLocationListener, and asks for high-accuracy
     * mode with a network timeout of 1000 * 15 = 15000 ms.
     */
    public void startAmap() {
        //初始化定位
        mLocationClient = new AMapLocationClient(mContext);
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        mLocationOption.setHttpTimeOut(1000 * 15);

        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();

        Logger.d("startAmap startLocation");
    }

    //停止定位
    private void clearn() {
        // Stops and releases the client only while it is running, and nulls the field so
        // destoryAmap later skips it; it is called once a sign-in decision is made, so no further
        // location updates feed performSignInIfNeccessary.
        if (null != mLocationClient && mLocationClient.isStarted()) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    /**
     * Equatorial radius in metres; gps2m returns its distance in the same unit.
     */
    private final double EARTH_RADIUS = 6378137.0;//赤道半径

    /**
     * 计算两经纬度之间的距离
     *
     * @param lat_a 第一点的纬度
     * @param lng_a 第一点的经度
     * @param lat_b 第二点的纬度
     * @param lng_b 第二点的经度
     * @return 返回的距离，单位米
     */
    private double gps2m(double lat_a, double lng_a, double lat_b, double lng_b) {
        // Haversine formula: a and b are the latitude and longitude differences in radians, s is
        // the central angle, and multiplying by EARTH_RADIUS gives metres.
        double radLat1 = (lat_a * Math.PI / 180.0);
        double radLat2 = (lat_b * Math.PI / 180.0);

        double a = radLat1 - radLat2;
        double b = (lng_a - lng_b) * Math.PI / 180.0;

        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +
                Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Math.round returns a long and dividing it by the int 10000 is integer division, so the
        // result is whole metres: 123.4567 m gives round(1234567.0) = 1234567, then 1234567 /
        // 10000 = 123, returned as 123.0.
        s = Math.abs(Math.round(s * 10000) / 10000);
        return s;
    }

    //销毁定位客户端
    public void destoryAmap(){
        // Releases a client that clearn has not already released; both methods null the field, so
        // whichever runs second finds nothing to destroy.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destoryAmap();
    }

    /**
     * 定位结束或二维码扫码成功后，尝试处理签到事务
     */
    private void performSignInIfNeccessary() {

        // The logged distance uses -1 for whichever coordinates are not yet known.
        Logger.d("performSignInIfNeccessary currentLat=%s, currentLon=%s, lat=%s, lon=%s, distance=%s",
                currentLat,
                currentLon,
                lat,
                lon,
                gps2m(currentLat, currentLon, lat, lon));


        Logger.d("performSignInIfNeccessary isLocationSucceeded=%s, qrCodeType=%s", isLocationSucceeded, qrCodeType);

        if (qrCodeType == QrcodeType.SIGNIN) {

            // Until the first location callback arrives only the loading dialog is shown; the
            // listener re-enters here and the dialog is dismissed on the next line.
            if (!isLocationSucceeded) {
                Logger.d("performSignInIfNeccessary 定位未完成，提示用户正在定位...");
                showLoadingDialog("正在定位...");
                return;
            } else {
                dissmissLoadingDialog();
            }


            // -1 in either coordinate means no successful fix, from either an error code or a null
            // location.
            if (currentLat != -1 && currentLon != -1){

                clearn();

                Logger.d("currentLat=%s, currentLon=%s, lat=%s, lon=%s, distance=%s", currentLat, currentLon, lat, lon, gps2m(currentLat, currentLon, lat, lon));

                // Sign-in proceeds only when the distance, in gps2m's whole metres, is strictly
                // below SIGNIN_DISTANCE_THRESHOLD; a distance equal to the threshold is rejected.
                if (gps2m(currentLat, currentLon, lat, lon) < AppConstants.SIGNIN_DISTANCE_THRESHOLD) {
                    signIn();
                } else {
                    dissmissLoadingDialog();
                    ShowDialog.showAlertDialog(this, "温馨提示", "您还没有到达指定位置", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
                }
            } else {
                clearn();

                Logger.d("定位失败, 错误码=%s", locationErrorCode);
                ShowDialog.showAlertDialog(this, "温馨提示", "定位失败(" + locationErrorCode + ")", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
            }


        } else {
            Logger.d("performSignInIfNeccessary qrCodeType(%s) is not valid, abort....", qrCodeType);
        }

    }

    /**
     * 员工二维码签到
     */
    private void signIn() {

        Logger.d("signIn");

        // Without a network the request is skipped, and the dialog closes the screen on OK.
        if (!NetworkUtils.isConnected(this)) {
            Logger.d("signIn network is not connected! abort...");
            ShowDialog.showAlertDialog(this, "", getString(R.string.common_error_network_error), "确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            return;
        }

        showLoadingDialog("正在签到...");

        ApiService apiService = RxhttpUtils.getInstance(mContext).create(ApiService.class);
        // Sends the device's own coordinates, not the code's, as strings, with the address from
        // the scanned LocationBean; longitude comes before latitude in the argument list.
        RxhttpUtils.getInstance(mContext).call(apiService.signInEmployee(UserInfoUtil.getCommunityId(), UserInfoUtil.getUser_Name(), UserInfoUtil.getUser_id(), locationBean.getAddress(), "" + currentLon, "" + currentLat),
                new BaseSubscriber<SignInReturnBean>(mContext) {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only removes the loading dialog; the screen stays open
                        // with no message from this code.
                        dissmissLoadingDialog();
                    }

                    @Override
                    public void onNext(SignInReturnBean returnDataBean) {

                        Logger.d("签到接口返回:code=%s, msg=%s", returnDataBean.getCode(), returnDataBean.getMsg());

                        dissmissLoadingDialog();

                        //显示返回信息
                        if (returnDataBean.getCode() == 0) {
                            // Code 0 shows the server message and closes the screen on OK; code 1
                            // and any other code only remove the loading dialog.
                            ShowDialog.showAlertDialog(ScanerCodeActivity.this, "温馨提示", returnDataBean.getMsg(), "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finish();
                                }
                            });
                        } else if (returnDataBean.getCode() == 1) {


                        }
                    }
                });
    }

    /**
     * 物业管理接口为被物业引入的访客办理进入小区
     * */
    private void visitorInOut(String invitation) {

        showLoadingDialog("正在加载...");

        ApiService apiService = RxhttpUtils.getInstance(mContext).create(ApiService.class);
        // Sends the invitation with the user and community ids; both result codes end in a dialog
        // with the server message that closes the screen, and a non-zero code also shows that
        // message as a toast first.
        RxhttpUtils.getInstance(mContext).call(apiService.visitorInOut(UserInfoUtil.getUser_id(), invitation, UserInfoUtil.getCommunityId()),
                new BaseSubscriber<VisitorInOutReturnBean>(mContext) {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dissmissLoadingDialog();
                    }

                    @Override
                    public void onNext(VisitorInOutReturnBean returnDataBean) {
                        dissmissLoadingDialog();
                        if (returnDataBean.getCode() == 0) {
                            //审核成功
                            ShowDialog.showAlertDialog(ScanerCodeActivity.this, "温馨提示", returnDataBean.getMsg(), "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finish();
                                }
                            });
                        } else {
                            showToast(returnDataBean.getMsg());

                            ShowDialog.showAlertDialog(ScanerCodeActivity.this, "温馨提示", returnDataBean.getMsg(), "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finish();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 二维码取货
     */
    private void goodsDetail(String id, String password) {

        showLoadingDialog("正在加载...");

        ApiService apiService = RxhttpUtils.getInstance(mContext).create(ApiService.class);
        // Sends the code's id and password with the user and community ids; success and failure
        // show the same dialog with the server message and both close the screen on OK.
        RxhttpUtils.getInstance(mContext).call(apiService.goodsDetail(UserInfoUtil.getUser_id(), id, password, UserInfoUtil.getCommunityId()),
                new BaseSubscriber<DoodsDetailBean>(mContext) {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dissmissLoadingDialog();
                    }

                    @Override
                    public void onNext(DoodsDetailBean returnDataBean) {
                        dissmissLoadingDialog();

                        if (returnDataBean.getCode() == 0) {
                            ShowDialog.showAlertDialog(ScanerCodeActivity.this, "温馨提示", returnDataBean.getMsg(), "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finish();
                                }
                            });
                        } else {
                            ShowDialog.showAlertDialog(ScanerCodeActivity.this, "温馨提示", returnDataBean.getMsg(), "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finish();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Only sign-in codes are tracked here; every other kind is handled entirely within the scan
     * callback and leaves the value at INVALID.
     */
    private enum QrcodeType {
        INVALID, //无效
        SIGNIN, //签到
    }
}
