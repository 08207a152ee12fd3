/*
 * RecyclerView adapter that shows saved files (name, date, size, type icon, selection marker) and
 * passes every user action to abstract callbacks that a subclass supplies. A long press turns on
 * selectionMode and reports the item through onFileSelected; while that mode is on, a plain tap
 * also goes to onFileSelected instead of onFileClicked. The adapter never changes isSelect itself,
 * and each row's marker follows the model's flag when bound. deleteSelected and
 * applySelectedAction walk the shared list for selected items and then end selection mode.
 */
package com.lorsaria.contacttopdf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorsaria.contacttopdf.R;
import com.lorsaria.contacttopdf.datalayers.model.SaveFileModel;

import app.util.AppUtils;
import app.util.DateFormatter;

import java.io.File;
import java.util.ArrayList;

public abstract class ContactFileAdapter extends RecyclerView.Adapter<ContactFileAdapter.MyViewHolder> {

  private Context context;
  private ArrayList<SaveFileModel> files;
  private boolean anyRemoved = false;
  public boolean selectionMode = false;

  public ContactFileAdapter(Context context, ArrayList<SaveFileModel> files) {
    this.context = context;
    this.files = files;
  }

  /**
   * The callback gets the file before it leaves the list; notifyDataSetChanged then rebinds every
   * row after the removal animation is posted.
   */
  private void removeAt(int position) {
    onFileDeleted(files.get(position));
    files.remove(position);
    notifyItemRemoved(position);
    notifyDataSetChanged();
  }

  public void deleteSelected() {
    anyRemoved = false;
    for (int i = 0; files.size() > i; i++) {
      if (files.get(i).isSelect()) {
        removeAt(i);
        // Step back so the item that shifted into slot i is checked too; with selected items at 2
        // and 3, both are removed.
        i--;
        anyRemoved = true;
      }
    }

    // The toast only appears when no item was selected, and selection mode ends either way.
    if (!anyRemoved)
        Toast.makeText(context, R.string.select_file, Toast.LENGTH_SHORT).show();
    selectionMode = false;
  }

  public abstract void onFileDeleted(SaveFileModel file);

  public abstract void onFileClicked(int position);

  public abstract void onFileSelected(SaveFileModel file);

  public void applySelectedAction() {
    for (int i = 0; files.size() > i; i++) {
      if (files.get(i).isSelect()) {
        onFileSelected(files.get(i));
      }
    }
    selectionMode = false;
  }

  @Override
  public void onBindViewHolder(MyViewHolder holder, int position) {
    SaveFileModel model = files.get(position);
    File file = model.getFile();

    // The marker is set on every bind because holders are reused, and an unselected row is reset
    // to plain white.
    if (model.isSelect())
      holder.ivSelect.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_select));
    else
      holder.ivSelect.setBackgroundColor(context.getResources().getColor(R.color.white));

    holder.ivFile.setBackgroundDrawable(AppUtils.getFileIcon(context, file));
    holder.tvFileName.setText(file.getName());
    holder.tvFileDate.setText(DateFormatter.formatDateTime(file.lastModified()));
    holder.tvFileSize.setText(AppUtils.formatFileSize(file));

    // The model is captured at bind time, but the position for a plain click is read when tapped,
    // so it reflects later removals.
    holder.itemView.setOnClickListener(view -> {
      if (selectionMode)
        onFileSelected(model);
      else
        onFileClicked(holder.getAdapterPosition());

    });

    holder.itemView.setOnLongClickListener(v -> {
      if (!selectionMode)
        selectionMode = true;

      onFileSelected(model);
      return true;
    });
  }

  @Override
  public int getItemCount() {
    return files.size();
  }

  @Override
  public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_save_file, parent, false));
  }

  /**
   * Reports each unselected file; unlike the other two passes, this one leaves selectionMode
   * unchanged.
   */
  public void applyToUnselected() {
    for (int i = 0; files.size() > i; i++) {
      if (!files.get(i).isSelect()) {
        onFileSelected(files.get(i));
      }
    }
  }

  public class MyViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tvFileName)
    AppCompatTextView tvFileName;

    @BindView(R.id.tvFileDate)
    AppCompatTextView tvFileDate;

    @BindView(R.id.ivFile)
    AppCompatImageView ivFile;

    @BindView(R.id.ivSelect)
    AppCompatImageView ivSelect;

    @BindView(R.id.tvFileSize)
    AppCompatTextView tvFileSize;

    public MyViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }
}
