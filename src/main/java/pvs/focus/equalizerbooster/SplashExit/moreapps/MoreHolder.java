package pvs.focus.equalizerbooster.SplashExit.moreapps;

/**
 * One of the maker's apps: its name, its store link and its icon's url.
 */
public class MoreHolder {
    private final String name, link, icon;

    public MoreHolder(String name, String link, String icon) {
        this.name = name;
        this.link = link;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public String getIcon() {
        return icon;
    }
}
