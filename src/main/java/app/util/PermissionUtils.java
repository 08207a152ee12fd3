package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lorsaria.contacttopdf.R;

/**
 * Runtime permission checks and requests, and the dialog that explains a refused permission.
 */
public class PermissionUtils {

    private static Dialog permissionDialog;

    /**
     * True when every permission is granted, so an empty array is true.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * False when the system would show no rationale for any of them: the user refused with "don't
     * ask again", and only the app settings can grant them.
     */
    public static boolean shouldShowRationale(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each button closes the dialog, then runs its listener.
     */
    public static void showPermissionDialog(Activity activity, String title, String message,
                                            View.OnClickListener allowListener, View.OnClickListener cancelListener) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_permission);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.tvPermissionTitle)).setText(title);
        ((TextView) dialog.findViewById(R.id.tvPermissionMessage)).setText(message);
        dialog.findViewById(R.id.tvAllow).setOnClickListener(v -> {
            dialog.dismiss();
            allowListener.onClick(v);
        });
        dialog.findViewById(R.id.tvDeny).setOnClickListener(v -> {
            dialog.dismiss();
            cancelListener.onClick(v);
        });
        permissionDialog = dialog;
        dialog.show();
    }

    public static void dismissPermissionDialog() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        permissionDialog = null;
    }
}
