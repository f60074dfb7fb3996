/*
 * Tests DBManager's history storage and the Utilities helpers. A bare Activity is stored as
 * current_activity before DBManager is obtained. A second write with an already stored timestamp
 * is dropped, and the first one is kept. clearHistory deletes the rows and the lower-case image
 * files but keeps other files. The timestamp, current-time and hex helpers are checked against
 * fixed expectations.
 */
package belritor.com.anticounterfeiting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StorageRulesTest {

    private DBManager db;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        activity = Robolectric.buildActivity(Activity.class).get();
        ShareData.getInstance().current_activity = activity;
        db = DBManager.getInstance(activity);
    }

    private static HistoryInfo history(String timestamp, String production) {
        HistoryInfo info = new HistoryInfo();
        info.timestamp = timestamp;
        info.production = production;
        return info;
    }

    @Test
    public void aRepeatedTimestampIsDroppedAndCounted() {
        assertEquals(0, db.getHistoryCount());
        // The second write repeats the first timestamp. Only two rows remain, and the kept row is
        // the first write.
        db.writeHistoryInfo(history("20260101000000", "Tea"));
        db.writeHistoryInfo(history("20260101000000", "Oil"));
        db.writeHistoryInfo(history("20260101000001", "Oil"));

        assertEquals(2, db.getHistoryCount());
        assertEquals("Tea", db.queryAllHistories().get(0).production);
    }

    @Test
    public void clearingRemovesTheRowsAndOnlyTheImageFiles() throws Exception {
        db.writeHistoryInfo(history("20260101000000", "Tea"));
        // The case-sensitive checks are placed on purpose: an upper-case .JPG and a name that only
        // contains png are meant to survive the clear.
        String[] names = {"a.jpg", "b.jpeg", "c.bmp", "d.png", "e.gif", "f.JPG", "20260101000000.json", "png.txt"};
        for (String name : names) {
            assertTrue(new File(activity.getFilesDir(), name).createNewFile());
        }

        db.clearHistory();

        assertEquals(0, db.getHistoryCount());
        String[] left = activity.getFilesDir().list();
        Arrays.sort(left);
        // Besides those two, the JSON file survives too, so only files with lower-case image
        // extensions are removed.
        assertArrayEquals(new String[] {"20260101000000.json", "f.JPG", "png.txt"}, left);
    }

    @Test
    public void timeStringsAndHex() {
        // A 14-digit timestamp is split into date and time fields joined by dashes, a space and
        // colons.
        assertEquals("2026-04-17 09:30:05", Utilities.formatTimestampString("20260417093005"));
        String now = Utilities.get_current_time_string();
        // The current time comes back as 14 digits, the first two of which are 20.
        assertTrue(now, now.matches("20\\d{12}"));
        // The expected string starts at the second byte of the array and prints each byte as two
        // upper-case hex digits.
        assertEquals("7F80ABFF", Utilities.bytesToHex(new byte[] {0x00, 0x7F, (byte) 0x80, (byte) 0xAB, (byte) 0xFF}, 5, 1));
    }
}
