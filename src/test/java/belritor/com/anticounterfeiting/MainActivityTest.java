/*
 * Checks that MainActivity, under an English configuration and default locale, draws the English
 * images on its header and four buttons, reading back the resource each ImageView's drawable was
 * made from.
 */
package belritor.com.anticounterfeiting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static int imageOf(MainActivity activity, int id) {
        // Returns the drawable's source resource id, so the checks compare ids, not pixels.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    @Config(qualifiers = "en")
    public void startsWithTheEnglishImages() {
        // Sets the Java default locale as well as the resource qualifier; the two are separate
        // settings and the test fixes both.
        Locale.setDefault(Locale.ENGLISH);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(R.drawable.screen_320_en, imageOf(activity, R.id.upper));
        assertEquals(R.drawable.app_button_scan_390_en, imageOf(activity, R.id.scan));
        assertEquals(R.drawable.app_button_history_390_en, imageOf(activity, R.id.history));
        assertEquals(R.drawable.app_button_setting_390_en, imageOf(activity, R.id.setting));
        assertEquals(R.drawable.app_button_help_390_en, imageOf(activity, R.id.help));
    }
}
