package app.util;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Where the exports are written and listed, and the stored copy of the ad server's response. Both
 * export folders lie under the FileProvider's paths (res/xml/provider_paths.xml).
 */
public class StorageHelper {

    private static final String OUTPUT_FOLDER = "ContactBackup";

    /**
     * From Android 11 on: a folder in the app's external files area, made when missing.
     */
    public static String getOutputDirPath(Context context) {
        File dir = new File(context.getExternalFilesDir(null), OUTPUT_FOLDER);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Before Android 11: a folder on external storage, made when missing.
     */
    public static File getOutputDir(Context context) {
        File dir = new File(Environment.getExternalStorageDirectory(), OUTPUT_FOLDER);
        dir.mkdirs();
        return dir;
    }

    public static void saveAdResponse(Context context, String json) {
        try (FileOutputStream out = context.openFileOutput(AppConstants.adDataFileName, Context.MODE_PRIVATE)) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored response, or null when none is stored.
     */
    public static String getAdResponse(Context context) {
        try (FileInputStream in = context.openFileInput(AppConstants.adDataFileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public static void clearAds(Context context) {
        context.deleteFile(AppConstants.adDataFileName);
    }
}
