package com.norvinor.sdk.activity;

import android.os.Bundle;

import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.presenter.ShareManager;

/**
 * 月卡页面：当前用户的，以其Token打开
 */
public class MonthlyCardActivity extends WebActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("extra_title", "月卡");
        getIntent().putExtra("extra_url", Constant.getInstance().HomeUrl(null) + "MonthlyCard.aspx?Token=" + ShareManager.getToken(this));
        super.onCreate(savedInstanceState);
    }
}
