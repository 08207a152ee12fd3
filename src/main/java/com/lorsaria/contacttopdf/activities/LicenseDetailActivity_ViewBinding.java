/*
 * Looks up the toolbar title, toolbar and WebView in LicenseDetailActivity's layout and assigns
 * them to its fields. It wires no click listeners, so unbind only has to null the three fields.
 * Each lookup throws if its id is absent or the view has another type.
 */
package com.lorsaria.contacttopdf.activities;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsaria.contacttopdf.R;

public class LicenseDetailActivity_ViewBinding implements Unbinder {
  private LicenseDetailActivity target;

  public LicenseDetailActivity_ViewBinding(LicenseDetailActivity target, View source) {
    this.target = target;

    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    target.tbMain = Utils.findRequiredViewAsType(source, R.id.tbMain, "field 'tbMain'", Toolbar.class);
    target.wvAll = Utils.findRequiredViewAsType(source, R.id.wvAll, "field 'wvAll'", WebView.class);
  }

  @Override
  public void unbind() {
    LicenseDetailActivity target = this.target;
    // The target is nulled on the first unbind, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.tbMain = null;
    target.wvAll = null;
  }
}
