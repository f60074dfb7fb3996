/*
 * Plain holder pairing an image address and its link with the bitmap; the two strings start empty
 * and the bitmap null.
 */
package belritor.com.anticounterfeiting.result;

import android.graphics.Bitmap;

/**
 * Product image: its URL, the link it opens and the downloaded bitmap.
 */
public class ProductionImage {

    private String image_url = "";
    private String link = "";
    /**
     * Null until setImage; nothing here downloads from image_url.
     */
    private Bitmap image = null;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }
}
