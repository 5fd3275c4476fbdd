/*
 * Shows the stored server address for editing, saves it on OK, then opens MainActivity2 and closes
 * itself.
 */
package com.galdarix.intelligent_community_tenement.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galdarix.intelligent_community_tenement.R;
import com.galdarix.intelligent_community_tenement.utils.UserInfoUtil;

public class SetIpActivity extends AppCompatActivity {

    private Button button;
    private EditText etSetip;
    private Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_ip);
        etSetip = (EditText) findViewById(R.id.et_set_ip);
        button = (Button) findViewById(R.id.btn_ok);
        etSetip.setText(UserInfoUtil.getCurrentIp().toLowerCase().trim());

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saved lowercased and trimmed, the same form used when the field is filled, so "
                // ABC " is stored as "abc".
                UserInfoUtil.setCurrentIp(etSetip.getText().toString().toLowerCase().trim());
                startActivity(new Intent(mContext,MainActivity2.class));
                finish();
            }
        });
    }
}
