/*
 * List cell holding a result string, empty by default, plus the layout type kept by BaseCell.
 */
package belritor.com.anticounterfeiting.listview.cell;

public class QueryResultCell extends BaseCell {

    private String result = "";

    public QueryResultCell(int type) {
        super(type);
    }

    public void setResult(String result)  {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
