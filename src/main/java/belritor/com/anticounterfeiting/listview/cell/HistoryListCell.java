package belritor.com.anticounterfeiting.listview.cell;

/**
 * History row: product name, the raw timestamp that names the saved answer, and its formatted form.
 */
public class HistoryListCell extends BaseCell {

    private String name = "";
    private String timestamp = "";
    private String time_string = "";

    public HistoryListCell(int type) {
        super(type);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTime_string() {
        return time_string;
    }

    public void setTime_string(String time_string) {
        this.time_string = time_string;
    }
}
