// Stand-in for the Weex SDK (renderer and JS bridge are not served): how a page is rendered (the stand-in renders both alike).
package com.taobao.weex.common;

public enum WXRenderStrategy {
    APPEND_ASYNC, APPEND_ONCE
}
