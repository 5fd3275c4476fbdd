// Stand-in for the Weex SDK (renderer and JS bridge are not served): base of native modules; the bridge sets mWXSDKInstance before a call.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;
}
