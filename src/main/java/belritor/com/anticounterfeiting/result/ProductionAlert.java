/*
 * Plain holder for one alert: keyword, content, link, font and color, each an empty string until
 * its setter is called.
 */
package belritor.com.anticounterfeiting.result;

/**
 * Alert shown in red unless a color is given.
 */
public class ProductionAlert {

    private String keyword = "";
    private String content = "";
    private String link = "";
    private String font = "";
    /**
     * Empty by default; the class applies no red itself, it only stores the string, so the
     * fallback color is chosen wherever the alert is drawn.
     */
    private String color = "";

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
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
