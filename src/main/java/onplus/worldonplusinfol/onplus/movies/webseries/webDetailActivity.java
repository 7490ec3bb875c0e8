package onplus.worldonplusinfol.onplus.movies.webseries;

public class webDetailActivity {
    /**
     * True until the first fetch of movies (or web series) since the app started has been saved,
     * so the first screen opened also asks the network for fresh data.
     */
    public static boolean MovieDataOnlineLoadFirstTime = true;
    public static boolean webSeriesDataOnlineLoadFirsTime = true;
}
