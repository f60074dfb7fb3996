/*
 * Shows the settings screen as a list of BaseCell items rendered by CustomAdpater, here a single
 * SettingCell carrying the stored history count. The action bar gets an up button, which closes
 * the screen, and a title in the device language.
 */
package belritor.com.anticounterfeiting;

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
import belritor.com.anticounterfeiting.listview.cell.SettingCell;

public class SettingActivity extends AppCompatActivity {

    private List<BaseCell> cells = null;
    private ListView listView = null;
    private CustomAdpater adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers this screen as the current activity in the shared state.
        ShareData.getInstance().current_activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();

        ActionBar action_bar = getSupportActionBar();
        if(action_bar != null){
            action_bar.setDisplayHomeAsUpEnabled(true);
            action_bar.setHomeButtonEnabled(true);
            // The title follows the locale language, with English for any other language.
            if(lang.equalsIgnoreCase("zh")){
                action_bar.setTitle("设置");
            }else if(lang.equalsIgnoreCase("en")){
                action_bar.setTitle("Setting");
            }else if(lang.equalsIgnoreCase("ja")){
                action_bar.setTitle("設定");
            }else{
                action_bar.setTitle("Setting");
            }
        }

        cells = getSettingCells();
        adapter = new CustomAdpater(SettingActivity.this,cells);
        listView = findViewById(R.id.setting_list);
        listView.setAdapter(adapter);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen; the event still goes to the superclass, whose result is
        // returned.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds one SettingCell of type SETTING_LIST_CELL holding the history count from DBManager,
     * so the count reflects the database as it was when onCreate ran.
     */
    public List<BaseCell> getSettingCells(){
        List<BaseCell> cells = new ArrayList<BaseCell>();
        SettingCell cell = new SettingCell(CustomAdpater.SETTING_LIST_CELL);
        cell.setHistory_count(DBManager.getInstance(this).getHistoryCount());
        cells.add(cell);
        return cells;
    }
}
