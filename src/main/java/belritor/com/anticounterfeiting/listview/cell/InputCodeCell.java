/*
 * List cell holding a code string that starts empty; setInputCode writes it and getCode reads it.
 */
package belritor.com.anticounterfeiting.listview.cell;

public class InputCodeCell extends BaseCell {

    private String code = "";

    public InputCodeCell(int type) {
        super(type);
    }

    public void setInputCode(String code)  {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
