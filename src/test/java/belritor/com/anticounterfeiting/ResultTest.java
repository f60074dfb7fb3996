/*
 * Tests ResultActivity's scan and verify flows against a reachable server. setUp runs AsyncTask
 * work inline, and showResult idles the main looper so the task's result is applied before any
 * assertion runs. scan puts the query and SCAN_QUERY state into the ShareData singleton, which the
 * activity reads instead of an intent. The row, rowTypes and clickAndGetStarted helpers read the
 * list adapter, and count queries the app database directly. Across the tests, the shown rows,
 * saved files and history, link handling, serial verification and optional-field parsing are all
 * checked.
 */
package belritor.com.anticounterfeiting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import belritor.com.anticounterfeiting.listview.adapter.CustomAdpater;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Needs the server replacement running (stubs/with-replacement.sh). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FileBitmapFactory.class)
public class ResultTest {

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        // The query task runs at once instead of on a pool thread; its result still comes back
        // through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static ResultActivity showResult(Intent intent) {
        ResultActivity activity = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        // The task's result arrives as a main-looper message. Without idling, the list would still
        // be empty when the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static ResultActivity scan(String scanned) {
        // The query and state are handed over through the singleton, so the activity is built with
        // a null intent.
        ShareData.getInstance().query_parameters = scanned;
        ShareData.getInstance().state = ShareData.SCAN_QUERY;
        return showResult(null);
    }

    static int[] rowTypes(ResultActivity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.list)).getAdapter();
        // Collects the adapter's view type for each position; the type numbers identify the row
        // kinds in order.
        int[] types = new int[adapter.getCount()];
        for (int i = 0; i < types.length; i++) {
            types[i] = adapter.getItemViewType(i);
        }
        return types;
    }

    static View row(ResultActivity activity, int position) {
        ListView list = activity.findViewById(R.id.list);
        // A null convertView makes the adapter build a fresh row on each call, so clicks act on a
        // newly bound view for that position.
        return list.getAdapter().getView(position, null, list);
    }

    static Intent clickAndGetStarted(ResultActivity activity, int position, int viewId) {
        row(activity, position).findViewById(viewId).performClick();
        // Returns null when the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    static int count(String sql) {
        // try-with-resources closes the cursor. The helper reads column 0 of the first row, which
        // suits COUNT queries.
        try (Cursor c = new DBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void scanResultShowsTheRowsInOrderAndIsSaved() {
        ResultActivity activity = scan("code=GT250");

        // image, name, company, alert, input code, basic information (3), trace (2 nodes), appendix
        assertArrayEquals(new int[] {1, 3, 2, 13, 9, 4, 5, 5, 5, 4, 4, 5, 5, 4, 5, 8}, rowTypes(activity));
        // One scan leaves two PNG images and one JSON file in internal storage, plus one history
        // row.
        File files = activity.getFilesDir();
        assertEquals(2, files.list((dir, name) -> name.endsWith(".png")).length);
        assertEquals(1, files.list((dir, name) -> name.endsWith(".json")).length);
        assertEquals("Jasmine green tea, 250 g", DBManager.getInstance(activity).queryAllHistories().get(0).production);
        assertEquals(1, count("SELECT COUNT(*) FROM MobileInfo"));
        String deviceId = ShareData.getInstance().mobile.DeviceId;

        // A repeated scan must reuse the single MobileInfo row and keep the same device id.
        scan("code=GT250");
        assertEquals(1, count("SELECT COUNT(*) FROM MobileInfo"));
        assertEquals(deviceId, ShareData.getInstance().mobile.DeviceId);
    }

    @Test
    public void rowLinksOpenTheirAddresses() {
        ResultActivity activity = scan("code=GT250");

        // By position: 0 is the image, 2 the company, 3 the alert, 6 and 7 basic-information rows,
        // 14 a trace node and 15 the appendix.
        assertEquals("https://tea.vendor.example/jasmine", clickAndGetStarted(activity, 0, R.id.picture).getDataString());
        assertEquals("https://tea.vendor.example", clickAndGetStarted(activity, 2, R.id.company_name).getDataString());
        assertEquals("https://tea.vendor.example", clickAndGetStarted(activity, 2, R.id.logo).getDataString());
        assertEquals("https://tea.vendor.example/storage", clickAndGetStarted(activity, 3, R.id.alert_content).getDataString());
        Intent harvest = clickAndGetStarted(activity, 7, R.id.production_content);
        assertEquals(Intent.ACTION_VIEW, harvest.getAction());
        assertEquals("https://tea.vendor.example/harvest", harvest.getDataString());
        // Row 6 has no link, so tapping it starts nothing.
        assertNull(clickAndGetStarted(activity, 6, R.id.production_content));
        assertEquals("https://tea.vendor.example/plant", clickAndGetStarted(activity, 14, R.id.production_content).getDataString());
        assertEquals("http://home.vendor.example", clickAndGetStarted(activity, 15, R.id.dscode_logo).getDataString());
        assertEquals("http://home.vendor.example", clickAndGetStarted(activity, 15, R.id.dscode_company).getDataString());

        ResultActivity oil = scan("code=SO1L");
        Intent mail = clickAndGetStarted(oil, 2, R.id.company_name);
        assertEquals("mailto:care@oil.vendor.example", mail.getDataString());
        // Mail links get FLAG_ACTIVITY_NEW_TASK.
        assertTrue((mail.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // With checkActivities on, starting an activity that nothing resolves throws. The app then
        // shows the download toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        row(oil, 2).findViewById(R.id.company_name).performClick();
        assertEquals("No matching apps package, please download and install", ShadowToast.getTextOfLatestToast());

        // links without a scheme go the same way as any other scheme
        ResultActivity rice = scan("code=RC5K");
        assertArrayEquals(new int[] {3, 13, 4, 5, 8}, rowTypes(rice));
        row(rice, 1).findViewById(R.id.alert_content).performClick();
        row(rice, 3).findViewById(R.id.production_content).performClick();
        // The count of 3 is the oil toast plus one toast for each of the two scheme-less links
        // tapped here.
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void serialIsVerifiedFromTheButtonOrTheKeyboard() {
        ResultActivity activity = scan("code=GT250");
        View input = row(activity, 4);
        ((EditText) input.findViewById(R.id.input_code)).setText("GT-1003");
        // Confirm copies the typed serial into the singleton, switches the state to VERIFY_ACTION,
        // finishes, and starts a new ResultActivity. showResult builds that activity from the
        // started intent.
        input.findViewById(R.id.confirm).performClick();
        assertEquals("GT-1003", ShareData.getInstance().serial);
        assertEquals(ShareData.VERIFY_ACTION, ShareData.getInstance().state);
        assertTrue(activity.isFinishing());

        ResultActivity verified = showResult(shadowOf(activity).getNextStartedActivity());
        // In the verified result, position 4 holds the answer and the input moves to position 5.
        // The answer's colour and bold style come from the server reply.
        assertEquals(CustomAdpater.VERIFY_RESULT_CELL, rowTypes(verified)[4]);
        TextView answer = row(verified, 4).findViewById(R.id.verify_result);
        assertEquals("Genuine: serial GT-1003 is checked for the first time.", answer.getText().toString());
        assertEquals(Color.parseColor("#2E7D32"), answer.getCurrentTextColor());
        assertEquals(Typeface.BOLD, answer.getTypeface().getStyle());

        EditText code = row(verified, 5).findViewById(R.id.input_code);
        code.setText("GT-9999");
        // IME_ACTION_DONE on the code field takes the same path as the confirm button.
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ResultActivity rejected = showResult(shadowOf(verified).getNextStartedActivity());
        TextView rejection = row(rejected, 4).findViewById(R.id.verify_result);
        assertEquals("Not genuine: serial \"GT-9999\" is not one of this product's.", rejection.getText().toString());
    }

    @Test
    public void answersParseWithOptionalFieldsAbsentAndStylesApplied() throws Exception {
        ResultActivity tea = scan("code=GT250");
        TextView name = row(tea, 1).findViewById(R.id.production_name);
        assertEquals(Color.parseColor("#2E7D32"), name.getCurrentTextColor());
        assertEquals(Typeface.BOLD, name.getTypeface().getStyle());
        TextView alert = row(tea, 3).findViewById(R.id.alert_content);
        assertEquals(Color.parseColor("#C62828"), alert.getCurrentTextColor());
        assertEquals(Typeface.ITALIC, alert.getTypeface().getStyle());

        // no alert, serials or trace: no alert, input or trace rows
        ResultActivity oil = scan("code=SO1L");
        assertArrayEquals(new int[] {1, 3, 2, 4, 5, 8}, rowTypes(oil));
        assertEquals("Sunflower oil, 1 l", ((TextView) row(oil, 1).findViewById(R.id.production_name)).getText().toString());
        // the oil maker's logo is its own, though its file name is the tea maker's
        ImageView logo = row(oil, 2).findViewById(R.id.logo);
        // getCreatedFromPath gives the file the bitmap was decoded from. Its bytes are compared
        // with the image the server holds for the oil maker.
        String cached = shadowOf(((BitmapDrawable) logo.getDrawable()).getBitmap()).getCreatedFromPath();
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/images/oil/logo.png")), Files.readAllBytes(Paths.get(cached)));

        // a result other than "ok" shows no rows and saves nothing
        int saved = DBManager.getInstance(oil).getHistoryCount();
        ResultActivity unknown = scan("code=NOPE");
        assertNull(((ListView) unknown.findViewById(R.id.list)).getAdapter());
        // The latest dialog must already be dismissed, and the result object is still stored even
        // though no list is built.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(saved, DBManager.getInstance(oil).getHistoryCount());
        assertNotNull(ShareData.getInstance().result);
    }
}
