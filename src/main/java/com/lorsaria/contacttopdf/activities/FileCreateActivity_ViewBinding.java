/*
 * Binds the views of FileCreateActivity's layout to the activity's fields and sends clicks on the
 * back icon and the create-file card to the activity's single onClick method. The constructor does
 * all lookups and listener wiring in one pass over the inflated root. unbind reverses the work,
 * and it may be called only once.
 */
package com.lorsaria.contacttopdf.activities;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.contacttopdf.R;

public class FileCreateActivity_ViewBinding implements Unbinder {
  private FileCreateActivity target;

  /**
   * Kept only so unbind can detach the listener, because the back icon has no matching field on
   * the activity.
   */
  private View viewIvBack;

  private View viewCvCreateFile;

  public FileCreateActivity_ViewBinding(final FileCreateActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted text names the field in that error.
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    target.tvCreateFile = Utils.findRequiredViewAsType(source, R.id.tvCreateFile, "field 'tvCreateFile'", AppCompatTextView.class);
    target.edtFileName = Utils.findRequiredViewAsType(source, R.id.edtFileName, "field 'edtFileName'", AppCompatEditText.class);
    target.flNativeAd = Utils.findRequiredViewAsType(source, R.id.flNativeAd, "field 'flNativeAd'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
    viewIvBack = view;
    // DebouncingOnClickListener filters clicks that arrive in quick succession, so a double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cvCreateFile, "method 'onClick'");
    viewCvCreateFile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FileCreateActivity target = this.target;
    // The target is cleared before the fields are, so a second unbind throws here instead of
    // touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.tvCreateFile = null;
    target.edtFileName = null;
    target.flNativeAd = null;

    // Removing the listeners drops the views' references to the activity, which the anonymous
    // listeners captured.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewCvCreateFile.setOnClickListener(null);
    viewCvCreateFile = null;
  }
}
