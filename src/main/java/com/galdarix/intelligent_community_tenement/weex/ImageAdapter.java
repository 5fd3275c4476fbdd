/*
 * Loads images for Weex image views on the UI thread and picks a source from the URL's form. URLs
 * starting with "http" go through ImageUtil.bind with a placeholder drawable. URLs starting with
 * "localhost" are resolved to a drawable resource named after the file. Any other non-empty string
 * is handed to BitmapAndStringUtils as image data. Views whose layout width or height is not
 * positive are left unchanged.
 */
package com.galdarix.intelligent_community_tenement.weex;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import com.galdarix.intelligent_community_tenement.R;
import com.galdarix.intelligent_community_tenement.utils.BitmapAndStringUtils;
import com.galdarix.intelligent_community_tenement.utils.ImageUtil;
import com.orhanobut.logger.Logger;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

public class ImageAdapter implements IWXImgLoaderAdapter {
    @Override
    public void setImage(final String url, final ImageView view, WXImageQuality wxImageQuality, WXImageStrategy wxImageStrategy) {
        // All view changes happen inside this runnable, which is posted with zero delay so the
        // image is set on the UI thread.
        WXSDKManager.getInstance().postOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(TextUtils.isEmpty(url)) {
                    view.setImageBitmap(null);
                } else {
                    String temp = url;
                    if(url.startsWith("//")) {
                        temp = "http:" + url;
                    }
                    // MATCH_PARENT (-1) and WRAP_CONTENT (-2) fail this test, so such views get no
                    // image at all, not even a placeholder.
                    if (view.getLayoutParams().width > 0 && view.getLayoutParams().height > 0) {
                        if (temp.startsWith("http")) {
                            ImageUtil.bind(view, temp, R.drawable.ic_holder_1_1, R.drawable.ic_holder_1_1);
                        } else if(temp.startsWith("localhost")){
                            Logger.t("imageAdapter").d("localhost");
                            // The last path segment becomes the resource name, so
                            // "localhost/img/ic-home.png" gives "ic_home", because resource names
                            // cannot contain hyphens.
                            String[] urls = url.split("/");
                            // local images map to drawable resources by file name
                            String drawableId = urls[urls.length - 1].replaceAll("-","_").replace(".png","").replace(".jpg","");
                            int id = view.getContext().getResources().getIdentifier(
                                    drawableId,
                                    "drawable",view.getContext().getPackageName());
                            // getIdentifier returns 0 when no drawable has that name; the view is
                            // then only logged and keeps its current image.
                            if(id != 0) {
                                view.setImageDrawable(ContextCompat.getDrawable(view.getContext(), id));
                            }else {
                                Logger.t("imageAdapter").d(drawableId);
                            }
                        } else {
                            Logger.d("load bitmap");
                            // Strings that are neither http nor localhost URLs are treated as an
                            // encoded image and decoded into a bitmap.
                            Bitmap bitmap = BitmapAndStringUtils.convertStringToIcon(url);
                            view.setImageDrawable(new BitmapDrawable(bitmap));
                        }
                    }
                }
            }
        }, 0);
    }
}
