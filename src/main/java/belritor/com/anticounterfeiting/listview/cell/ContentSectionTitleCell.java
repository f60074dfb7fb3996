/*
 * List cell carrying a section heading, which stays an empty string until set, alongside the
 * layout type kept by BaseCell.
 */
package belritor.com.anticounterfeiting.listview.cell;

public class ContentSectionTitleCell extends BaseCell {

    private String section_title = "";

    public ContentSectionTitleCell(int type) {
        super(type);
    }

    public String getSectionTitle() {
        return section_title;
    }

    public void setSectionTitle(String section_title) {
        this.section_title = section_title;
    }
}
