/*
 * List cell holding one timestamp string, empty until set; the constructor's type is stored by
 * BaseCell.
 */
package belritor.com.anticounterfeiting.listview.cell;

public class HistoryTimestampCell extends BaseCell{
    String timestamp = "";
    public HistoryTimestampCell(int type) {
        super(type);
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
