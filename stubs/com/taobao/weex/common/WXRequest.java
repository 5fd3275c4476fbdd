// Stand-in for the Weex SDK (renderer and JS bridge are not served): a fetch the page hands the http adapter.
package com.taobao.weex.common;

import java.util.Map;

public class WXRequest {
    public Map<String, String> paramMap;
    public String url;
    public String method;
    public String body;
    public int timeoutMs = 3000;
}
