/*
 * Runs the history and settings screens on a query made by ResultTest.scan, which needs the
 * replacement server. AsyncTask work runs inline, so each step's database and file changes are
 * done before the next line checks them. One test replays a saved answer and checks that nothing
 * new is saved; the other clears history through settings, which removes the saved images and
 * restarts the screen with a zero count.
 */
package belritor.com.anticounterfeiting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Needs the server replacement running (stubs/with-replacement.sh). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FileBitmapFactory.class)
public class HistoryAndSettingsTest {

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        // Runs every AsyncTask on the calling thread, so background loads finish before execute
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View settingRow(SettingActivity settings) {
        ListView list = settings.findViewById(R.id.setting_list);
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void historyReplaysASavedQueryWithoutSavingItAgain() {
        // a query saved at an earlier time, so that saving it again would add a row
        ResultActivity result = ResultTest.scan("code=GT250");
        // The scan saved one answer file named by its timestamp; renaming it and moving the
        // History row to the same earlier stamp keeps file and row matched, so saving again would
        // show as a second row or file.
        File[] answers = result.getFilesDir().listFiles((dir, name) -> name.endsWith(".json"));
        assertTrue(answers[0].renameTo(new File(result.getFilesDir(), "20250102030405.json")));
        new DBHelper(result).getWritableDatabase().execSQL("UPDATE History SET Timestamp = ?",
                new Object[] {"20250102030405"});

        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.history_list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Jasmine green tea, 250 g", text(row, R.id.production_name));
        assertEquals("2025-01-02 03:04:05", text(row, R.id.query_time));
        assertEquals(">>", text(row, R.id.nothing));

        row.performClick();
        // The tap marks the shared state as a history replay before finishing and starting the
        // result screen.
        assertEquals(ShareData.HISTORY_QUERY, ShareData.getInstance().state);
        assertTrue(history.isFinishing());
        Intent started = shadowOf(history).getNextStartedActivity();
        ResultActivity replay = ResultTest.showResult(started);
        int[] types = ResultTest.rowTypes(replay);
        // Row type 0 comes first, and that row carries the earlier verification time.
        assertEquals(0, types[0]);
        assertEquals("You have verified it at 2025-01-02 03:04:05",
                text(ResultTest.row(replay, 0), R.id.history_timestamp));
        // No row of type 9 may appear in the replay.
        for (int type : types) {
            assertFalse(type == 9);
        }
        // Still one history row and one answer file, so the replay saved nothing.
        assertEquals(1, DBManager.getInstance(replay).getHistoryCount());
        assertEquals(1, replay.getFilesDir().list((dir, name) -> name.endsWith(".json")).length);
    }

    @Test
    public void settingsClearTheHistoryAndItsImages() {
        ResultActivity result = ResultTest.scan("code=GT250");
        File files = result.getFilesDir();
        // The scan left two PNG images in the files directory.
        assertEquals(2, files.list((dir, name) -> name.endsWith(".png")).length);

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("1", text(settingRow(settings), R.id.history_count));
        // Tapping the count clears the history and its images, then the screen finishes and starts
        // itself again.
        settingRow(settings).findViewById(R.id.history_count).performClick();
        assertEquals(0, DBManager.getInstance(settings).getHistoryCount());
        assertEquals(0, files.list((dir, name) -> name.endsWith(".png")).length);
        assertTrue(settings.isFinishing());

        SettingActivity reopened = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("0", text(settingRow(reopened), R.id.history_count));
        assertEquals("Clear history", text(settingRow(reopened), R.id.history_description));
        // A tap on the description with nothing saved still restarts the screen, which keeps
        // showing 0.
        settingRow(reopened).findViewById(R.id.history_description).performClick();
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(reopened).getNextStartedActivity()).setup().get();
        assertEquals("0", text(settingRow(again), R.id.history_count));
    }
}
