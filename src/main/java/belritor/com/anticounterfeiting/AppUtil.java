package belritor.com.anticounterfeiting;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Reads facts of the installed package.
 */
public class AppUtil {

    /**
     * The version code of this package as installed, or 0 when the package cannot be read.
     */
    public static long getAppVersionCode(Context context) {
        long appVersionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appVersionCode;
    }
}
