/*
 * Shows the first file found in the license asset folder inside a WebView, under a toolbar that
 * acts as the action bar with an up arrow. onCreate calls setupLayout, which sets up the toolbar,
 * adds side margins to the WebView, colours the status bar and then loads the file. Choosing the
 * up arrow closes the screen through super.onBackPressed.
 */
package com.lorsaria.contacttopdf.activities;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.lorsaria.contacttopdf.R;

import app.callback.AdListener;
import app.util.AppUtils;

import java.io.IOException;

/**
 * <p>
 * used to display the licence details.
 */
public class LicenseDetailActivity extends BaseActivity {

    String assetFolder = "license";
    String PATH_SEPARATOR = "/";

    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    @BindView(R.id.wvAll)
    WebView wvAll;

    private void setupLayout() {
        setupToolbar();
        // The cast assumes the WebView's parent gives it margin layout params, and setMargins
        // takes pixels, so the 20 px side margins do not scale with screen density.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) wvAll.getLayoutParams();
        params.setMargins(20, 0, 20, 0);
        wvAll.setLayoutParams(params);

        // Window.setStatusBarColor exists only from API 21 (Lollipop), so older devices keep their
        // default colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
        // Runs after the colour is set, so AppUtils can apply its status bar style on top of the
        // primary colour.
        AppUtils.applyStatusBarStyle(this);
        loadLicenseFile();
    }

    private void loadLicenseFile() {
        // clearCache(true) also removes cached files on disk, so the page is read fresh from the
        // assets each time.
        wvAll.clearCache(true);
        wvAll.getSettings().setBuiltInZoomControls(true);
        wvAll.setInitialScale(2);
        wvAll.getSettings().setLoadWithOverviewMode(true);
        // Wide viewport with overview mode lets a wide page open zoomed out to fit the screen, and
        // the built-in zoom controls let the user zoom back in.
        wvAll.getSettings().setUseWideViewPort(true);
        try {
            String[] files = getAssets().list(assetFolder);
            if (!TextUtils.isEmpty(files[0])) {
                String url = "file:///android_asset" + PATH_SEPARATOR + assetFolder + PATH_SEPARATOR + files[0];
                wvAll.loadUrl(url);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void setupToolbar() {
        tbMain.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(tbMain);
        tvToolbarTitle.setText(getString(R.string.license_credits));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_webview_all;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the id of the up arrow that setDisplayHomeAsUpEnabled shows. After
        // going back, the call still falls through to the superclass's handling.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected AdListener getCompletionCallback() {
        // No completion callback is given to BaseActivity for this screen.
        return null;
    }
}
