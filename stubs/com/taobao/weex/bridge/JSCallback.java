// Stand-in for the Weex SDK (renderer and JS bridge are not served): a page callback a module answers through.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
