/*
 * Binds SaveFileActivity's layout views into its fields and routes clicks on the delete,
 * select-all, info and back icons to the activity's single onClick method, which must tell them
 * apart by the clicked view. The constructor does all lookups and wiring at once, and unbind
 * reverses it and may run only once. The four click views are kept in their own fields so unbind
 * can detach their listeners, because the back icon has no activity field to reach it through.
 */
package com.lorsaria.contacttopdf.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.contacttopdf.R;
import com.lorsaria.contacttopdf.utils.view.CustomRecyclerView;

public class SaveFileActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private SaveFileActivity target;

  private View viewIvDelete;

  private View viewIvSelectAll;

  private View viewIvInfo;

  private View viewIvBack;

  public SaveFileActivity_ViewBinding(final SaveFileActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from source or the view has the wrong type,
    // so a layout change that drops one of these ids fails here at bind time.
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    target.rvContactFile = Utils.findRequiredViewAsType(source, R.id.rvContactFile, "field 'rvContactFile'", CustomRecyclerView.class);
    target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'onClick'");
    target.ivDelete = Utils.castView(view, R.id.ivDelete, "field 'ivDelete'", AppCompatImageView.class);
    viewIvDelete = view;
    // A debouncing listener, so rapid repeat taps collapse into one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSelectAll, "field 'ivSelectAll' and method 'onClick'");
    target.ivSelectAll = Utils.castView(view, R.id.ivSelectAll, "field 'ivSelectAll'", AppCompatImageView.class);
    viewIvSelectAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivInfo, "field 'ivInfo' and method 'onClick'");
    target.ivInfo = Utils.castView(view, R.id.ivInfo, "field 'ivInfo'", AppCompatImageView.class);
    viewIvInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    // The back icon is looked up only for its click handler, and no activity field receives it.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SaveFileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.rvContactFile = null;
    target.llEmptyViewMain = null;
    target.ivDelete = null;
    target.ivSelectAll = null;
    target.ivInfo = null;
    target.rlAds = null;

    // Listeners are cleared so the views no longer reach the activity through these anonymous
    // classes.
    viewIvDelete.setOnClickListener(null);
    viewIvDelete = null;
    viewIvSelectAll.setOnClickListener(null);
    viewIvSelectAll = null;
    viewIvInfo.setOnClickListener(null);
    viewIvInfo = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
