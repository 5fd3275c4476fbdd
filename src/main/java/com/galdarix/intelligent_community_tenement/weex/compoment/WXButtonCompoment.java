/*
 * Declares a Weex component whose host view type is WXButton. Its constructor and
 * initComponentHostView only delegate to WXComponent, so the host view comes from whatever the
 * base class creates.
 */
package com.galdarix.intelligent_community_tenement.weex.compoment;

import android.content.Context;

import com.galdarix.intelligent_community_tenement.widget.weex.WXButton;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

public class WXButtonCompoment extends WXComponent<WXButton> {

    public WXButtonCompoment(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);
    }


    @Override
    protected WXButton initComponentHostView(Context context) {
        return super.initComponentHostView(context);
    }
}
