/*
 * Shows the barcode-input layout under the title "条码输入"; it loads no data and sets up no
 * listeners, so everything on the screen comes from the layout resource.
 */
package com.galdarix.intelligent_community_tenement.ui;

import com.galdarix.intelligent_community_tenement.R;
import com.galdarix.intelligent_community_tenement.base.TitleBarActivity;

public class CodeInputActivity extends TitleBarActivity {
    @Override
    public void initWidget() {
        setTitleBarText("条码输入");
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_code_input;
    }
}
