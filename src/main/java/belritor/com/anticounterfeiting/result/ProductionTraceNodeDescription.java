/*
 * Plain holder for a keyword, content and link, all empty strings until set; unlike
 * ProductionDescription it has no color or font.
 */
package belritor.com.anticounterfeiting.result;

/**
 * One keyword and content pair of a trace node.
 */
public class ProductionTraceNodeDescription {

    private String keyword = "";
    private String content = "";
    /**
     * Stored as given, with no URL check.
     */
    private String link = "";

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
}
