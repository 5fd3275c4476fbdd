// Stand-in for the Weex SDK (renderer and JS bridge are not served): a page node: its ref, attrs and the events the page listens to.
package com.taobao.weex.dom;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class WXDomObject {
    private final String mRef;
    private final Map<String, Object> mAttrs = new HashMap<>();
    private final Set<String> mEvents = new LinkedHashSet<>();

    public WXDomObject(String ref) {
        mRef = ref;
    }

    public String getRef() {
        return mRef;
    }

    public Map<String, Object> getAttrs() {
        return mAttrs;
    }

    public Set<String> getEvents() {
        return mEvents;
    }
}
