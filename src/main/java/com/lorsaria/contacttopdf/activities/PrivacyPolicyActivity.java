/*
 * Loads the page named by the launching intent's "url" extra into a WebView, with JavaScript and
 * zoom enabled, and the page scaled out to fit its width. The toolbar is made the action bar with
 * an up arrow and then hidden, and pressing home runs back navigation.
 */
package com.lorsaria.contacttopdf.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.lorsaria.contacttopdf.R;

import app.util.AppUtils;
import app.callback.AdListener;

@SuppressLint("SetJavaScriptEnabled")
public class PrivacyPolicyActivity extends BaseActivity{

    @BindView(R.id.wvAll)
    WebView wvAll;

    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.tbMain)
    Toolbar tbMain;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_webview_all;
    }

    @Override
    protected AdListener getCompletionCallback() {
        // Returns no ad-completion callback, so this screen takes no action when ads finish
        // loading.
        return null;
    }

    private void setupLayout() {
        setupToolbar();
        AppUtils.applyStatusBarStyle(PrivacyPolicyActivity.this);
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) wvAll.getLayoutParams();
        // setMargins takes raw pixels, so the 20-pixel side gap shrinks visually on denser
        // screens.
        margin.setMargins(20,0,20,0);
        wvAll.setLayoutParams(margin);
        loadWebPage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout();
        setupToolbar();
        loadWebPage();
    }

    private void loadWebPage(){
        if (getIntent() == null) {
            finish();
        }

        // Passing true also removes disk-cached files, so each load fetches the page fresh.
        wvAll.clearCache(true);
        wvAll.getSettings().setJavaScriptEnabled(true);
        wvAll.getSettings().setBuiltInZoomControls(true);
        // A 1-percent initial scale is clamped up to the smallest allowed zoom; together with
        // overview mode and the wide viewport, the page opens zoomed out to its full width.
        wvAll.setInitialScale(1);
        wvAll.getSettings().setLoadWithOverviewMode(true);
        wvAll.getSettings().setUseWideViewPort(true);
        wvAll.loadUrl(getIntent().getStringExtra("url"));
    }

    private void setupToolbar() {
        tbMain.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(tbMain);
        // The toolbar still serves as the action bar for the home button, but it is hidden, so the
        // title set below is not visible.
        tbMain.setVisibility(View.GONE);
        tvToolbarTitle.setText(getString(R.string.ad_privacy_policy));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up navigation behaves like the back key; the call still falls through to the
            // superclass.
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
