package belritor.com.anticounterfeiting;

import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app in its host: Robolectric launches MainActivity, and this prints what the main
 * screen shows and the server list it loaded. Not a test (the default test run leaves it out);
 * README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchMainActivity {

    @Test
    public void launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("== Main screen");
        for (int id : new int[] {R.id.upper, R.id.scan, R.id.history, R.id.setting, R.id.help}) {
            int image = shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
            System.out.println(activity.getResources().getResourceEntryName(id) + ": "
                    + activity.getResources().getResourceEntryName(image));
        }
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("privacy dialog: " + activity.getString(R.string.privacy_tips));
        }
        System.out.println("== Server list");
        for (ServerList server : ShareData.getInstance().server_list) {
            System.out.println(server.getId() + "  " + server.getUri() + "  " + server.getVerify() + "  "
                    + server.getDescription());
        }
    }
}
