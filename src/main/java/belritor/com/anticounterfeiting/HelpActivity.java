/*
 * Shows a list of help entries, with titles chosen from the device language. onCreate registers
 * the activity in ShareData, sets a localized, back-enabled action bar, and binds the four cells
 * from getHelpCell to the list through CustomAdpater. Tapping the home arrow closes the screen.
 */
package belritor.com.anticounterfeiting;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import belritor.com.anticounterfeiting.listview.adapter.CustomAdpater;
import belritor.com.anticounterfeiting.listview.cell.BaseCell;
import belritor.com.anticounterfeiting.listview.cell.HelpCell;

public class HelpActivity extends AppCompatActivity {

    private List<BaseCell> cells = null;
    private ListView listView = null;
    private CustomAdpater adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // This is set before super.onCreate so that shared code reading current_activity, such as
        // DBManager.enumAllFileList, finds this screen.
        ShareData.getInstance().current_activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // This is a language code such as "zh", "en" or "ja". Other languages fall through to the
        // English title.
        String language = Locale.getDefault().getLanguage();

        ActionBar actionbar = getSupportActionBar();
        // The action bar can be null when the theme has none, and then no title is set.
        if (actionbar != null){
            /*设置Toolbar标题*/
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setHomeButtonEnabled(true);
            if (language.equalsIgnoreCase("zh")) {
                actionbar.setTitle("帮助");
            }else if (language.equalsIgnoreCase("en")) {
                actionbar.setTitle("Help");
            }else if (language.equalsIgnoreCase("ja")) {
                actionbar.setTitle("ヘルプ");
            }else{
                actionbar.setTitle("Help");
            }
        }

        cells = getHelpCell();
        adapter = new CustomAdpater(this, cells);
        listView = findViewById(R.id.help_list);
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The activity finishes but still returns the superclass result, so other menu handling is
        // not skipped.
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds four help cells numbered 1 to 4. Each title starts in Chinese and is replaced only
     * for "en" or "ja", so other languages keep the Chinese text, unlike the action bar title,
     * which falls back to English.
     */
    public List<BaseCell> getHelpCell() {
        List<BaseCell> helpCells = new ArrayList<BaseCell>();
        String language = Locale.getDefault().getLanguage();

        HelpCell supportType = new HelpCell(CustomAdpater.HELP_LIST_CELL);
        supportType.setNumber(1);
        supportType.setTitle("能够被识别的二维码类型");
        if (language.equalsIgnoreCase("en")) {
            supportType.setTitle("Recognized code pattern");
        }else if (language.equalsIgnoreCase("ja")) {
            supportType.setTitle("認識されたコードパターン");
        }
        helpCells.add(supportType);

        HelpCell onlySupport = new HelpCell(CustomAdpater.HELP_LIST_CELL);
        onlySupport.setNumber(2);
        onlySupport.setTitle("只扫指定的二维码？");
        if (language.equalsIgnoreCase("en")) {
            onlySupport.setTitle("Recoginze the specified barcode");
        }else if (language.equalsIgnoreCase("ja")) {
            onlySupport.setTitle("指定されたコードをスキャンする");
        }
        helpCells.add(onlySupport);

        HelpCell versionHelp = new HelpCell(CustomAdpater.HELP_LIST_CELL);
        versionHelp.setNumber(3);
        String version = "当前版本 未知";
        try {
            // Reads this app's own package info. If that fails, the catch keeps an "unknown"
            // version text.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // Example: a versionName of "5.4" gives "当前版本 5.4", or "Current version 5.4" for
            // English or Japanese.
            version = "当前版本" + " " + packageInfo.versionName;
            if (language.equalsIgnoreCase("en")) {
                version = "Current version" + " " + packageInfo.versionName;
            }else if (language.equalsIgnoreCase("ja")) {
                version = "Current version" + " " + packageInfo.versionName;
            }
        } catch (Exception e) {
            if (language.equalsIgnoreCase("en")) {
                version = "Current version unknown";
            }else if (language.equalsIgnoreCase("ja")) {
                version = "Current version unknown";
            }
        }
        versionHelp.setTitle(version);
        helpCells.add(versionHelp);

        HelpCell privacyHelp = new HelpCell(CustomAdpater.HELP_LIST_CELL);
        privacyHelp.setNumber(4);
        privacyHelp.setTitle("隐私保护指引");
        if (language.equalsIgnoreCase("en")) {
            privacyHelp.setTitle("Privacy Policy");
        }else if (language.equalsIgnoreCase("ja")) {
            privacyHelp.setTitle("Privacy Policy");
        }
        helpCells.add(privacyHelp);

        return helpCells;
    }

}
