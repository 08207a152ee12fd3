/*
 * Static helpers with no instance state, each taking what it needs from the caller's Context or
 * Activity. They build and launch intents for the splash screen, app settings, the store listing
 * and text sharing; post a notification on a channel created on demand; check connectivity,
 * install source and whether the app was updated on a later day than it was installed; and format
 * files for display. updateScreenSize is the one method that writes shared state: it stores the
 * display size in AppConstants, and DialogHelper sizes its dialogs from those values, so it has to
 * run before those dialogs open.
 */
package app.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.lorsaria.contacttopdf.R;
import com.lorsaria.contacttopdf.activities.SplashActivity;
import com.lorsaria.contacttopdf.datalayers.model.SaveFileModel;

import app.util.log.Logger;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AppUtils {

    /**
     * Builds an intent that starts SplashActivity as the root of a fresh task, clearing the app's
     * existing task, and sets the launchedFromNotifKey extra to true so the splash screen can tell
     * this launch apart; showNotification can take such an intent as its tap action.
     */
    public static Intent createRestartIntent(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(AppConstants.launchedFromNotifKey, true);
        return intent;
    }

    /**
     * Minutes from now until 9:00 today, until 21:00 today once 9:00 has passed, or until 9:00
     * tomorrow once 21:00 has passed. At 07:30 this gives 90, at 13:15 it gives 465 and at 22:00
     * it gives 660. toMinutes truncates partial minutes.
     */
    public static long minutesUntilNextSlot() {
        Calendar currentTime = Calendar.getInstance();
        Calendar minTime = Calendar.getInstance();
        Calendar maxTime = Calendar.getInstance();

        minTime.set(Calendar.HOUR_OF_DAY, 9); // 9:00am
        minTime.set(Calendar.MINUTE, 0);
        minTime.set(Calendar.SECOND, 0);

        maxTime.set(Calendar.HOUR_OF_DAY, 21); // 9:00pm
        maxTime.set(Calendar.MINUTE, 0);
        maxTime.set(Calendar.SECOND, 0);

        Date now = currentTime.getTime();
        Date min = minTime.getTime();
        Date max = maxTime.getTime();

        // Milliseconds from now until 9:00 today; zero or less means 9:00 has already been
        // reached.
        long diff = min.getTime() - now.getTime();

        // A diff of exactly zero counts as passed, so at 9:00:00 the target moves on to 21:00.
        if (diff <= 0) {
            diff = max.getTime() - now.getTime();
        }
        if (diff <= 0) {
            // Both slots have passed today, so the 9:00 calendar moves one day ahead; Calendar.add
            // rolls over month and year ends by itself.
            minTime.add(Calendar.DATE, 1);
            diff = minTime.getTimeInMillis() - now.getTime();
        }
        return TimeUnit.MILLISECONDS.toMinutes(diff);
    }

    /**
     * Bytes are divided by 1024 to get KB, and again to get MB when the KB value is over 1024. The
     * "00.00" pattern pads to two integer digits: 1536 bytes gives "01.50 KB", 2621440 bytes gives
     * "02.50 MB", and 1048576 bytes is exactly 1024 KB, which is not over the limit, so it gives
     * "1024.00 KB". An empty file gives "00.00 KB".
     */
    public static String formatFileSize(File file) {
        DecimalFormat df = new DecimalFormat("00.00");
        float size = file.length() / 1024.0f;
        if (size > 1024.0f) {
            return df.format(size / 1024.0f) + " MB";
        } else {
            return df.format(size) + " KB";
        }
    }

    /**
     * Uses the text from the last dot in the absolute path, dot included, as the key. The match is
     * case-sensitive, so "a.PDF" falls to the default branch, which shows the same PDF icon as
     * ".pdf".
     */
    public static Drawable getFileIcon(Context context, File file) {
        Drawable drawable;
        switch (file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("."))) {
            case ".pdf":
                drawable = context.getResources().getDrawable(R.drawable.ic_pdf_red);
                break;
            case ".txt":
                drawable = context.getResources().getDrawable(R.drawable.ic_text_orange);
                break;
            case ".vcf":
                drawable = context.getResources().getDrawable(R.drawable.ic_vcf_blue);
                break;
            default:
                drawable = context.getResources().getDrawable(R.drawable.ic_pdf_red);
                break;
        }
        return drawable;
    }

    public static boolean isInternetConnected(Context context) {
        boolean connected = false;
        ConnectivityManager connectivity = null;
        try {
            // Asks the application context first; if that throws, the caller's own context is
            // tried. If both fail, connectivity stays null and the method returns false.
            connectivity = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        try {
            if (connectivity != null) {
                // From API 21 on, only the active network is checked, and a network that is still
                // connecting already counts as connected.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
                    connected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
                } else {
                    NetworkInfo[] info = connectivity.getAllNetworkInfo();
                    if (info != null) {
                        for (NetworkInfo netInfo : info) {
                            // Older APIs scan every network and need one that is fully CONNECTED;
                            // the first match is logged and ends the scan.
                            if (netInfo.getState() == NetworkInfo.State.CONNECTED) {
                                Logger.log("Utils", "isConnectingToInternet: NETWORKNAME=" + netInfo.getTypeName());
                                connected = true;
                                break;
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            // Any failure during the check leaves connected at false.
            e.printStackTrace();
        }
        return connected;
    }

    /**
     * Formats the install and last-update times as day/month/year strings in the default time zone
     * and returns true only when the two days differ. An update made on the same day as the
     * install still gives false; for example, installed on the 1st and updated on the 3rd gives
     * true. If the package lookup fails, sameDate stays true, so the result is false.
     */
    public static boolean isUpdatedAfterInstall(Context context) {
        boolean sameDate = true;
        try {
            long firstInstall = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            long lastUpdate = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
            String installDate = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date(firstInstall));
            String updatedDate = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date(lastUpdate));
            sameDate = installDate.equals(updatedDate);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return !sameDate;
    }

    /**
     * A code above 0 uses startActivityForResult, so the activity gets that request code back when
     * settings close; 0 or a negative code just starts the screen.
     */
    public static void openAppSettings(Activity activity, int code) {
        //Open the specific App Info page:
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        if (code > 0) {
            activity.startActivityForResult(intent, code);
        } else {
            activity.startActivity(intent);
        }
    }

    public static void openPlayStore(Context context) {
        Uri marketUri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        // FLAG_ACTIVITY_NEW_DOCUMENT exists only from API 21, so older versions get the same flags
        // without it.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        } else {
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        try {
            context.startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            // Reached only when no installed app handles the market scheme; the listing then opens
            // as a web page instead.
            context.startActivity(
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + context.getPackageName())));
        }
    }

    /**
     * Sorts in descending order of last-modified time by comparing the second file to the first.
     * Files changed at 200 and 100 come out with 200 first, and equal times compare as 0.
     */
    public static Comparator<SaveFileModel> newestFirst = (o1, o2) -> {
        long k1 = o1.getFile().lastModified();
        long k2 = o2.getFile().lastModified();
        return Long.compare(k2, k1);
    };

    public static void applyStatusBarStyle(Activity activity) {
        // From API 21 the window draws its own status bar background, which lets the status bar
        // color be set to white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(activity.getResources().getColor(R.color.white));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 the light-status-bar flag gives dark status icons on the white bar. This
            // call sets the whole visibility value, so any other system UI flags set earlier are
            // replaced.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @TargetApi(13)
    public static void updateScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // Without a window manager the method returns early, and AppConstants keeps whatever size
        // it held before.
        if (windowManager == null) return;
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();

        display.getSize(size);
        AppConstants.screenWidth = size.x;
        AppConstants.screenHeight = size.y;
    }

    /**
     * The shared text is the message, a blank line and then the app's store link; a chooser titled
     * "Share" lets the user pick the target app.
     */
    public static void shareText(Context context, String msg) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, msg + "\n\nhttps://play.google.com/store/apps/details?id=" + context.getPackageName());
        sendIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(sendIntent, "Share"));
    }

    public static void showNotification(Context context, String channelId, int notificationId, String title, String longText, Intent intent) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) return;

        // FLAG_ONE_SHOT lets this PendingIntent be sent only once; request code 0 is used on every
        // call.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        int color = ContextCompat.getColor(context, R.color.colorPrimary);
        // Channels exist only from API 26. Creating one with an id that already exists leaves its
        // user-visible settings in place, so calling this on every notification is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel channel = new NotificationChannel(channelId, context.getString(R.string.scheduled_notification), NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(context.getString(R.string.scheduled_notification));
            channel.enableLights(true);
            channel.setLightColor(Color.BLUE);
            channel.enableVibration(true);
            channel.setShowBadge(true);
            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, channelId)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(title)
                        .setContentText(longText)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(longText))
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setColor(color)
                        .setContentIntent(pendingIntent);

        // Posting again with the same notificationId replaces the earlier notification that has
        // that id.
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Returns true only when the installer package name reported by the package manager exactly
     * equals one of the listed strings; there is no prefix or partial match. A null installer
     * gives false.
     */
    public static boolean isInstalledFromTrustedStore(Context context) {

        List<String> storeNames = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback",
                "com.sec.android.app.samsungapps", "com.realmestore.app",
                "com.amazon.venezia", "vivo", "xiaomi", "com.heytap.market"));

        String appStore = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return (appStore != null && storeNames.contains(appStore));
    }


}
