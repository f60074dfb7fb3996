/*
 * Holds the bitmap and link of one picture row and passes the type to BaseCell.
 */
package belritor.com.anticounterfeiting.listview.cell;

import android.graphics.Bitmap;

/**
 * Product image row; the bitmap is null when the download failed.
 */
public class PictureCell extends BaseCell {

    private Bitmap picture = null;
    /**
     * Starts empty rather than null, so callers can test it with isEmpty.
     */
    private String link = "";

    public PictureCell(int type) {
        super(type);
    }

    public Bitmap getPicture() {
        return picture;
    }

    public void setPicture(Bitmap picture) {
        this.picture = picture;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
