/*
 * Creates the SQLite file that holds scan history and a device login record. Version 1 builds two
 * tables in onCreate.
 */
package belritor.com.anticounterfeiting;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "scan_history.db";
    private final static int DATABASE_VERSION = 1;


    public DBHelper(Context context) {
        //CursorFactory设置为null,使用默认值
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    //数据库第一次被创建时onCreate会被调用
    @Override
    public void onCreate(SQLiteDatabase db) {

        // Timestamp text is the primary key, so a second scan saved with the same timestamp string
        // is rejected.
        String create_history_sql = "CREATE TABLE IF NOT EXISTS History" + " (Timestamp VARCHAR PRIMARY KEY, ProductionName VARCHAR)";
        db.execSQL(create_history_sql);
        // There is one row per DeviceId. The column order here is the order
        // DBManager.addMobileInfo relies on when it inserts values by position.
        String create_mobile_info_sql =  "CREATE TABLE IF NOT EXISTS MobileInfo" +"(" + "DeviceId VARCHAR PRIMARY KEY, "
                + "Username VARCHAR, " + "Password VARCHAR, " + "Timestamp INTEGER, " + "Latest INTEGER)";
        db.execSQL(create_mobile_info_sql);

    }


    //如果DATABASE_VERSION值被改变,系统发现现有数据库版本不同,即会调用onUpgrade
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("ALTER TABLE person ADD COLUMN other STRING");
    }

}
