/*
 * Builds and shows one-off modal dialogs from layout resources. Their buttons close the dialog
 * and, where a listener is passed, run it with the clicked view. Each dialog gets a transparent
 * window background so only the layout's own shape is drawn. All but the delete and rate dialogs
 * set their width to the screen width minus a tenth, read from AppConstants, so
 * AppUtils.updateScreenSize must have run first or the width comes out as 0. The order of
 * dismissing and calling back differs between dialogs.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.lorsaria.contacttopdf.R;

public class DialogHelper {

    /**
     * Confirmation dialog whose icon and title come from the caller. Yes dismisses first and then
     * runs the listener with the Yes view; No and the back key only close it, so the listener
     * never runs for them.
     */
    public static void showDeleteDialog(Context context, Drawable drawable, String title, View.OnClickListener listener) {

        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_delete);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        TextView textTitle = dialog.findViewById(R.id.dialogTitle);
        LinearLayout llYes = dialog.findViewById(R.id.llYes);
        LinearLayout llNo = dialog.findViewById(R.id.llNo);
        AppCompatImageView ivAppIcon = dialog.findViewById(R.id.ivAppIcon);
        ivAppIcon.setImageDrawable(drawable);
        textTitle.setText(title);
        llYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        llNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    public static void showBuyAdFreeDialog(Context context, View.OnClickListener listener) {

        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_buy_adfree);
        // Starts from a copy of the window's current attributes so only the size changes. The
        // MATCH_PARENT width is overwritten two lines later by the screen width minus a tenth, in
        // integer maths: 1080 gives 1080 - 108 = 972 px, and 1085 gives 1085 - 108 = 977 px.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(layoutParams);
        }
        // Touching outside does not close the dialog; the back key still does.
        dialog.setCanceledOnTouchOutside(false);
        AppCompatTextView dialogButtonNo = dialog.findViewById(R.id.tvCancel);
        AppCompatTextView dialogButtonYes = dialog.findViewById(R.id.tvBuy);
        // Buy runs the listener before dismissing, unlike the delete dialog.
        dialogButtonYes.setOnClickListener(v -> {
            listener.onClick(v);
            dialog.dismiss();
        });
        dialog.setCanceledOnTouchOutside(false);
        dialogButtonNo.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Information dialog with no callback. Its only button and the back key both just close it;
     * touching outside does not.
     */
    public static void showBuyAdFreePendingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_buy_adfree_pending);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(layoutParams);
        }
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        AppCompatTextView dialogButton = dialog.findViewById(R.id.tvBuy);
        dialogButton.setOnClickListener(view -> dialog.dismiss());

        dialog.show();
    }

    public static void showUpdateDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_update_check_temp);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(layoutParams);
        }
        TextView tvUpdateNow = dialog.findViewById(R.id.tvUpdateNow);
        TextView tvLater = dialog.findViewById(R.id.tvLater);
        // Update Now opens the store listing through openPlayStore and then closes the dialog;
        // Later only closes it.
        tvUpdateNow.setOnClickListener(v -> {
            AppUtils.openPlayStore(context);
            dialog.cancel();
        });
        tvLater.setOnClickListener(v -> dialog.cancel());
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * The icon resource is set as the image view's background, not its image. Each of the three
     * rows runs its own listener with the tapped row view and then dismisses; all three listeners
     * are called without a null check, so none may be null.
     */
    public static void showFileClickDialog(Context context, int iconId, View.OnClickListener viewListener, View.OnClickListener deleteListener, View.OnClickListener shareListener) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_file_click);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(layoutParams);
        }
        LinearLayout llView = dialog.findViewById(R.id.llView);
        LinearLayout llDelete = dialog.findViewById(R.id.llDelete);
        LinearLayout llShare = dialog.findViewById(R.id.llShare);
        AppCompatImageView ivIcon = dialog.findViewById(R.id.ivAppIcon);
        ivIcon.setBackgroundResource(iconId);
        llView.setOnClickListener(view -> {
            viewListener.onClick(view);
            dialog.dismiss();
        });
        llDelete.setOnClickListener(view -> {
            deleteListener.onClick(view);
            dialog.dismiss();
        });
        llShare.setOnClickListener(view -> {
            shareListener.onClick(view);
            dialog.dismiss();
        });
        dialog.show();

    }

    public static void showInternetDialog(Context context) {

        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_internet_connection);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(layoutParams);
        }
        // The close icon is the only button and only dismisses; no callback is offered.
        AppCompatImageView closeBtn = dialog.findViewById(R.id.ivClose);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Rating prompt. Rate closes the dialog before running the listener, which the callers use to
     * open the store listing.
     */
    public static void showRateDialog(Context context, View.OnClickListener listener) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_rate_app);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        TextView btnRate = dialog.findViewById(R.id.tvRate);
        TextView btnNotNow = dialog.findViewById(R.id.tvNotNow);
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.onClick(view);
            }
        });
        btnNotNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Touching outside does not close the rating prompt; Not Now or the back key is needed.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }


}
