/*
 * Plain holder for the result text with its font and color; all three start as empty strings.
 */
package belritor.com.anticounterfeiting.result;

/**
 * Serial verification answer. The result starts empty, which hides its row.
 */
public class VerifyResult {

    private String result = "";
    /**
     * Font and color are stored as the raw strings given, with no parsing.
     */
    private String font = "";
    private String color = "";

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
