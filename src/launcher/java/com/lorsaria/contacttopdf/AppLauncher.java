package com.lorsaria.contacttopdf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.startup.InitializationProvider;

import com.android.providers.contacts.ContactsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: runs the app in Robolectric as a phone would. It does the host's part and no more:
 * the manifest's content providers and the contacts, the sticky connectivity broadcast, the
 * launcher activity, the clock until the splash opens the next screen, then that screen. It prints
 * the texts the screen shows and saves its screenshot as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /**
     * What a phone does before the app's first screen: installs the content providers that the
     * manifest declares (Robolectric does not) and the contacts provider, and has the sticky
     * connectivity broadcast that every new receiver is handed.
     */
    public static void startHost(Context context) {
        Robolectric.setupContentProvider(InitializationProvider.class, context.getPackageName() + ".androidx-startup");
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, context.getPackageName() + ".lifecycle-process");
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        context.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Starts the activity an intent names, as the system does.
     */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        startHost(context);
        ContactsProvider.addContact(context.getContentResolver(), "Ada Lovelace", "+44 20 7946 0018");
        ContactsProvider.addContact(context.getContentResolver(), "Alan Turing", "(555) 010-9999", "555-010-1234");
        ContactsProvider.addContact(context.getContentResolver(), "Grace Hopper", "+1 202 555 0147");

        Activity splash = start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        Intent next = null;
        for (int second = 0; next == null && second < 60; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            next = shadowOf(splash).getNextStartedActivity();
        }
        Activity screen = start(next);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
