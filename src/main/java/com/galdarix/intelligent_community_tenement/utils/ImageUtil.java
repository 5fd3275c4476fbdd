package com.galdarix.intelligent_community_tenement.utils;

import android.net.Uri;
import android.util.Base64;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

/**
 * All overloads share one Glide chain. The placeholder shows while loading and the error resource
 * if the load fails. The image cross-fades in, and DiskCacheStrategy.ALL caches both the source
 * and the resized result.
 */
public class ImageUtil {

    /**
     * 加载url
     *
     * @param imageView          显示图片的ImageView引用
     * @param url                图片路径
     * @param defalutImageResIds 占位图资源id
     * @param errorImageResIds   出错时显示的资源id
     */
    public static void bind(ImageView imageView, String url, int defalutImageResIds, int errorImageResIds) {
        Glide.with(imageView.getContext()).load(url)
                .placeholder(defalutImageResIds)
                .error(errorImageResIds).crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    /**
     * 加载文件
     *
     * @param imageView          显示图片的ImageView引用
     * @param file               需要显示的文件对象
     * @param defalutImageResIds 占位图资源id
     * @param errorImageResIds   出错时显示的资源id
     */
    public static void bind(ImageView imageView, File file, int defalutImageResIds, int errorImageResIds) {
        Glide.with(imageView.getContext()).load(file)
                .placeholder(defalutImageResIds)
                .error(errorImageResIds).crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    /**
     * 加载Base64对象
     *
     * @param imageView          显示图片的ImageView引用
     * @param file               需要显示的Base64字符串
     * @param defalutImageResIds 占位图资源id
     * @param errorImageResIds   出错时显示的资源id
     */
    public static void bindbase64(ImageView imageView, String file, int defalutImageResIds, int errorImageResIds) {
        // The string is decoded to bytes before Glide sees it. Malformed Base64 therefore throws
        // IllegalArgumentException here instead of showing the error image.
        Glide.with(imageView.getContext()).load(Base64.decode(file, Base64.DEFAULT))
                .placeholder(defalutImageResIds)
                .error(errorImageResIds).crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    /**
     * 加载Uri对象
     *
     * @param imageView          显示图片的ImageView引用
     * @param url                Uri对象
     * @param defalutImageResIds 占位图资源id
     * @param errorImageResIds   出错时显示的资源id
     */
    public static void bind(ImageView imageView, Uri url, int defalutImageResIds, int errorImageResIds) {
        Glide.with(imageView.getContext()).load(url)
                .placeholder(defalutImageResIds)
                .error(errorImageResIds).crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }
}
