package pvs.focus.equalizerbooster.SplashExit.moreapps;

import java.util.ArrayList;

/**
 * Where the maker's more-apps list is fetched, and the list the exit screen last fetched.
 */
public class Apis {
    /**
     * The more-apps server, ending in "/". The system property "moreapps.host" sets it; by
     * default it is the stand-in server on this machine.
     */
    public static String Host = System.getProperty("moreapps.host", "http://127.0.0.1:8090/");
    /** This app's id on the server. */
    public static String GLOB_ID = "1";
    public static ArrayList<MoreHolder> apps_list = new ArrayList<>();
}
