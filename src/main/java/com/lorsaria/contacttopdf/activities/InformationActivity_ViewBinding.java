/*
 * Binds the toolbar, toolbar title and back icon of InformationActivity's layout to its fields and
 * sends clicks on the back icon and the Okay button to onViewClicked, which tells them apart by
 * view id. unbind nulls the fields and detaches both listeners, and it may run only once per
 * binding.
 */
package com.lorsaria.contacttopdf.activities;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.contacttopdf.R;

public class InformationActivity_ViewBinding implements Unbinder {
  private InformationActivity target;

  private View viewIvBack;

  private View viewTvOkay;

  public InformationActivity_ViewBinding(final InformationActivity target, View source) {
    this.target = target;

    View view;
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    // The back icon is both a field and a click source, so it is looked up once, cast for the
    // field and then kept for listener removal.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    // castView throws if the view found under this id is not an AppCompatImageView.
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tbMain = Utils.findRequiredViewAsType(source, R.id.tbMain, "field 'tbMain'", Toolbar.class);
    // The Okay button has no field on the activity, so only this reference keeps it reachable for
    // unbind.
    view = Utils.findRequiredView(source, R.id.tvOkay, "method 'onViewClicked'");
    viewTvOkay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    InformationActivity target = this.target;
    // A second call throws because the target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.ivBack = null;
    target.tbMain = null;

    // Detaching the listeners drops the captured reference to the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvOkay.setOnClickListener(null);
    viewTvOkay = null;
  }
}
