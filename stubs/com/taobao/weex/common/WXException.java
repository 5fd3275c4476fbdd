// Stand-in for the Weex SDK (renderer and JS bridge are not served): registration failure.
package com.taobao.weex.common;

public class WXException extends Exception {
    public WXException(String msg) {
        super(msg);
    }
}
