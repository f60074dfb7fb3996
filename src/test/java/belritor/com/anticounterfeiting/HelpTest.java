/*
 * Drives the help, terms and privacy screens under Robolectric. Each test resets the app
 * singletons, sets a default locale to choose the language, builds the activity and checks either
 * the help list rows or the URL each WebView loaded, opening that URL from the assets to prove the
 * page is bundled.
 */
package belritor.com.anticounterfeiting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    /**
     * Captured when the test instance is made, before any test changes it, so tearDown can restore
     * it.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        // help_number is read from ShareData below, so a value left by another test must not leak
        // in.
        AppState.reset();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    /** The page a screen's WebView shows, after checking that the app bundles it. */
    private static String shownPage(Activity activity) throws Exception {
        String url = shadowOf((WebView) activity.findViewById(R.id.help_view)).getLastLoadedUrl();
        // Strips the asset URL prefix to get the path inside assets; open throws if the page is
        // not bundled, and read() is -1 on an empty file, so an empty page fails too.
        try (InputStream page = activity.getAssets().open(url.replace("file:///android_asset/", ""))) {
            assertTrue(page.read() > 0);
        }
        return url;
    }

    private static Intent tapRow(HelpActivity help, int position) {
        ListView list = help.findViewById(R.id.help_list);
        // Builds the row view fresh from the adapter, clicks its title and returns the intent that
        // click started, or null if none.
        list.getAdapter().getView(position, null, list).findViewById(R.id.help_title).performClick();
        return shadowOf(help).getNextStartedActivity();
    }

    @Test
    public void helpRowsOpenThePagesOfTheLanguageAndThePolicy() throws Exception {
        Locale.setDefault(Locale.JAPAN);
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ListView list = help.findViewById(R.id.help_list);
        // Four rows: the help pages at positions 0 and 1, the version row at 2 and the policy row
        // at 3.
        assertEquals(4, list.getAdapter().getCount());
        View version = list.getAdapter().getView(2, null, list);
        assertEquals("Current version 5.4", ((TextView) version.findViewById(R.id.help_title)).getText().toString());

        Intent second = tapRow(help, 1);
        assertEquals(2, ShareData.getInstance().help_number);
        HelpWebActivity page = Robolectric.buildActivity(HelpWebActivity.class, second).setup().get();
        assertEquals("file:///android_asset/help2/help2_jp.html", shownPage(page));

        // The locale changes after the list was built; the page for row 0 follows the locale when
        // its page activity starts, here the page without a language suffix.
        Locale.setDefault(Locale.CHINA);
        page = Robolectric.buildActivity(HelpWebActivity.class, tapRow(help, 0)).setup().get();
        assertEquals("file:///android_asset/help1/help1.html", shownPage(page));

        assertEquals(PrivacyPolicyActivity.class.getName(), tapRow(help, 3).getComponent().getClassName());
    }

    @Test
    public void termsAndPolicyShowTheirPagesAndCloseByUp() throws Exception {
        Locale.setDefault(Locale.ENGLISH);
        AppCompatActivity terms = Robolectric.buildActivity(TermsActivity.class).setup().get();
        assertEquals("Terms of Service", terms.getSupportActionBar().getTitle());
        assertEquals("file:///android_asset/terms.html", shownPage(terms));
        shadowOf(terms).clickMenuItem(android.R.id.home);
        assertTrue(terms.isFinishing());

        AppCompatActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertEquals("Privacy Policy", policy.getSupportActionBar().getTitle());
        assertEquals("file:///android_asset/privacy.html", shownPage(policy));
        shadowOf(policy).clickMenuItem(android.R.id.home);
        assertTrue(policy.isFinishing());
    }
}
