/*
 * Builds a device identity from a time string, the brand and model with spaces removed, and epoch
 * milliseconds, and uses it as both id and username.
 */
package belritor.com.anticounterfeiting;

import android.os.Build;

import java.util.Calendar;

public class MobileInfo {
    public String DeviceId;
    public String Password;
    public long Timestamp;
    public long Latest;
    private static int CONNECT_TIMEOUT = 10000;
    public String Username;

    public MobileInfo() {
    }

    public boolean initMobileInfoFromNetwork() {
        String brand = android.os.Build.BRAND.replaceAll(" ", "");
        String model = android.os.Build.MODEL.replaceAll(" ", "");

        DeviceId = Utilities.get_current_time_string() + brand + model
                + Long.valueOf(Calendar.getInstance().getTimeInMillis()).toString();
        Username = DeviceId;
        Password = " ";
        // Latest and Timestamp share one reading; the method always returns true.
        Latest = Timestamp = Utilities.get_current_time_long();
        return true;
    }
}
