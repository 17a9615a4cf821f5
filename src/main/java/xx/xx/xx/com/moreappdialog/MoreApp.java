/*
 * A value object for one more-apps entry, filled by CommonMethod.appArr from one index of the
 * Utils arrays. Its four strings are fixed at construction and read back only through the getters.
 */
package xx.xx.xx.com.moreappdialog;

/** One app that the more-apps overlay offers: url is its package name, banner a drawable name. */
public class MoreApp {
    private final String appName;
    private final String banner;
    private final String url;
    private final String des;

    public MoreApp(String appName, String banner, String url, String des) {
        this.appName = appName;
        this.banner = banner;
        this.url = url;
        this.des = des;
    }

    public String getAppName() {
        return appName;
    }

    public String getBanner() {
        return banner;
    }

    public String getUrl() {
        return url;
    }

    public String getDes() {
        return des;
    }
}
