/*
 * Holds the name, color and font of one product name row and passes the type to BaseCell; all
 * three start empty.
 */
package belritor.com.anticounterfeiting.listview.cell;

/**
 * Product name row with the server's color and font.
 */
public class ProductionNameCell extends BaseCell {

    private String name = "";
    /**
     * Kept as the raw strings given; nothing here parses them.
     */
    private String color = "";
    private String font = "";

    public ProductionNameCell(int type) {
        super(type);
    }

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
