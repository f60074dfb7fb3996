/*
 * Tests the privacy consent dialog that MainActivity shows when it starts. start clears the dialog
 * and toast shadows and then builds a new MainActivity. Preferences survive between starts within
 * one test, so each start shows the effect of the previous one. Agreeing is remembered, and later
 * starts show a confirmation toast instead of the dialog. Exiting finishes the activity and stores
 * sp_privacy as false. A stored sp_version_code of 53 brings the dialog back even when consent is
 * stored as true.
 */
package belritor.com.anticounterfeiting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrivacyConsentTest {

    @Before
    public void setUp() throws Exception {
        AppState.reset();
    }

    private static MainActivity start() {
        // Clearing the shadows means that getLatestDialog and the latest toast refer only to this
        // start. Without it, the null check after the second start would see the first dialog.
        ShadowDialog.reset();
        ShadowToast.reset();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Checks that the key is blue and taps it; returns the screen it opened. */
    private static String tapKey(MainActivity main, TextView tips, int key) {
        Spanned text = (Spanned) tips.getText();
        // The key word is located in the tips text. The span lookups cover its first character,
        // which must carry both a blue colour span and a clickable span.
        int start = text.toString().indexOf(main.getString(key));
        ForegroundColorSpan color = text.getSpans(start, start + 1, ForegroundColorSpan.class)[0];
        assertEquals(main.getResources().getColor(R.color.colorBlue), color.getForegroundColor());
        text.getSpans(start, start + 1, ClickableSpan.class)[0].onClick(tips);
        // Returns the class of the activity that the tap started.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void agreeingIsAskedOnceAndRemembered() {
        MainActivity main = start();
        Dialog dialog = shownDialog();
        TextView tips = dialog.findViewById(R.id.tv_privacy_tips);
        assertEquals(TermsActivity.class.getName(), tapKey(main, tips, R.string.privacy_tips_key1));
        assertEquals(PrivacyPolicyActivity.class.getName(), tapKey(main, tips, R.string.privacy_tips_key2));

        // Enter must hide the dialog and show the confirmed toast.
        dialog.findViewById(R.id.btn_enter).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(main.getString(R.string.confirmed), ShadowToast.getTextOfLatestToast());

        // A second start on the same preferences shows no dialog, only the confirmed toast.
        start();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(main.getString(R.string.confirmed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitClosesTheAppAndAnotherVersionAsksAgain() {
        MainActivity main = start();
        shownDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(main.isFinishing());
        // The default passed here is true, so reading false proves that exit wrote the value.
        assertEquals(false, SPUtil.get(main, "sp_privacy", true));
        shownDialogOnNextStart();

        // Restoring sp_privacy to true is not enough on its own: with sp_version_code stored as
        // 53, the next start still asks.
        SPUtil.put(RuntimeEnvironment.getApplication(), "sp_privacy", true);
        SPUtil.put(RuntimeEnvironment.getApplication(), "sp_version_code", 53L);
        shownDialogOnNextStart();
    }

    /**
     * Expects a showing dialog and no toast at all, which is how a start that asks again differs
     * from a remembered agreement.
     */
    private static void shownDialogOnNextStart() {
        start();
        shownDialog();
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
