package com.norvinor.sdk.activity;

import android.os.Bundle;

import com.norvinor.sdk.model.Constant;

/**
 * 月卡页面
 */
public class MonthlyCardActivity extends WebActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("extra_title", "月卡");
        getIntent().putExtra("extra_url", Constant.getInstance().HomeUrl(null) + "MonthlyCard.aspx");
        super.onCreate(savedInstanceState);
    }
}
