/*
 * Lets Weex scripts take a photo or pick one from the gallery through a SelectPhotoPopWindow, with
 * the result returned to a JS callback. Each choice starts an activity for result on the hosting
 * BaseActivity with one of the request codes here. It also stores an ICallBack in that activity's
 * callBack field, and the string handed to its exec reaches the script. getImageWithCallback
 * forwards that string as it is, while getImage loads the image, shrinks it and sends it
 * Base64-encoded. The static file and imageUri fields hold the pending capture target between
 * launch and result.
 */
package com.galdarix.intelligent_community_tenement.weex.module;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;

import com.galdarix.intelligent_community_tenement.base.BaseActivity;
import com.galdarix.intelligent_community_tenement.utils.BitmapUtils;
import com.galdarix.intelligent_community_tenement.widget.ShowToast;
import com.galdarix.intelligent_community_tenement.widget.popupwindow.SelectPhotoPopWindow;
import com.orhanobut.logger.Logger;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class PhotoModule extends WXModule {

    /**
     * Holds the popup that getImage shows centered on screen.
     */
    private SelectPhotoPopWindow popWindow;

    /**
     * The popup that getImageWithCallback shows at the bottom of the screen.
     */
    private SelectPhotoPopWindow selectPhotoPopWindow;

    //调用照相机返回图片
    public static final int SELECT_PIC_BY_TACK_PHOTO = 1000;
    //调用照片选择返回照片
    public static final int SELECT_PIC_BY_PICK_PHOTO = 1001;
    //照相后裁剪
    public static final int SELECT_PIC_BY_CROP_PHOTO = 1002;
    //照相后返回的原图
    public static final int SELECT_PIC_BY_TACK_PHOTO_NO_CROP = 1003;
    //照片选择返回的原照片
    public static final int SELECT_PIC_BY_PICK_PHOTO_NO_CROP = 1004;

    private Uri photoUri = null;

    /**
     * 获取图片的回调接口
     *
     * @param jsCallback
     */
    @WXModuleAnno
    public void getImageWithCallback(final JSCallback jsCallback) {
        popWindow = new SelectPhotoPopWindow(mWXSDKInstance.getContext(), new SelectPhotoPopWindow.OnDialogListener() {
            @Override
            public void onCamera() {
                try {
                    // An empty MediaStore row is inserted to obtain a content URI for the camera
                    // app to write the full image into. A null URI or any exception only shows a
                    // toast, yet the callback below is still installed.
                    imageUri = ((BaseActivity) (mWXSDKInstance.getContext())).getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                    if (imageUri != null) {
                        // EXTRA_OUTPUT makes the camera save its image to imageUri rather than
                        // return only a thumbnail.
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//"android.media.action.IMAGE_CAPTURE
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        ((BaseActivity) (mWXSDKInstance.getContext())).startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
                    } else {
                        ShowToast.shortToast("发生意外，无法写入相册");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ShowToast.shortToast("发生意外，无法写入相册");
                }

                ((BaseActivity) (mWXSDKInstance.getContext())).callBack = new ICallBack() {
                    @Override
                    public void exec(String str) {
                        jsCallback.invoke(str);
                        Logger.d(str);
                    }
                };
            }

            @Override
            public void onAlbum() {

                // The callback is installed right after the picker launches. If the launch throws,
                // the exception is swallowed and no callback is set.
                try {
                    ((BaseActivity) (mWXSDKInstance.getContext()))
                            .startActivityForResult(new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI), SELECT_PIC_BY_PICK_PHOTO);
                    ((BaseActivity) (mWXSDKInstance.getContext())).callBack = new ICallBack() {
                        @Override
                        public void exec(String str) {
                            Logger.d(str);
                            jsCallback.invoke(str);
                        }
                    };
                } catch (Exception e1) {
                }

            }
        });

        // This second popup is the one shown. Its listeners match the first popup's, so a camera
        // choice replaces imageUri and the activity's callBack in the same way.
        selectPhotoPopWindow = new SelectPhotoPopWindow(mWXSDKInstance.getContext(), new SelectPhotoPopWindow.OnDialogListener() {
            @Override
            public void onCamera() {
                try {
                    imageUri = ((BaseActivity) (mWXSDKInstance.getContext())).getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                    if (imageUri != null) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//"android.media.action.IMAGE_CAPTURE
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        ((BaseActivity) (mWXSDKInstance.getContext())).startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
                    } else {
                        ShowToast.shortToast("发生意外，无法写入相册");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ShowToast.shortToast("发生意外，无法写入相册");
                }

                ((BaseActivity) (mWXSDKInstance.getContext())).callBack = new ICallBack() {
                    @Override
                    public void exec(String str) {
                        jsCallback.invoke(str);
                        Logger.d(str);
                    }
                };
            }

            @Override
            public void onAlbum() {

                try {
                    ((BaseActivity) (mWXSDKInstance.getContext()))
                            .startActivityForResult(new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI), SELECT_PIC_BY_PICK_PHOTO);
                    ((BaseActivity) (mWXSDKInstance.getContext())).callBack = new ICallBack() {
                        @Override
                        public void exec(String str) {
                            Logger.d(str);
                            jsCallback.invoke(str);
                        }
                    };
                } catch (Exception e1) {
                }

            }
        });
        // Anchored to the decor view at the bottom of the screen; getImage centers its popup
        // instead.
        selectPhotoPopWindow.showAtLocation(((BaseActivity) (mWXSDKInstance.getContext())).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }


    /**
     * Static, so the values are shared by every PhotoModule instance, and each new capture in any
     * instance overwrites them.
     */
    public static File file = null;
    public static Uri imageUri = null;

    /**
     * Same choice of camera or gallery as above, but the script receives the image data itself,
     * Base64-encoded, rather than only the string returned to the activity.
     */
    @WXModuleAnno
    public void getImage(final JSCallback jsCallback) {
        popWindow = new SelectPhotoPopWindow(mWXSDKInstance.getContext(), new SelectPhotoPopWindow.OnDialogListener() {
            @Override
            public void onCamera() {
                // The file is named by the current time in milliseconds, as
                // intelligent/<millis>.jpg below the external storage root.
                file = new File(Environment.getExternalStorageDirectory(), "/intelligent/" + System.currentTimeMillis() + ".jpg");
                Logger.d(file.getPath());
                // mkdir creates only the final folder, which is enough because its parent is the
                // storage root.
                if (!file.getParentFile().exists())
                    file.getParentFile().mkdir();

                // FileProvider turns the file into a content URI that other apps can be granted
                // access to. The authority string must match the provider declared in the app
                // manifest.
                imageUri = FileProvider.getUriForFile(mWXSDKInstance.getContext(), "com.galdarix.intelligent_community.fileprovider", file);
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                ((BaseActivity) (mWXSDKInstance.getContext())).startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO_NO_CROP);

                ((BaseActivity) (mWXSDKInstance.getContext())).callBack = new ICallBack() {
                    @Override
                    public void exec(String str) {
                        // invokeAndKeepAlive sends the raw result string while keeping the
                        // callback alive, so the later invoke with the image can still reach the
                        // script. The script therefore receives two values, in that order.
                        jsCallback.invokeAndKeepAlive(str);
                        Logger.d(str);
                        try {
                            // The saved photo is decoded at half its width and height
                            // (inSampleSize 2), so 4000x3000 becomes 2000x1500 before Base64
                            // encoding. Any exception is only logged, and the script then has just
                            // the first value.
                            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), getBitmapOption(2));
                            Logger.d(BitmapUtils.toBase64String(bitmap));
                            jsCallback.invoke(BitmapUtils.toBase64String(bitmap));
                        } catch (Exception e) {
                            Logger.d(e.getMessage());
                        }
                    }
                };
            }

            @Override
            public void onAlbum() {

                try {
                    ((BaseActivity) (mWXSDKInstance.getContext()))
                            .startActivityForResult(new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI), SELECT_PIC_BY_PICK_PHOTO_NO_CROP);
                    ((BaseActivity) (mWXSDKInstance.getContext())).callBack = new ICallBack() {
                        @Override
                        public void exec(String str) {
                            // The string is parsed as a content URI, and its file path is looked
                            // up only for logging.
                            Logger.d(getRealPathFromURI(Uri.parse(str)));
                            try {
                                // The picked image is read, downsampled and JPEG-compressed before
                                // Base64 encoding. An IOException is logged, and the script gets
                                // nothing.
                                Bitmap bitmap = getBitmapFormUri((BaseActivity) (mWXSDKInstance.getContext()), Uri.parse(str));
                                // null when the bounds can't be read: the script gets no image
                                if (bitmap == null) return;
                                Logger.d(bitmap.toString());
                                Logger.d(BitmapUtils.toBase64String(bitmap));
                                jsCallback.invoke(BitmapUtils.toBase64String(bitmap));
                            } catch (IOException e) {
                                e.printStackTrace();
                                Logger.d(e.getMessage());
                            }
                        }
                    };
                } catch (Exception e1) {
                }

            }
        });

        popWindow.showAtLocation(((BaseActivity) (mWXSDKInstance.getContext())).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Queries the MediaStore DATA column for the URI and returns the first row's value, or null
     * when no row comes back.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String res = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = mWXSDKInstance.getContext().getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            res = cursor.getString(column_index);
        }
        cursor.close();
        return res;
    }

    /**
     * Reads the image twice through the content resolver. The first pass decodes only the bounds
     * to pick a sample size that fits a 480x800 box; the second decodes the pixels at that size,
     * which compressImage then reduces.
     */
    public static Bitmap getBitmapFormUri(Activity ac, Uri uri) throws FileNotFoundException,
            IOException {
        InputStream input = ac.getContentResolver().openInputStream(uri);
        Bitmap bitmap = null;
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;// optional
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;// optional
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        // BitmapFactory reports -1 for both sizes when the bounds cannot be decoded, and the
        // method then returns null.
        int originalWidth = onlyBoundsOptions.outWidth;
        int originalHeight = onlyBoundsOptions.outHeight;
        if ((originalWidth == -1) || (originalHeight == -1)) {
            bitmap = null;
            return bitmap;

        }
        // The limits are 480 wide and 800 tall. be is the integer ratio of the image's longer side
        // to its limit.
        float hh = 800f;
        float ww = 480f;
        int be = 1;// be=1表示不缩放

        // Example: 1920x1080 is wider than 480, so be = (int)(1920/480) = 4. A square image is
        // scaled by its width.
        if (originalWidth >= originalHeight && originalWidth > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (originalWidth / ww);
        } else if (originalWidth < originalHeight && originalHeight > hh) {// 如果高度高的话根据高度固定大小缩放
            // Example: a 1080x2400 portrait gives be = (int)(2400/800) = 3. The decoder rounds
            // inSampleSize down to a power of two, so the image decodes at 540x1200.
            be = (int) (originalHeight / hh);
        }
        if (be <= 0) {
            be = 1;
        }
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = be;// 设置缩放比例
        bitmapOptions.inDither = true;// optional
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;// optional
        // A new stream is opened because the first one was read and closed by the bounds pass.
        input = ac.getContentResolver().openInputStream(uri);
        Bitmap bitmapTmp = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();
        bitmap = compressImage(bitmapTmp);
        return bitmap;
    }

    /**
     * Encodes the image as JPEG at quality 100. While the result is too large, it re-encodes at
     * 100, 90, 80 and so on, then decodes the last encoding back into a Bitmap.
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，把压缩后的数据存放到baos中 (100表示不压缩，0表示压缩到最小)
        int options = 100;
        // The check uses integer kilobytes: 103,423 bytes gives 100 and stops the loop, while
        // 103,424 bytes gives 101 and compresses again.
        while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
            // 重置baos即让下一次的写入覆盖之前的内容
            baos.reset();
            // 这里压缩options%，把压缩后的数据存放到baos中
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            // 每次都减少10
            options -= 10;
        }
        // 把压缩后的数据baos存放到ByteArrayInputStream中
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // 把ByteArrayInputStream数据生成图片
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        return bitmap;
    }

    /**
     * 创建读取图片的相关参数
     *
     * @param size
     * @return
     */
    private BitmapFactory.Options getBitmapOption(int size) {
        // Requests a garbage collection before decoding. inPurgeable lets older Android versions
        // reclaim the pixel memory and is ignored from Android 5.0 on. size becomes inSampleSize,
        // so 2 halves each side.
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;

        // 图片的大小设置为原来的几分之一
        int scale = size;
        options.inSampleSize = scale;

        return options;
    }

    /**
     * Single-method callback stored in BaseActivity.callBack. Each photo flow installs one whose
     * exec passes the returned string, or an image built from it, to the script.
     */
    public interface ICallBack {
        public void exec(String str);
    }

}
