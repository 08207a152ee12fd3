/*
 * Stand-in for the app's ad loader (app.common.lib.util.AdManager) over an ad network that is not
 * rebuilt here: a load finds no ad, so AdConfig's ready flags stay false.
 */
package app.common.lib.util;

import android.content.Context;

public class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    public static AdManager get(Context context) {
        return INSTANCE;
    }

    public void loadAds(boolean fromStore, boolean refresh, boolean canRequestAds) {
    }
}
