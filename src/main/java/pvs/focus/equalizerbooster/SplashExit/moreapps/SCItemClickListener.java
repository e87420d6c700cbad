package pvs.focus.equalizerbooster.SplashExit.moreapps;

/**
 * Told the link of the app whose cell was tapped.
 */
public interface SCItemClickListener {
    void onSCItemClick(String link);
}
