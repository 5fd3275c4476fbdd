// Stand-in for the Weex SDK (renderer and JS bridge are not served): the adapters handed to WXSDKEngine.initialize.
package com.taobao.weex;

import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;

public class InitConfig {
    private IWXImgLoaderAdapter imgAdapter;
    private IWXHttpAdapter httpAdapter;

    public IWXImgLoaderAdapter getImgAdapter() {
        return imgAdapter;
    }

    public IWXHttpAdapter getHttpAdapter() {
        return httpAdapter;
    }

    /**
     * Only image and HTTP adapters; Weex's builder takes more.
     */
    public static class Builder {
        private final InitConfig config = new InitConfig();

        public Builder setImgAdapter(IWXImgLoaderAdapter adapter) {
            config.imgAdapter = adapter;
            return this;
        }

        public Builder setHttpAdapter(IWXHttpAdapter adapter) {
            config.httpAdapter = adapter;
            return this;
        }

        public InitConfig build() {
            return config;
        }
    }
}
