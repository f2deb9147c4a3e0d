/*
 * Value object for one more-apps entry, filled once by the constructor from a parsed server entry;
 * with no setters, its three strings stay fixed and are only read through the getters.
 */
package welravia.editor.photocallerscreen.SplashExit.moreapps;

/**
 * One more-apps entry: its title, logo image url and url.
 */
public class MoreHolder {

    private String title;
    private String logo_img;
    private String url;

    public MoreHolder(String title, String logo_img, String url) {
        this.title = title;
        this.logo_img = logo_img;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getLogo_img() {
        return logo_img;
    }

    public String getUrl() {
        return url;
    }
}
