/*
 * Shows a one-page information screen whose toolbar sits under a transparent status bar. Leaving
 * by the back icon, the Okay button or system back stores isFirstTime as false in AppPref.
 * MainActivity's openSaveFile reads that flag, so this screen shows up there only until it has
 * been closed once.
 */
package com.lorsaria.contacttopdf.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorsaria.contacttopdf.R;
import com.lorsaria.contacttopdf.datalayers.storage.AppPref;

import app.callback.AdListener;

/**
 * <p>
 * information of app.
 */
public class InformationActivity extends BaseActivity {


    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_information;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        setupToolbar();
    }

    private void setupToolbar() {
        makeStatusBarTransparent();
        // Top padding equal to the status bar height keeps the toolbar contents from drawing under
        // the status bar, which makeStatusBarTransparent has just made see-through.
        tbMain.setPadding(0, getStatusBarHeight(this), 0, 0);
        tvToolbarTitle.setText(getString(R.string.information));
    }

    @OnClick({R.id.ivBack, R.id.tvOkay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The flag is not written in this case because onBackPressed below writes it before
            // closing.
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.tvOkay:
                // The flag is written before finish so MainActivity sees it as soon as it resumes.
                AppPref.getInstance(InformationActivity.this).setValue("isFirstTime", false);
                finish();
                break;
        }
    }

    @Override
    protected AdListener getCompletionCallback() {
        // This screen hands BaseActivity no completion callback.
        return null;
    }

    @Override
    public void onBackPressed() {
        AppPref.getInstance(InformationActivity.this).setValue("isFirstTime", false);
        super.onBackPressed();
    }
}
