/*
 * Holds the key, content, link, color and font of one alert row and passes the type to BaseCell;
 * all five start as empty strings.
 */
package belritor.com.anticounterfeiting.listview.cell;

/**
 * Alert row; an empty color keeps the red text.
 */
public class ProductionAlertCell extends BaseCell {

    private String key = "";
    private String content = "";
    private String link = "";
    /**
     * Empty by default; the setter stores any string as given, so passing null replaces the empty
     * default with null.
     */
    private String color = "";
    private String font = "";

    public ProductionAlertCell(int type) {
        super(type);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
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
