/*
 * Holds the name and logo of one appendix row and passes the type to BaseCell; the name starts
 * empty.
 */
package belritor.com.anticounterfeiting.listview.cell;

import android.graphics.Bitmap;

/**
 * Closing row naming the system that answered, with its logo.
 */
public class DSCodeAppendixCell extends BaseCell {

    private String name = "";
    /**
     * Stays null unless setLogo is called.
     */
    private Bitmap logo = null;

    public DSCodeAppendixCell(int type) {
        super(type);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Bitmap getLogo() {
        return logo;
    }

    public void setLogo(Bitmap logo) {
        this.logo = logo;
    }
}
