/*
 * Connects MainActivity's layout to its fields and click handling. The constructor looks up each
 * required view by id in the source view. It assigns the views the activity keeps as fields, and
 * attaches a debounced click listener to thirteen views, each forwarding to target.onViewClicked.
 * The clickable views are stored here as well, because ten of them have no field on the activity
 * and unbind needs them to detach listeners. unbind must run at most once after the constructor;
 * it clears the activity's fields and every listener in the same set.
 */
package com.lorsaria.contacttopdf.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.contacttopdf.R;
import com.google.android.material.navigation.NavigationView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and the first unbind; unbind relies on this to detect a repeated
   * call.
   */
  private MainActivity activity;

  /**
   * Each stored view below exists only so unbind can reach it and remove its click listener.
   */
  private View ivInAppView;

  private View ivAppCenterView;

  private View ivDrawerView;

  private View ivDrawerAdsFreeView;

  private View cvPdfView;

  private View cvTextView;

  private View cvVcfView;

  private View cvSaveView;

  private View cvPdfAdsFreeView;

  private View cvTextAdsFreeView;

  private View cvVcfAdsFreeView;

  private View cvSaveAdsFreeView;

  private View ivRateAppAdsFreeView;

  /**
   * Runs every lookup eagerly, so a missing id fails here instead of at first use. Each listener
   * captures target, which is why unbind must detach them.
   */
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.activity = target;

    View view;
    // ButterKnife puts the description text into the error it raises when the id is not in the
    // layout, so it names both the field and the method that would go unbound.
    view = Utils.findRequiredView(source, R.id.ivInApp, "field 'ivInApp' and method 'onViewClicked'");
    target.ivInApp = Utils.castView(view, R.id.ivInApp, "field 'ivInApp'", AppCompatImageView.class);
    ivInAppView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before clicks are re-enabled on
    // the main thread, so a double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Looks up and casts in one call; this view only fills a field and gets no listener, so it is
    // not stored here.
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivAppCenter, "field 'ivAppCenter' and method 'onViewClicked'");
    target.ivAppCenter = Utils.castView(view, R.id.ivAppCenter, "field 'ivAppCenter'", AppCompatImageView.class);
    ivAppCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDrawer, "field 'ivDrawer' and method 'onViewClicked'");
    target.ivDrawer = Utils.castView(view, R.id.ivDrawer, "field 'ivDrawer'", AppCompatImageView.class);
    ivDrawerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These four views are field-only, like rlAds; unbind nulls them on the activity but has no
    // listener to remove.
    target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", LinearLayout.class);
    target.mainAdsFree = Utils.findRequiredViewAsType(source, R.id.mainAdsFree, "field 'mainAdsFree'", ConstraintLayout.class);
    target.navView = Utils.findRequiredViewAsType(source, R.id.navView, "field 'navView'", NavigationView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    // From here on, views are bound only for clicks and have no field on the activity. The local
    // reference is their only handle.
    view = Utils.findRequiredView(source, R.id.ivDrawerAdsFree, "method 'onViewClicked'");
    ivDrawerAdsFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cvPdf, "method 'onViewClicked'");
    cvPdfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cvText, "method 'onViewClicked'");
    cvTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cvVcf, "method 'onViewClicked'");
    cvVcfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cvSave, "method 'onViewClicked'");
    cvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cvPdfAdsFree, "method 'onViewClicked'");
    cvPdfAdsFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cvTextAdsFree, "method 'onViewClicked'");
    cvTextAdsFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cvVcfAdsFree, "method 'onViewClicked'");
    cvVcfAdsFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cvSaveAdsFree, "method 'onViewClicked'");
    cvSaveAdsFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRateAppAdsFree, "method 'onViewClicked'");
    ivRateAppAdsFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.activity;
    // A second call finds activity already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the activity is released even though the steps below still use the local
    // copy.
    this.activity = null;

    target.ivInApp = null;
    target.rlAds = null;
    target.ivAppCenter = null;
    target.ivDrawer = null;
    target.llMain = null;
    target.mainAdsFree = null;
    target.navView = null;
    target.drawerLayout = null;

    // Removing each listener drops the anonymous class's hold on the activity through the view
    // tree.
    this.ivInAppView.setOnClickListener(null);
    this.ivInAppView = null;
    this.ivAppCenterView.setOnClickListener(null);
    this.ivAppCenterView = null;
    this.ivDrawerView.setOnClickListener(null);
    this.ivDrawerView = null;
    this.ivDrawerAdsFreeView.setOnClickListener(null);
    this.ivDrawerAdsFreeView = null;
    this.cvPdfView.setOnClickListener(null);
    this.cvPdfView = null;
    this.cvTextView.setOnClickListener(null);
    this.cvTextView = null;
    this.cvVcfView.setOnClickListener(null);
    this.cvVcfView = null;
    this.cvSaveView.setOnClickListener(null);
    this.cvSaveView = null;
    this.cvPdfAdsFreeView.setOnClickListener(null);
    this.cvPdfAdsFreeView = null;
    this.cvTextAdsFreeView.setOnClickListener(null);
    this.cvTextAdsFreeView = null;
    this.cvVcfAdsFreeView.setOnClickListener(null);
    this.cvVcfAdsFreeView = null;
    this.cvSaveAdsFreeView.setOnClickListener(null);
    this.cvSaveAdsFreeView = null;
    this.ivRateAppAdsFreeView.setOnClickListener(null);
    this.ivRateAppAdsFreeView = null;
  }
}
