/*
 * Static values shared app-wide; AppUtils.updateScreenSize fills in the screen size that dialogs
 * are sized from.
 */
package app.util;

public class AppConstants
{
    public static int screenWidth, screenHeight;
    public static String launchedFromNotifKey = "launchedFromNotif";
    public static boolean adFreeFlag = false;
    static String adDataFileName = "adDataFile";
}
