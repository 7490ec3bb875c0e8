/*
 * Robolectric tests of the list screen MoreActivity, each opened through the launcher as a person
 * would, with shuffle set by the checkbox. Entries are seeded as Gson JSON in the "AllValues"
 * preferences or read from a JSON database file named by the "firebase.database" system property.
 * writeDatabase rewrites that file, and restoreDatabase resets the property after each test. The
 * tests cover genre filtering, stored lists, shuffle, the grid and list toggle, and refresh from
 * the database or a local server. They also cover following database changes only while open, the
 * scroll-up arrow, the back button, the offline dialog and the banner ads.
 */
package onplus.worldonplusinfol.onplus.movies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.AdView;
import com.firebase.client.Firebase;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.Consumer;

import onplus.worldonplusinfol.onplus.R;
import onplus.worldonplusinfol.onplus.movies.movie.home.justAddedMessages;
import server.CatalogServer;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    /**
     * Read once when the class loads, before any test changes the property, so it keeps the path
     * of the sample database.
     */
    static final String DATABASE = System.getProperty("firebase.database");

    @After
    public void restoreDatabase() {
        // Some tests point the property at another file; resetting it starts the next test on the
        // sample database again.
        System.setProperty("firebase.database", DATABASE);
    }

    @Test
    public void genreListFiltersTheCatalogOnCategoryOrIndustry() {
        // Category matches ignore case: "Action" and "ACTION" both land in the action list, while
        // "bollywood" matches on industry instead.
        store("AllListData", movie("Dark River", "Action", "Hollywood"), movie("Iron Storm", "ACTION", "South"),
                movie("Golden Harvest", "Drama", "Bollywood"));
        MoreActivity action = openList("action", false);
        assertEquals("Action", title(action));
        // Genre lists open in grid form.
        assertTrue(recycler(action).getAdapter() instanceof shortListAdapter);
        assertEquals(Arrays.asList("Dark River", "Iron Storm"), shown(action));

        MoreActivity bollywood = openList("bollywood", false);
        assertEquals("Bollywood", title(bollywood));
        assertEquals(Arrays.asList("Golden Harvest"), shown(bollywood));
    }

    @Test
    public void storedListShowsOrWarnsWhenNoneIsStored() {
        store("latestList", movie("Dark River", "Action", "Hollywood"), movie("Golden Harvest", "Drama", "Bollywood"));
        MoreActivity latest = openList("latestList", false);
        assertEquals("Latest", title(latest));
        assertEquals(Arrays.asList("Dark River", "Golden Harvest"), shown(latest));

        // Nothing is stored under watchLater, so no adapter is set, a toast asks for a refresh,
        // and the loading bar must still be hidden.
        MoreActivity later = openList("watchLater", false);
        assertNull(recycler(later).getAdapter());
        assertEquals("Something Wrong Go Back and Refresh Page Again", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, later.findViewById(R.id.loadingBar).getVisibility());
    }

    @Test
    public void shuffleShowsEveryStoredEntryOnce() {
        List<justAddedMessages> stored = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            names.add("Movie " + i);
            stored.add(movie("Movie " + i, "Action", "Hollywood"));
        }
        store("latestList", stored.toArray(new justAddedMessages[0]));
        // true checks the box, so the intent carries flag 1; only the set of names is compared,
        // since the order is random.
        List<String> shuffled = shown(openList("latestList", true));
        assertEquals(6, shuffled.size());
        assertEquals(new HashSet<>(names), new HashSet<>(shuffled));
    }

    @Test
    public void gridAndListButtonsSwitchTheAdapter() {
        store("latestList", movie("Dark River", "Action", "Hollywood"), movie("Golden Harvest", "Drama", "Bollywood"));
        MoreActivity screen = openList("latestList", false);
        View grid = screen.findViewById(R.id.gridViewImage);
        View list = screen.findViewById(R.id.listViewImage);

        // Each button hides itself and shows the other, so after the list click only the grid
        // button is visible.
        list.performClick();
        // Exact class checks, because shortListAdapter is a subclass of MoreListAdapter and
        // instanceof could not tell them apart.
        assertEquals(MoreListAdapter.class, recycler(screen).getAdapter().getClass());
        assertEquals(Arrays.asList("Dark River", "Golden Harvest"), shown(screen));
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        grid.performClick();
        assertEquals(shortListAdapter.class, recycler(screen).getAdapter().getClass());
        // The grid form is checked only by its item count.
        assertEquals(2, recycler(screen).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void refreshReadsTheDatabaseAndCachesTheCatalog() {
        // With nothing cached, the action list has no adapter until the refresh below fetches the
        // catalog.
        MoreActivity screen = openList("action", false);
        assertNull(recycler(screen).getAdapter());
        pull(screen);

        SharedPreferences values = screen.getSharedPreferences("AllValues", 0);
        assertEquals("https://movies-db.example/all/", values.getString("all", null));
        assertEquals("https://movies-db.example/userDetail/", values.getString("userDetail", null));
        // the entry without a rating is skipped, but its name is kept for the search
        assertEquals(5, cached(values, "AllListData").size());
        // After a refresh, randomAllList must hold the same JSON as AllListData.
        assertEquals(values.getString("AllListData", null), values.getString("randomAllList", null));
        assertEquals(6, new Gson().fromJson(values.getString("searchNameList", null), String[].class).length);
        assertEquals(Arrays.asList("Dark River", "Iron Storm"), shown(screen));
        // The refresh spinner must stop once the data has arrived.
        assertFalse(((SwipeRefreshLayout) screen.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        // A second pull must give the same two entries, not duplicates.
        pull(screen);
        assertEquals(Arrays.asList("Dark River", "Iron Storm"), shown(screen));
    }

    @Test
    public void genreWithNoMatchIsFetchedOnceThenShownEmptyAndNotAfterClosing() {
        store("AllListData", movie("Dark River", "Action", "Hollywood"));
        // The screen is closed before its fetch finishes, and the idle that follows gives any late
        // callback time to run.
        launch("thriller", false).pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Still one cached entry, so the fetch of a closed screen must not rewrite the cache.
        assertEquals(1, cached(app().getSharedPreferences("AllValues", 0), "AllListData").size());

        // The stored entry is no thriller, so the open screen fetches once and caches 5 entries;
        // none of them is a thriller either, so an empty adapter is set and the loading bar
        // hidden.
        MoreActivity thriller = openList("thriller", false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(5, cached(thriller.getSharedPreferences("AllValues", 0), "AllListData").size());
        assertEquals(0, recycler(thriller).getAdapter().getItemCount());
        assertEquals(View.GONE, thriller.findViewById(R.id.loadingBar).getVisibility());
    }

    @Test
    public void anOpenListFollowsDatabaseChangesAndAClosedOneNoLonger() throws Exception {
        // An unchanged copy of the sample database, so the later writes can go to the same file.
        File file = writeDatabase(null, database -> { });
        ActivityController<MoreActivity> controller = launch("action", false);
        MoreActivity screen = controller.get();
        // Two pulls before the change check that repeated refreshes do not make the change appear
        // twice.
        pull(screen);
        pull(screen);
        writeDatabase(file, database -> addMovie(database, "Night Chase"));
        // Signals a change for the file's path, and idling the looper delivers it to the open
        // screen.
        Firebase.changed(file.getPath());
        shadowOf(Looper.getMainLooper()).idle();
        // Night Chase is a copy of m1, an action movie, so it joins the action list.
        assertEquals(Arrays.asList("Dark River", "Iron Storm", "Night Chase"), shown(screen));

        controller.pause().stop().destroy();
        // The database is rebuilt from the sample each time, so Night Chase must be added again
        // along with Late Arrival.
        writeDatabase(file, database -> addMovie(addMovie(database, "Night Chase"), "Late Arrival")
                .getAsJsonObject("path").addProperty("recent", "https://movies-db.example/recent2/"));
        Firebase.changed(file.getPath());
        shadowOf(Looper.getMainLooper()).idle();
        // 6 cached entries are the 5 from the refresh plus Night Chase, without Late Arrival, so a
        // closed screen no longer updates the cache.
        assertEquals(6, cached(screen.getSharedPreferences("AllValues", 0), "AllListData").size());
    }

    @Test
    public void refreshWithoutDataWarnsOfASlowConnection() {
        // Points the database at a file that does not exist, so the refresh gets no data.
        System.setProperty("firebase.database", "/nonexistent/database.json");
        MoreActivity screen = openList("action", false);
        pull(screen);
        // Idles 20 seconds of clock time so the screen's delayed slow-connection check can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("Your Internet Connection is Very Slow Please Check", ShadowToast.getTextOfLatestToast());
        assertFalse(((SwipeRefreshLayout) screen.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        assertNull(recycler(screen).getAdapter());
    }

    @Test
    public void refreshReadsTheOwnServerWhenTheRootSaysSo() throws Exception {
        // Port 0 lets the server take any free port, and it serves the stub catalog from there.
        HttpServer server = CatalogServer.start(0, "stubs/catalog.json");
        try {
            useServer(server.getAddress().getPort());
            MoreActivity screen = openList("action", false);
            pull(screen);
            // The response arrives on another thread, so this polls up to 200 times at 10 ms,
            // about 2 seconds, idling the main looper each time to deliver the result.
            for (int i = 0; i < 200 && recycler(screen).getAdapter() == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The stub catalog has one action movie.
            assertEquals(Arrays.asList("Thunder Road"), shown(screen));
            // the entry that lacks fields is skipped, but its name is kept for the search
            SharedPreferences values = screen.getSharedPreferences("AllValues", 0);
            assertEquals(3, cached(values, "AllListData").size());
            assertEquals(4, new Gson().fromJson(values.getString("searchNameList", null), String[].class).length);
        } finally {
            server.stop(0);
        }
        // the server is gone: nothing is shown and nothing throws
        app().getSharedPreferences("AllValues", 0).edit().remove("AllListData").commit();
        // With no cache and the server stopped, the comedy list's refresh fails and must leave the
        // adapter unset.
        MoreActivity screen = openList("comedy", false);
        pull(screen);
        // Gives the failing request time to finish on its thread before the looper is idled.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(recycler(screen).getAdapter());
    }

    @Test
    public void scrollUpArrowAndBackButton() {
        List<justAddedMessages> stored = new ArrayList<>();
        // 40 entries leave room for the list to scroll by 400 pixels.
        for (int i = 0; i < 40; i++) {
            stored.add(movie("Movie " + i, "Action", "Hollywood"));
        }
        store("latestList", stored.toArray(new justAddedMessages[0]));
        MoreActivity screen = openList("latestList", false);
        View arrow = screen.findViewById(R.id.scrollUpImage);
        // The arrow is hidden at the top, appears once the list is scrolled, and hides again after
        // a tap.
        assertEquals(View.GONE, arrow.getVisibility());
        recycler(screen).scrollBy(0, 400);
        assertEquals(View.VISIBLE, arrow.getVisibility());
        arrow.performClick();
        assertEquals(View.GONE, arrow.getVisibility());

        screen.findViewById(R.id.backButton).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void offlineWarningFollowsTheConnection() {
        openList("latestList", false);
        // The connection is online by default, so opening a screen shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, the offline check of the search screen shows the dialog as soon
        // as the screen starts.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityController<searchActivity> search = Robolectric.buildActivity(searchActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Restoring the network changes nothing until a connectivity broadcast reaches the
        // receiver.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        // A network that exists but is disconnected also counts as offline.
        shadowOf(connectivity).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // Counted before stopping the screen, which must dismiss the dialog and unregister exactly
        // one receiver.
        int watching = shadowOf(app()).getReceiversForIntent(change).size();
        search.pause().stop();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(watching - 1, shadowOf(app()).getReceiversForIntent(change).size());
    }

    @Test
    public void bothScreensCarryABannerAd() {
        MoreActivity more = openList("latestList", false);
        searchActivity search = Robolectric.setupActivity(searchActivity.class);
        for (LinearLayout banner : new LinearLayout[]{more.findViewById(R.id.banner_container), search.findViewById(R.id.banner_container)}) {
            // Each screen's banner container must hold one child, an AdView.
            assertEquals(1, banner.getChildCount());
            assertTrue(banner.getChildAt(0) instanceof AdView);
        }
    }

    private static MoreActivity openList(String name, boolean shuffle) {
        return launch(name, shuffle).get();
    }

    /** Opens the lists screen from the launcher, as a person does, and lets it load. */
    private static ActivityController<MoreActivity> launch(String name, boolean shuffle) {
        shareActivity launcher = Robolectric.setupActivity(shareActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) launcher.findViewById(R.id.shuffle)).setChecked(shuffle);
        // The row to click is the name's index in the lists array, so the name must be one of its
        // entries.
        int position = Arrays.asList(launcher.getResources().getStringArray(R.array.lists)).indexOf(name);
        ((ListView) launcher.findViewById(R.id.lists)).performItemClick(null, position, position);
        // Robolectric records the started intent without starting the activity, so MoreActivity is
        // built from that intent.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        ActivityController<MoreActivity> screen = Robolectric.buildActivity(MoreActivity.class, intent).setup();
        // 600 ms of clock time lets the new screen's delayed loading work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return screen;
    }

    /** Pulls to refresh, as the swipe gesture does. */
    static void pull(android.app.Activity screen) {
        try {
            // MoreActivity and other screens such as searchActivity use different ids for their
            // refresh layout.
            int id = screen instanceof MoreActivity ? R.id.swipeRefreshLayout : R.id.refreshList;
            // The refresh listener is a private field of SwipeRefreshLayout, read by reflection so
            // onRefresh can be called as a finished swipe would call it.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.findViewById(id))).onRefresh();
        } catch (ReflectiveOperationException e) {
            // If the field cannot be read, the test fails here instead of the refresh being
            // skipped.
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Points the database root at the own server on this machine. */
    private static void useServer(int port) throws Exception {
        writeDatabase(null, database -> {
            database.getAsJsonObject("path").addProperty("databaseUseOrNot", "true");
            database.getAsJsonObject("path").addProperty("urlPath", "http://127.0.0.1:" + port + "/");
        });
    }

    /** Writes the sample database, as edit changes it, to file (a new one if null) and reads from there. */
    static File writeDatabase(File file, Consumer<JsonObject> edit) throws Exception {
        // Each call starts from the sample database at DATABASE, so edits from an earlier call are
        // lost and every change must be passed again.
        JsonObject database = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATABASE)), StandardCharsets.UTF_8)).getAsJsonObject();
        edit.accept(database);
        if (file == null) {
            // The temporary file is deleted when the JVM exits.
            file = File.createTempFile("database", ".json");
            file.deleteOnExit();
        }
        Files.write(file.toPath(), database.toString().getBytes(StandardCharsets.UTF_8));
        // Every later database read goes to this file until restoreDatabase resets the property.
        System.setProperty("firebase.database", file.getPath());
        return file;
    }

    /** Adds a copy of the first action movie, m1, under a new name. */
    static JsonObject addMovie(JsonObject database, String name) {
        JsonObject movies = database.getAsJsonObject("all").getAsJsonObject("allMovie");
        // deepCopy keeps the name change off m1 itself, and the copy is stored with its new name
        // as key.
        JsonObject copy = movies.getAsJsonObject("m1").deepCopy();
        copy.addProperty("movieName", name);
        movies.add(name, copy);
        return database;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static justAddedMessages movie(String name, String category, String industry) {
        // All other fields get fixed text; only the name, the category (passed again as latest
        // category) and the industry vary.
        return new justAddedMessages(category, "TRUE", "h", "v", name, "7.5", "FALSE", "v2", "d1", "d2",
                "o1", "o2", "html", industry, "TRUE", category, "key", "path", "dh", "dv");
    }

    static void store(String key, justAddedMessages... entries) {
        // commit writes at once, so the screen opened next reads these entries.
        app().getSharedPreferences("AllValues", 0).edit().putString(key, new Gson().toJson(Arrays.asList(entries))).commit();
    }

    private static List<?> cached(SharedPreferences values, String key) {
        // Parsed as a raw List only to count the entries.
        return new Gson().fromJson(values.getString(key, null), List.class);
    }

    private static String title(MoreActivity screen) {
        return ((TextView) screen.findViewById(R.id.title)).getText().toString();
    }

    private static RecyclerView recycler(MoreActivity screen) {
        return screen.findViewById(R.id.recyclerView);
    }

    private static List<String> shown(MoreActivity screen) {
        return texts(recycler(screen), R.id.movieName);
    }

    /** Every item's text, bound off-screen so that no layout or scroll event runs. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static List<String> texts(RecyclerView list, int textId) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // The adapter is called directly to create and bind each holder, so every item is
            // bound whether or not it would be on screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.add(((TextView) holder.itemView.findViewById(textId)).getText().toString());
        }
        return out;
    }
}
