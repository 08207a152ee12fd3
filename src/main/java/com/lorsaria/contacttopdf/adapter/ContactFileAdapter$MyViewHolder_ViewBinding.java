/*
 * Butter Knife binding that fills the five view fields of a ContactFileAdapter.MyViewHolder from
 * its inflated row and clears them again on unbind.
 */
package com.lorsaria.contacttopdf.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsaria.contacttopdf.R;

public class ContactFileAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ContactFileAdapter.MyViewHolder target;

  public ContactFileAdapter$MyViewHolder_ViewBinding(ContactFileAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error that names the quoted field if the id is missing from the
    // row or the view has another type, so a layout change shows up when the holder is created.
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tvFileName, "field 'tvFileName'", AppCompatTextView.class);
    target.tvFileDate = Utils.findRequiredViewAsType(source, R.id.tvFileDate, "field 'tvFileDate'", AppCompatTextView.class);
    target.ivFile = Utils.findRequiredViewAsType(source, R.id.ivFile, "field 'ivFile'", AppCompatImageView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.ivSelect, "field 'ivSelect'", AppCompatImageView.class);
    target.tvFileSize = Utils.findRequiredViewAsType(source, R.id.tvFileSize, "field 'tvFileSize'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    ContactFileAdapter.MyViewHolder target = this.target;
    // A second unbind throws rather than repeating silently; target is cleared first so the
    // binding stops holding the holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFileName = null;
    target.tvFileDate = null;
    target.ivFile = null;
    target.ivSelect = null;
    target.tvFileSize = null;
  }
}
