package com.norvinor.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 文字页：extra_texttype 1 家长监护，2 用户协议
 */
public class TextContentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean guardian = getIntent().getIntExtra("extra_texttype", 2) == 1;
        setTitle(guardian ? "家长监护" : "用户协议");
        TextView textView = new TextView(this);
        textView.setPadding(32, 32, 32, 32);
        textView.setText(getResources().getIdentifier(guardian ? "aiwu_sdk_guardian_text" : "aiwu_sdk_agreement_text", "string", getPackageName()));
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(textView);
        setContentView(scrollView);
    }
}
