/*
 * Exposes a RatingBar as a Weex component that is not lazily loaded. The host view is built with
 * attributes read from the ratingbar XML resource. The "count" prop sets the number of stars.
 * Registering a "change" event installs a listener that fires a Weex "change" event with the new
 * rating in its params and as an attrs update, so the DOM value follows the view.
 */
package com.galdarix.intelligent_community_tenement.weex.compoment;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Xml;

import com.galdarix.intelligent_community_tenement.R;
import com.hedgehog.ratingbar.RatingBar;
import com.orhanobut.logger.Logger;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@Component(lazyload = false)
public class WXRatingBarComponent extends WXComponent<RatingBar> {
    /**
     * The instanceId argument is ignored; the component takes its instance from the WXSDKInstance.
     */
    @Deprecated
    public WXRatingBarComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, String instanceId, boolean isLazy){
        this(instance,dom,parent,isLazy);
    }
    public WXRatingBarComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);
    }

    @Override
    protected RatingBar initComponentHostView(@NonNull Context context) {
        // Xml.asAttributeSet reads the attributes of the parser's current tag, and a fresh parser
        // starts before the document, so the parser has to be advanced before the RatingBar is
        // built.
        XmlResourceParser attrs = context.getResources().getXml(R.xml.ratingbar);
        AttributeSet attributeSet = Xml.asAttributeSet(attrs);
        try {
            // advance to the root element so the attribute set is populated
            int eventType;
            do {
                eventType = attrs.next();
            } while (eventType != XmlPullParser.START_TAG && eventType != XmlPullParser.END_DOCUMENT);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If parsing threw, the exception is only printed and the RatingBar is built from wherever
        // the parser stopped. The parser is closed only after the constructor has read its
        // attributes.
        RatingBar ratingBar = new RatingBar(context,attributeSet);
        attrs.close();
        return ratingBar;
    }

    @WXComponentProp(name = "count")
    public void setStarsNum(String num) {
        // A null value, or a call made before the view exists, is ignored; a non-integer string
        // such as "4.5" makes parseInt throw NumberFormatException.
        if(num == null || getHostView() == null) return;
        getHostView().setStarCount(Integer.parseInt(num));
    }

    @Override
    public void addEvent(String type) {
        super.addEvent(type);
        Logger.d("rating bar change");
        // The base class registers every event type, but only "change" installs a listener, and
        // only once the host view exists.
        if (TextUtils.isEmpty(type) || !type.equals("change") || getHostView() == null) {
            return;
        }
        getHostView().setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                Logger.d(RatingCount);
                // A rating of 3.5 sends params {value: 3.5} and domChanges {attrs: {value: 3.5}},
                // so the page's value attribute matches the view.
                Map<String,Object> params = new HashMap<>(2);
                params.put("value",RatingCount);

                Map<String,Object> domChanges = new HashMap<>();
                Map<String,Object> attrsChanges = new HashMap<>();
                attrsChanges.put("value",RatingCount);
                domChanges.put("attrs",attrsChanges);
                WXSDKManager.getInstance().fireEvent(getInstanceId(),getDomObject().getRef(),"change",params,domChanges);
            }
        });
    }

    @Override
    protected void removeEventFromView(String type) {
        super.removeEventFromView(type);
        if (getHostView() != null) {
            getHostView().setOnRatingChangeListener(null);
        }
    }
}
