/*
 * List cell carrying a history count, zero until set, plus the layout type kept by BaseCell.
 */
package belritor.com.anticounterfeiting.listview.cell;

public class SettingCell extends BaseCell {

    private int history_count = 0;
    public SettingCell(int type) {
        super(type);
    }

    public int getHistory_count() {
        return history_count;
    }

    public void setHistory_count(int history_count) {
        this.history_count = history_count;
    }
}
