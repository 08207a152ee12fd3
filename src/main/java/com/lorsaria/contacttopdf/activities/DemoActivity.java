/*
 * Reads the response StorageHelper stored and parses it with Gson. It then fills the description
 * and the button from its change status. The button opens the status's store link through
 * launchActivity.
 */
package com.lorsaria.contacttopdf.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorsaria.contacttopdf.R;
import com.lorsaria.contacttopdf.datalayers.model.AdDataResponse;
import com.lorsaria.contacttopdf.datalayers.model.ChangeStatus;

import app.callback.AdListener;
import app.util.StorageHelper;

/**
 * Opened when the ad server says the app's status changed: shows the server's message and a
 * button to its store link, from the stored server response.
 */
public class DemoActivity extends BaseActivity {

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_demo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String json = StorageHelper.getAdResponse(this);
        // getAdResponse returns null when nothing is stored, so the parse is skipped.
        AdDataResponse response = json == null ? null : new Gson().fromJson(json, AdDataResponse.class);
        ChangeStatus changeStatus = response == null ? null : response.getChangeStatus();
        // With no stored response or no change status, the layout's own texts stay and the button
        // gets no listener.
        if (changeStatus == null) {
            return;
        }
        ((TextView) findViewById(R.id.tvDescription)).setText(changeStatus.getDescription());
        TextView button = findViewById(R.id.tvButton);
        button.setText(changeStatus.getButtonText());
        button.setOnClickListener(v ->
                launchActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(changeStatus.getPlayStoreUrl()))));
    }

    /**
     * Gives no listener for the end of the billing and consent flow.
     */
    @Override
    protected AdListener getCompletionCallback() {
        return null;
    }
}
