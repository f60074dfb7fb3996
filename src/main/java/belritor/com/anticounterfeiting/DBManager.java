/*
 * Is the app's single access point to the scan database. The first call to getInstance opens one
 * writable connection, which every later call shares. The methods insert a login record or history
 * rows, read them back as MobileInfo and HistoryInfo objects, count them, or clear them.
 * clearHistory also deletes image files from the current activity's files directory.
 */
package belritor.com.anticounterfeiting;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class DBManager {

    private DBHelper helper;
    private SQLiteDatabase db;

    private static DBManager instance = null;


    /**
     * The writable database is opened once here and kept open for as long as the singleton lives.
     */
    private DBManager(Context context) {
        helper = new DBHelper(context);
        //因为getWritableDatabase内部调用了mContext.openOrCreateDatabase(mName, 0, mFactory);
        //所以要确保context已初始化,我们可以把实例化DBManager的步骤放在Activity的onCreate里
        db = helper.getWritableDatabase();
    }

    /**
     * Only the first caller's context is used to build the instance, and contexts passed later are
     * ignored.
     */
    public static DBManager getInstance(Context context) {
        if (null == instance) {
            instance = new DBManager(context);
        }
        return instance;
    }

    /**
     * 保存设备信息
     */
    public void addMobileInfo(MobileInfo mobile) {
        try {
            // Values are bound by position in the table's column order. A duplicate DeviceId
            // raises a constraint error that is caught and printed, so the row is not saved and
            // the caller is not told.
            db.execSQL("INSERT INTO MobileInfo VALUES(?, ?, ?, ?, ?)", new Object[]{
                    mobile.DeviceId, mobile.Username, mobile.Password,mobile.Timestamp, mobile.Latest
            });

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

        }
    }

    /**
     * 获取登入信息
     * @return
     */
    public MobileInfo queryMobileInfo() {
        // Only the first row is read, and the method returns null when the table is empty.
        Cursor c = db.rawQuery("SELECT * FROM MobileInfo", null);
        MobileInfo loginfo = null;
        if (c.moveToNext()) {
            loginfo = new MobileInfo();
            loginfo.DeviceId = c.getString(c.getColumnIndex("DeviceId"));
            loginfo.Username = c.getString(c.getColumnIndex("Username"));
            loginfo.Password = c.getString(c.getColumnIndex("Password"));
            loginfo.Timestamp = c.getLong(c.getColumnIndex("Timestamp"));
            loginfo.Latest = c.getLong(c.getColumnIndex("Latest"));
        }
        c.close();
        return loginfo;
    }

    /**
     * 将历史记录插入数据库
     * @param info
     */
    public void writeHistoryInfo(HistoryInfo info) {
        try {
            // A timestamp that already exists breaks the primary key, and the error is only
            // printed.
            db.execSQL("INSERT INTO History VALUES(?, ?)", new Object[]{
                    info.timestamp, info.production
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

        }
    }

    /**
     * Turns every History row into a HistoryInfo and closes the cursor itself. The result is an
     * empty list when there are no rows, and the order is whatever SQLite returns, because the
     * query has no ORDER BY.
     */
    public List<HistoryInfo> queryAllHistories() {
        List<HistoryInfo> histories = new ArrayList<>();
        Cursor cursor = queryHistory();
        while (cursor.moveToNext()) {
            HistoryInfo info = new HistoryInfo();
            info.timestamp = cursor.getString(cursor.getColumnIndex("Timestamp"));
            info.production = cursor.getString(cursor.getColumnIndex("ProductionName"));
            histories.add(info);
        }
        cursor.close();
        return histories;
    }

    /**
     * query all histories, return cursor
     * @return    Cursor
     */
    public Cursor queryHistory() {
        // The caller owns the cursor it gets back and must close it.
        Cursor c = db.rawQuery("SELECT * FROM History", null);
        return c;
    }

    /**
     * 获取历史记录数目
     * @return    历史记录数目
     */
    public int getHistoryCount() {
        int count = 0;
        String sql = "SELECT Count(*) FROM History";
        Cursor c = db.rawQuery(sql, null);
        // COUNT(*) always returns one row, so the count is read from column 0.
        if (c.moveToNext()) {
            count = c.getInt(0);
        }
        c.close();
        return count;
    }

    /**
     * 清除所有历史记录
     */
    public void clearHistory() {
        try {
            db.execSQL("DELETE FROM History");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

        }
        // After the rows are removed, every file in the files directory whose name ends with one
        // of these suffixes is deleted. The match is case-sensitive, so "a.jpg" is deleted but
        // "a.JPG" is not.
        enumAllFileList("jpg");
        enumAllFileList("jpeg");
        enumAllFileList("bmp");
        enumAllFileList("png");
        enumAllFileList("gif");
    }

    public void enumAllFileList(String suffix) {
        // This depends on ShareData.current_activity, which each activity sets in onCreate, and a
        // null value here would throw.
        String local_dir = ShareData.getInstance().current_activity.getFilesDir().getAbsolutePath();
        if (TextUtils.isEmpty(local_dir))
            return;
        File targetDir = new File(local_dir);
        if (!targetDir.exists())
            return;
        if (!targetDir.isDirectory())
            return;
        File[] fileNames = null;
        // With an empty suffix the file list stays null, so nothing is deleted.
        if (!TextUtils.isEmpty(suffix)){
            fileNames = targetDir.listFiles(new DeleteFileFilter(false, suffix));
        }
        if (fileNames != null && fileNames.length > 0) {
            for (File file : fileNames) {
                if (file.isFile()) {
                    // 文件存在
                    if (!file.exists())
                        continue;
                    // The result of delete is ignored, so a file that cannot be removed is skipped
                    // without notice.
                    file.delete();
                }
            }
        }
    }

    /**
     * The flag chooses between matching the start and the end of a name. enumAllFileList always
     * passes false, so files are matched by suffix.
     */
    class DeleteFileFilter implements FilenameFilter {
        private boolean isPrefix = false;
        private String mAffix = "";
        public DeleteFileFilter(boolean p, String affix) {
            isPrefix = p;
            mAffix = affix;
        }
        @Override
        public boolean accept(File dir, String filename) {
            if (isPrefix) {
                return filename.startsWith(mAffix);
            }
            return filename.endsWith(mAffix);
        }
    }

}
