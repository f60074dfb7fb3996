/*
 * Lists past scans from the database. onCreate registers the activity, sets a localized,
 * back-enabled title, then turns every History row from DBManager into a HistoryListCell and shows
 * the cells through CustomAdpater. The list is built once, so rows added later show up only after
 * the activity is created again.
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
import belritor.com.anticounterfeiting.listview.cell.HistoryListCell;

public class HistoryActivity extends AppCompatActivity {

    private List<BaseCell> cells = null;
    private ListView listView = null;
    private CustomAdpater adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // This is assigned before super.onCreate so that shared code reading current_activity sees
        // this screen.
        ShareData.getInstance().current_activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        String language = Locale.getDefault().getLanguage();

        // The title is set only when an action bar exists, and languages other than zh, en and ja
        // get "History".
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null){
            /*设置Toolbar标题*/
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setHomeButtonEnabled(true);
            if (language.equalsIgnoreCase("zh")) {
                actionbar.setTitle("查询历史");
            }else if (language.equalsIgnoreCase("en")) {
                actionbar.setTitle("History");
            }else if (language.equalsIgnoreCase("ja")) {
                actionbar.setTitle("歴史");
            }else{
                actionbar.setTitle("History");
            }
        }

        cells = getHistories();

        adapter = new CustomAdpater(this, cells);
        listView = findViewById(R.id.history_list);
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps the database row order, because the query does not sort, and returns an empty list
     * when there is no history. Each cell gets the product name, the raw timestamp and a display
     * string built from that timestamp.
     */
    public List<BaseCell> getHistories() {
        List<BaseCell> history_cells = new ArrayList<BaseCell>();

        // The activity context matters here only if this is the first DBManager call, because the
        // singleton keeps its first context.
        List<HistoryInfo> histories = DBManager.getInstance(HistoryActivity.this).queryAllHistories();
        for (int i = 0; i < histories.size(); i++) {
            HistoryInfo hs = histories.get(i);
            HistoryListCell h = new HistoryListCell(CustomAdpater.HISTORY_LIST_CELL);
            h.setName(hs.production);
            h.setTimestamp(hs.timestamp);
            h.setTime_string(Utilities.formatTimestampString(hs.timestamp));
            history_cells.add(h);
        }

        return history_cells;
    }

}
