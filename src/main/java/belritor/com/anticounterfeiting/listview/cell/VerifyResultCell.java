/*
 * Holds the result text, font and color of one row and passes the type to BaseCell; each starts as
 * an empty string.
 */
package belritor.com.anticounterfeiting.listview.cell;

/**
 * Serial verification answer row.
 */
public class VerifyResultCell extends BaseCell {

    /**
     * Empty until setResult; the setter accepts any string.
     */
    private String result = "";
    private String font = "";
    private String color = "";

    public VerifyResultCell(int type) {
        super(type);
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
