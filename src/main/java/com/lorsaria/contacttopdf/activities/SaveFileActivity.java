/*
 * Lists the files in the app's output folder, sorted with AppUtils.newestFirst, and lets the user
 * open, share, delete or multi-select them. On start, storage permissions are checked (none on
 * Android 11 and later). Then LoadFilesTask scans the folder off the main thread and builds the
 * adapter, whose callbacks feed back into selection and file actions. Request code 1 means "load
 * files" and 2 means "delete selection" across the permission result, the settings round trip and
 * onActivityResult. selectedCount and allSelected must stay in step with the adapter's selection
 * for the toolbar icons and the back key to behave.
 */
package com.lorsaria.contacttopdf.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorsaria.contacttopdf.R;
import com.lorsaria.contacttopdf.adapter.ContactFileAdapter;
import com.lorsaria.contacttopdf.datalayers.model.SaveFileModel;
import com.lorsaria.contacttopdf.utils.view.CustomRecyclerView;

import app.util.AppUtils;
import app.util.AdConfig;
import app.util.DialogHelper;
import app.util.PermissionUtils;
import app.util.StorageHelper;
import app.callback.AdListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as its own AdListener: getCompletionCallback hands this instance to BaseActivity, and
 * onComplete reloads the banner and interstitial.
 */
public class SaveFileActivity extends BaseActivity implements AdListener {


    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.ivInfo)
    AppCompatImageView ivInfo;
    @BindView(R.id.ivSelectAll)
    AppCompatImageView ivSelectAll;
    @BindView(R.id.ivDelete)
    AppCompatImageView ivDelete;
    @BindView(R.id.rvContactFile)
    CustomRecyclerView rvContactFile;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;

    /**
     * Replaced wholesale by LoadFilesTask; the adapter is built on the list present at setup, so
     * setupAdapter must run after each scan.
     */
    ArrayList<SaveFileModel> fileList = new ArrayList<>();
    private ContactFileAdapter contactAdapter;

    /**
     * allSelected tracks whether the select-all icon shows the "all" state. comeFromHome decides
     * what the back key does when nothing is selected.
     */
    private boolean allSelected, comeFromHome = false;
    private String[] permissions;
    /**
     * Counts files the user has marked, from 0 up to fileList.size(); toggleSelection clamps it at
     * 0.
     */
    private int selectedCount;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_save_file;
    }

    private void setupToolbar() {
        tvToolbarTitle.setText(getString(R.string.save_file));
        AppUtils.applyStatusBarStyle(SaveFileActivity.this);
        AdConfig.loadInterstitialAd(SaveFileActivity.this);
    }

    @Override
    protected AdListener getCompletionCallback() {
        return this;
    }

    private void initAds() {
        AdConfig.loadBannerAd(rlAds, this);
        AdConfig.loadInterstitialAd(this);
    }

    @Override
    public void onComplete() {
        initAds();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 comes from the initial request and reloads the files. Code 2 comes from the
        // delete button and retries the delete.
        switch (requestCode) {
            case 1:
                final List<String> allowedPermissions = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        allowedPermissions.add(permissions[i]);
                    }
                }
                // All must be granted. For example, with two permissions and one denied, 1 does
                // not equal 2, so the dialog is shown. An empty result (request cancelled) gives 0
                // equal to 0, and the length check then skips both actions.
                if (allowedPermissions.size() == grantResults.length) {
                    if (grantResults.length > 0) {
                        new LoadFilesTask().execute();
                    }
                } else {
                    showPermissionDialog(requestCode, getString(R.string.storage_permission_msg), "");
                }
                break;

            case 2:
                List<String> allowedDeletePermissions = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        allowedDeletePermissions.add(permissions[i]);
                    }
                }
                if (allowedDeletePermissions.size() == grantResults.length) {
                    if (grantResults.length > 0) {
                        deleteSelectedFiles();
                    }
                } else {
                    showPermissionDialog(requestCode, getString(R.string.storage_permission_msg), "");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from app settings lands here with the same request code. The code reruns the
        // load or the delete without checking resultCode or the permissions again.
        shouldRefreshAds = false;
        if (requestCode == 1) {
            new LoadFilesTask().execute();
        } else if (requestCode == 2) {
            deleteSelectedFiles();
        }
    }

    @Override
    public void onBackPressed() {
        // With no selection, the back key leaves the screen. With a selection, it first clears the
        // selection and stays.
        if (selectedCount == 0) {
            if (comeFromHome) {
                if (AdConfig.adReady) {
                    AdConfig.showInterstitialAd(SaveFileActivity.this);
                }
                super.onBackPressed();
            } else {
                // Not opened from home, so a fresh MainActivity task is started before this one
                // finishes.
                goToHome();
                super.onBackPressed();
            }
        } else {
            // Forcing true makes toggleSelectAll take its clearing branch, hiding the delete and
            // select-all icons.
            allSelected = true;
            toggleSelectAll();
            selectedCount = 0;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initialize() {
        // On Android 11 and later the array stays empty, and the same array is used for every
        // later check and request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            permissions = new String[]{};
        } else {
            permissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }

        setupToolbar();
        initAds();
        updateInfoIcon();

        // Only the presence of the extra matters; its value is never read.
        comeFromHome = getIntent().hasExtra("isComeFromHome");
        if (PermissionUtils.hasPermissions(this, permissions)) {
            new LoadFilesTask().execute();
        } else {
            PermissionUtils.requestPermissions(this, permissions, 1);
        }
    }

    private void updateInfoIcon() {
        if (AppUtils.isUpdatedAfterInstall(this)) {
            ivInfo.setVisibility(View.VISIBLE);
        } else {
            ivInfo.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.ivBack, R.id.ivInfo, R.id.ivSelectAll, R.id.ivDelete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivInfo:
                openInformation();
                break;
            case R.id.ivSelectAll:
                toggleSelectAll();
                break;
            case R.id.ivDelete:
                // Deleting needs the same storage permissions; if they are missing, the request
                // uses code 2 so a grant resumes the delete.
                if (PermissionUtils.hasPermissions(this, permissions)) {
                    deleteSelectedFiles();
                } else {
                    PermissionUtils.requestPermissions(this, permissions, 2);
                }
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }

    private void toggleSelectAll() {
        // Each call flips the state. The true branch ends selection mode and shows the start icon;
        // the false branch marks everything through the adapter and shows the controls.
        if (allSelected) {
            contactAdapter.applySelectedAction();
            hideSelectionControls();
            ivSelectAll.setImageResource(R.drawable.ic_selection_start);
            allSelected = false;
        } else {
            contactAdapter.applyToUnselected();
            ivSelectAll.setImageResource(R.drawable.ic_select_all);
            showSelectionControls();
            allSelected = true;
        }
    }

    private void showSelectionControls() {
        ivInfo.setVisibility(View.GONE);
        ivDelete.setVisibility(View.VISIBLE);
        ivSelectAll.setVisibility(View.VISIBLE);
    }

    private void hideSelectionControls() {
        ivDelete.setVisibility(View.GONE);
        ivSelectAll.setVisibility(View.GONE);
        // Re-applies the install rule instead of simply showing the info icon, so it stays hidden
        // when AppUtils.isUpdatedAfterInstall is false.
        updateInfoIcon();
    }

    public ArrayList<SaveFileModel> scanFiles(File rootDir) {
        // The local list shadows the field; the caller assigns the result.
        ArrayList<SaveFileModel> fileList = new ArrayList<>();
        // Lists only direct children, subfolders included as entries. A null result, such as for a
        // missing folder, yields an empty list.
        File[] files = rootDir.listFiles();
        if (files != null) {
            for (File file : files) {
                SaveFileModel fileModel = new SaveFileModel();
                fileModel.setFile(file);
                fileModel.setSelect(false);
                fileList.add(fileModel);
            }
        }
        return fileList;
    }

    private void setupAdapter() {
        // An anonymous subclass wires the adapter's three callbacks back to this activity: a tap
        // opens the options dialog, a per-item delete removes the file, and selection updates the
        // counters.
        contactAdapter = new ContactFileAdapter(this, fileList) {

            @Override
            public void onFileClicked(int position) {
                showFileOptions(position);
            }

            @Override
            public void onFileDeleted(SaveFileModel file) {
                deleteFile(file);
            }

            @Override
            public void onFileSelected(SaveFileModel selectedFile) {
                toggleSelection(selectedFile);
            }
        };
        // The recycler view gets the empty-state layout and its message before the adapter is set.
        rvContactFile.setEmptyView(llEmptyViewMain);
        rvContactFile.setEmptyMessage(getString(R.string.there_is_no_contact_backup), false);
        rvContactFile.setAdapter(contactAdapter);
    }

    private void toggleSelection(SaveFileModel selectedFile) {
        // Deselecting also drops the "all selected" state. For example, going from 3 of 3 to 2
        // switches the icon back.
        if (selectedFile.isSelect()) {
            selectedFile.setSelect(false);
            selectedCount--;
            ivSelectAll.setImageResource(R.drawable.ic_selection_start);
            allSelected = false;
            // Reaching zero leaves selection mode on the adapter and hides the delete and
            // select-all controls.
            if (selectedCount <= 0) {
                selectedCount = 0;
                contactAdapter.selectionMode = false;
                contactAdapter.applySelectedAction();
                hideSelectionControls();
            }
        } else {
            selectedFile.setSelect(true);
            selectedCount++;
            // For example, with 3 files, selecting the third brings the count to 3, equal to the
            // size, so the icon switches to "all selected".
            if (selectedCount == fileList.size()) {
                ivSelectAll.setImageResource(R.drawable.ic_select_all);
                allSelected = true;
            }
            showSelectionControls();
        }
        contactAdapter.notifyDataSetChanged();
    }

    private void openInformation() {
        startActivity(new Intent(this, InformationActivity.class));
    }

    private void showFileOptions(int position) {
        Drawable icon = getResources().getDrawable(R.mipmap.ic_launcher);
        // The dialog takes three actions in order: open, delete and share. Each reads the file at
        // position from fileList when its button is pressed.
        DialogHelper.showFileClickDialog(this, R.mipmap.ic_launcher, v1 -> {
                    try {
                        File savedFile = new File(fileList.get(position).getFile().getAbsolutePath());
                        if (savedFile.exists()) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // From Android N the file is exposed through the FileProvider
                            // authority; older versions pass a plain file URI.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Uri uri = FileProvider.getUriForFile(SaveFileActivity.this, "com.lorsaria.contacttopdf.provider", savedFile);
                                // The MIME type is chosen by substring in the order .txt, .pdf,
                                // .vcf. A name with none of these leaves the intent without data
                                // or type.
                                if (uri.toString().contains(".txt")) {
                                    intent.setDataAndType(uri, "text/plain");
                                } else if (uri.toString().contains(".pdf")) {
                                    intent.setDataAndType(uri, "application/pdf");
                                } else if (uri.toString().contains(".vcf")) {
                                    intent.setDataAndType(uri, "text/x-vcard");
                                }
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } else {
                                Uri uri = Uri.fromFile(savedFile);
                                if (uri.toString().contains(".txt")) {
                                    intent.setDataAndType(uri, "text/plain");
                                } else if (uri.toString().contains(".pdf")) {
                                    intent.setDataAndType(uri, "application/pdf");
                                } else if (uri.toString().contains(".vcf")) {
                                    intent.setDataAndType(uri, "text/x-vcard");
                                }
                            }
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }, v -> DialogHelper.showDeleteDialog(this, icon, getString(R.string.delete_file_title), v1 -> {
                            try {
                                File savedFile = new File(fileList.get(position).getFile().getAbsolutePath());
                                if (savedFile.delete()) {
                                    // Tells the media scanner the path changed so gallery and file
                                    // indexes drop the removed file.
                                    this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(fileList.get(position).getFile().getAbsolutePath()))));
                                    fileList.remove(position);
                                    contactAdapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                showToast(getString(R.string.delete_file_error_msg), true);
                            }
                        }
                ),
                v -> {
                    File fileWithinMyDir = new File(fileList.get(position).getFile().getAbsolutePath());
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    // The wildcard type lets any app that accepts a stream appear in the chooser.
                    shareIntent.setType("*/*");
                    // Uses the authority built from the package name plus ".provider" on Lollipop
                    // and later, and a file URI below that.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        shareIntent.putExtra(Intent.EXTRA_STREAM,
                                FileProvider.getUriForFile(getApplicationContext(),
                                        getApplicationContext().getPackageName() + ".provider",
                                        fileWithinMyDir.getAbsoluteFile()));
                    } else {
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fileWithinMyDir.getAbsoluteFile()));
                    }
                    startActivity(Intent.createChooser(shareIntent, "Share"));
                });
    }

    private void deleteFile(SaveFileModel selectedFile) {
        // Changes only the disk and the media scanner. fileList and the adapter are left as they
        // are.
        String location = selectedFile.getFile().getAbsolutePath();
        File savedFile = new File(location);
        if (savedFile.exists()) {
            if (savedFile.delete()) {
                this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(location))));
            }
        }
    }

    private void deleteSelectedFiles() {

        Drawable icon = getResources().getDrawable(R.mipmap.ic_launcher);
        DialogHelper.showDeleteDialog(SaveFileActivity.this, icon, getString(R.string.delete_selected_files_title),
                v1 -> {
                    try {
                        contactAdapter.deleteSelected();
                        selectedCount = 0;
                        allSelected = false;
                        hideSelectionControls();
                        contactAdapter.selectionMode = false;
                    } catch (Exception e) {
                        showToast(getString(R.string.delete_file_error_msg), true);
                    }
                }
        );
    }

    private void goToHome() {
        Intent intent = new Intent(SaveFileActivity.this, MainActivity.class);
        // CLEAR_TASK together with NEW_TASK makes MainActivity the only activity in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void showPermissionDialog(int permissionCode, String title, String description) {
        // Dismisses any earlier permission dialog first so repeated denials do not stack dialogs.
        PermissionUtils.dismissPermissionDialog();
        PermissionUtils.showPermissionDialog(this, title, description, v -> {
            // When PermissionUtils.shouldShowRationale is false, the user is sent to app settings
            // with permissionCode, which onActivityResult maps back to load or delete. Otherwise
            // the request is made again.
            if (!PermissionUtils.shouldShowRationale(SaveFileActivity.this, permissions)) {
                AppUtils.openAppSettings(this, permissionCode);
            } else {
                PermissionUtils.requestPermissions(this, permissions, permissionCode);
            }
        }, v -> {
            // nothing to do when cancel dialog
        });
    }

    /**
     * Shows a blocking progress dialog, scans the output folder in the background, then sorts the
     * list and builds the adapter on the main thread.
     */
    private class LoadFilesTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog = new ProgressDialog(SaveFileActivity.this);

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.show();
            // Set non-cancelable so the user cannot dismiss it before onPostExecute closes it.
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            File outputDirFile;

            // Android 11 and later resolve the folder from a path string; earlier versions get the
            // File directly from StorageHelper.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                String outputDir = StorageHelper.getOutputDirPath(SaveFileActivity.this);
                outputDirFile = new File(outputDir);
            } else {
                outputDirFile = StorageHelper.getOutputDir(SaveFileActivity.this);
            }
            // Assigns the shared field from the worker thread; the list is read only after
            // onPostExecute runs on the main thread.
            fileList = scanFiles(outputDirFile);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (fileList != null) {
                // If the view binding is gone, the adapter is not built, but the progress dialog
                // is still dismissed below.
                if (rvContactFile != null) {
                    // Sorting happens before setupAdapter so the adapter receives the final order.
                    Collections.sort(fileList, AppUtils.newestFirst);
                    setupAdapter();
                }

            }

            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }
}
