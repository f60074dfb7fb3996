/*
 * Holds the number and title of one help row and passes the type to BaseCell.
 */
package belritor.com.anticounterfeiting.listview.cell;

/**
 * Help row; the number picks what a tap opens.
 */
public class HelpCell extends BaseCell {

    /**
     * 0 until setNumber is called; any int is accepted.
     */
    private int number = 0;
    private String title = "";

    public HelpCell(int type) {
        super(type);
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
