/*
 * Plain holder for a product name with its color and font, all three empty strings until set.
 */
package belritor.com.anticounterfeiting.result;

/**
 * Product name with optional color and font.
 */
public class ProductName {

    private String name = "";
    /**
     * Stored as given, with no parsing or checks on the format.
     */
    private String color = "";
    private String font = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }
}
