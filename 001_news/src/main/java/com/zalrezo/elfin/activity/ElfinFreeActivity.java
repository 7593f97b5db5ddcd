/*
 * Page shown after the ads: its whole content is one centered TextView with the app name, built in
 * code without a layout file.
 */
package com.zalrezo.elfin.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.zalrezo.elfin.R;

/**
 * 广告之后打开的主页面
 */
public class ElfinFreeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tvTitle = new TextView(this);
        tvTitle.setText(R.string.app_name);
        tvTitle.setGravity(Gravity.CENTER);
        setContentView(tvTitle);
    }
}
