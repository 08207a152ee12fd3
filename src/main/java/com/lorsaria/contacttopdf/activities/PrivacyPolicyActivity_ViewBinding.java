/*
 * Assigns PrivacyPolicyActivity's title view, toolbar and WebView from the inflated layout, and
 * clears those fields on unbind. No click listeners are attached.
 */
package com.lorsaria.contacttopdf.activities;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsaria.contacttopdf.R;

public class PrivacyPolicyActivity_ViewBinding implements Unbinder {
  private PrivacyPolicyActivity activity;

  public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target, View source) {
    this.activity = target;

    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    target.tbMain = Utils.findRequiredViewAsType(source, R.id.tbMain, "field 'tbMain'", Toolbar.class);
    target.wvAll = Utils.findRequiredViewAsType(source, R.id.wvAll, "field 'wvAll'", WebView.class);
  }

  @Override
  public void unbind() {
    PrivacyPolicyActivity target = this.activity;
    // Throws on a repeated unbind because the activity reference is already null after the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.tvToolbarTitle = null;
    target.tbMain = null;
    target.wvAll = null;
  }
}
