/*
 * Plain holder for one keyword and content pair with its link, color and font; all five fields
 * start as empty strings and are set one by one.
 */
package belritor.com.anticounterfeiting.result;

/**
 * One keyword and content pair of the product's basic information.
 */
public class ProductionDescription {

    private String keyword = "";
    private String content = "";
    /**
     * Empty until setLink; the setter stores the string as given, with no check that it is a URL.
     */
    private String link = "";
    private String color = "";
    private String font = "";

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
