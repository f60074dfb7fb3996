/*
 * Plain mutable holder with no BaseCell parent: five strings that start empty and one bitmap that
 * starts null, each read and written through its own getter and setter.
 */
package belritor.com.anticounterfeiting.result;

import android.graphics.Bitmap;

/**
 * Maker's name, website link, logo URL and downloaded logo.
 */
public class CompanyWebsite {

    private String name = "";
    private String link = "";
    /**
     * Only the address as a string; nothing here fetches it, and logo_image stays null until
     * setLogo_image is called.
     */
    private String logo_url = "";
    private String font = "";
    /**
     * Raw string as given; nothing here parses it.
     */
    private String color = "";
    private Bitmap logo_image = null;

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

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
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

    public Bitmap getLogo_image() {
        return logo_image;
    }

    public void setLogo_image(Bitmap logo_image) {
        this.logo_image = logo_image;
    }
}
