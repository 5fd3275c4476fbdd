// Stand-in for the Weex SDK (renderer and JS bridge are not served): image loading options (none are read here).
package com.taobao.weex.common;

public class WXImageStrategy {
}
