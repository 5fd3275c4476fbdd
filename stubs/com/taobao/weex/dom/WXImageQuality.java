// Stand-in for the Weex SDK (renderer and JS bridge are not served): requested image quality.
package com.taobao.weex.dom;

public enum WXImageQuality {
    LOW, NORMAL, HIGH, ORIGINAL
}
