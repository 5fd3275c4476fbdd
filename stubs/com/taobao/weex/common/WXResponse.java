// Stand-in for the Weex SDK (renderer and JS bridge are not served): the http adapter's answer to the page.
package com.taobao.weex.common;

public class WXResponse {
    public String statusCode;
    public byte[] originalData;
    public String errorCode;
    public String errorMsg;
}
