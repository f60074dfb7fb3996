/*
 * Holds the data of one company row and passes the type to BaseCell; strings start empty and the
 * logo null, so a cell whose logo was never set returns null from getLogo.
 */
package belritor.com.anticounterfeiting.listview.cell;

import android.graphics.Bitmap;

/**
 * Company row: logo, name and the link that both open.
 */
public class CompanyNameAndLogoCell extends BaseCell {

    /**
     * Null until setLogo; code that draws this cell has to allow for a missing bitmap.
     */
    private Bitmap logo = null;
    private String name = "";
    private String link = "";
    /**
     * Font and color are kept as the raw strings given; nothing here parses them.
     */
    private String font = "";
    private String color = "";

    public CompanyNameAndLogoCell(int type) {
        super(type);
    }

    public Bitmap getLogo() {
        return logo;
    }

    public void setLogo(Bitmap logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
