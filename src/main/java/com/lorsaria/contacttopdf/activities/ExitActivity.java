package com.lorsaria.contacttopdf.activities;

import android.os.Bundle;

import com.lorsaria.contacttopdf.R;

import app.callback.AdListener;

/**
 * Asks whether to leave the app: yes ends the app's task, no (or back) returns to the main screen.
 */
public class ExitActivity extends BaseActivity {

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_exit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.tvYes).setOnClickListener(v -> finishAndRemoveTask());
        findViewById(R.id.tvNo).setOnClickListener(v -> finish());
    }

    @Override
    protected AdListener getCompletionCallback() {
        return null;
    }
}
