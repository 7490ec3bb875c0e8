/*
 * Robolectric tests for the search screen, reached the way a user reaches it. launch() starts the
 * launcher activity, writes cached catalog lists and extra keys into the "AllValues" preferences,
 * clicks its search button and builds searchActivity from the intent that click started. The tests
 * then read back what the screen shows (result rows, suggestion adapter contents, view visibility)
 * and what it stores (cached lists and search history as Gson JSON). State shared between tests is
 * the two static webDetailActivity flags and the firebase.database system property, so both are
 * reset around each test. Work on filters and background tasks is carried through by idling the
 * main looper, and by the wall-clock await loop where idling alone is not enough.
 */
package onplus.worldonplusinfol.onplus.movies;

import static android.os.Looper.getMainLooper;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.speech.RecognizerIntent;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.firebase.client.Firebase;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.*;
import java.util.stream.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;
import onplus.worldonplusinfol.onplus.R;
import onplus.worldonplusinfol.onplus.movies.movie.home.justAddedMessages;
import onplus.worldonplusinfol.onplus.movies.webseries.webDetailActivity;
import server.CatalogServer;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * Seven titles: catalog() turns them into movies, the history test picks the first six, and
     * the last one, at 24 characters, exercises the 15-character chip cut.
     */
    private static final List<String> NAMES = asList("Dark River", "Silent Hills", "Golden Harvest", "Iron Storm",
            "Laugh Out Loud", "Thunder Road", "The Long Road Home Again");

    /**
     * Both flags are static, so a value left by one test would carry into the next; the
     * opening-fetch test sets them to true on purpose.
     */
    @Before
    public void flagsOff() {
        webDetailActivity.MovieDataOnlineLoadFirstTime = false;
        webDetailActivity.webSeriesDataOnlineLoadFirsTime = false;
    }

    /**
     * Puts the property naming the database back to MoreActivityTest.DATABASE, whatever a test
     * pointed it at.
     */
    @After
    public void restoreDatabase() {
        System.setProperty("firebase.database", MoreActivityTest.DATABASE);
    }

    /** A short screen: its first layout shows under 6 rows, so it asks for no page by itself. */
    @Test
    @Config(qualifiers = "h200dp")
    public void catalogBuildsSuggestionsAndPagesOfTen() {
        // 20 movies and 5 series give 25 suggestions for empty text, with movies ahead of series.
        List<justAddedMessages> movies = new ArrayList<>(), series = new ArrayList<>();
        for (int i = 1; i <= 20; i++) movies.add(movie(String.format("Movie %02d", i)));
        for (int i = 1; i <= 5; i++) series.add(show("Series " + i, "FALSE"));
        searchActivity a = open(movies, series);
        assertEquals(25, suggest(a, "").size());
        RecyclerView list = a.findViewById(R.id.searchRecylerView);
        assertTrue(list.getAdapter() instanceof MoreListAdapter);
        assertEquals(names(movies.subList(0, 10)), rows(a));
        assertEquals(GONE, vis(a, R.id.loadingBar));
        // Each scroll to the bottom asks for the next page of ten: 10 becomes 20, then 20 becomes
        // 25 because only five remain, and a third scroll leaves 25.
        for (int expected : new int[] {20, 25, 25}) {
            list.scrollBy(0, 100000);
            idle();
            assertEquals(expected, list.getAdapter().getItemCount());
        }
        // Index 24 is the last row, so the five series are appended after the twenty movies.
        assertEquals("Series 5", rows(a).get(24));
    }

    @Test
    public void pickingASuggestionShowsThatMovieAndAddsItToHistory() {
        searchActivity a = open(catalog(), series());
        pick(a, "Silent Hills");
        // A pick narrows the results to the picked title alone.
        assertEquals(asList("Silent Hills"), rows(a));
        RecyclerView chips = a.findViewById(R.id.searchRecylerList);
        assertTrue(chips.getAdapter() instanceof SearchHistoryAdapter);
        assertEquals(asList("Silent Hills"), MoreActivityTest.texts(chips, R.id.historyText));
        // History stores the lowercased search text, while the chip shows it title-cased.
        assertEquals(asList("silent hills"), history());
    }

    @Test
    public void historyKeepsFiveLatestFirstSurvivesReopenReplaysAndClears() {
        searchActivity a = open(catalog(), series());
        // Six picks against a five-slot history: "dark river", picked first, is dropped, and the
        // newest pick comes first.
        for (String name : NAMES.subList(0, 6)) pick(a, name);
        assertEquals(asList("thunder road", "laugh out loud", "iron storm", "golden harvest", "silent hills"), history());
        // Picking a stored title again moves it to the front rather than adding a duplicate, so
        // the list stays at five.
        pick(a, "Golden Harvest");
        List<String> stored = asList("golden harvest", "thunder road", "laugh out loud", "iron storm", "silent hills");
        assertEquals(stored, history());

        // Passing nulls writes no new lists, and the catalog and history written for a are still
        // in the preferences.
        searchActivity b = open(null, null);
        assertEquals(VISIBLE, vis(b, R.id.searchLayout1));
        assertEquals(stored, history());
        RecyclerView chips = b.findViewById(R.id.searchRecylerList);
        assertEquals(asList("Golden Harvest", "Thunder Road", "Laugh Out Loud", "Iron Storm", "Silent Hills"),
                MoreActivityTest.texts(chips, R.id.historyText));
        // Position 3 is "Iron Storm"; clicking a chip replays that search, so only its row shows.
        chips.findViewHolderForAdapterPosition(3).itemView.performClick();
        idle();
        assertEquals(asList("Iron Storm"), rows(b));

        // The cross button leaves the history panel visible; only clear_text hides it and empties
        // the stored history.
        click(b, R.id.crossButton);
        assertEquals(VISIBLE, vis(b, R.id.searchLayout1));
        click(b, R.id.clear_text);
        assertEquals(GONE, vis(b, R.id.searchLayout1));
        assertTrue(history().isEmpty());
    }

    @Test
    public void unmatchedTextShowsNotFoundAndMatchingIgnoresCase() {
        searchActivity a = open(catalog(), series());
        // An empty filter result shows the not-found text, and the next match hides it again.
        assertTrue(suggest(a, "zzz").isEmpty());
        assertEquals(VISIBLE, vis(a, R.id.recontNotFoundText));
        // "dARK" matches "Dark River", so the filter compares without regard to case.
        assertEquals(asList("Dark River"), suggest(a, "dARK"));
        assertEquals(GONE, vis(a, R.id.recontNotFoundText));
    }

    @Test
    public void voiceResultFillsFieldAndMissingRecognizerToasts() {
        searchActivity a = open(catalog(), series());
        ShadowActivity shadow = shadowOf(a);
        click(a, R.id.mac);
        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        // A cancelled recognizer result leaves the field untouched.
        shadow.receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertEquals("", field(a).getText().toString());
        Intent said = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(asList("iron storm", "iron store")));
        // With two alternatives returned, the field takes the first one.
        shadow.receiveResult(asked.intent, Activity.RESULT_OK, said);
        assertEquals("iron storm", field(a).getText().toString());

        // With activity checking on, Robolectric throws when no installed activity handles an
        // intent; nothing handles speech recognition, so the screen falls back to its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(a, R.id.mac);
        assertEquals(a.getString(R.string.speech_not_supported), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void crossButtonClearsFieldAndBringsBackTheCatalog() {
        searchActivity a = open(catalog(), series());
        field(a).setText("dark");
        idle();
        assertEquals(VISIBLE, vis(a, R.id.crossButton));
        // Typing alone does not narrow the result list; it empties until a suggestion is picked.
        assertEquals(0, rows(a).size());
        click(a, R.id.crossButton);
        assertEquals("", field(a).getText().toString());
        assertEquals(GONE, vis(a, R.id.crossButton));
        assertEquals(VISIBLE, vis(a, R.id.mac));
        // Clearing the field brings back 8 rows: the 7 cached movies plus the one cached series.
        assertEquals(8, rows(a).size());
    }

    /** A fresh install: the launcher's root read alone points the screen at the database. */
    @Test
    public void freshInstallShowsTheDatabaseOnOpenAndOnRefresh() throws Exception {
        searchActivity a = open(null, null);
        // No lists are cached, so after the 2-second read the rows come from the stub database: 5
        // movies and 2 series make 7.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertDatabaseCached();
        assertEquals(7, rows(a).size());
        // A pull to refresh reloads the same 7 entries without duplicating them, and the spinner
        // stops afterwards.
        MoreActivityTest.pull(a);
        idle();
        assertEquals(7, rows(a).size());
        assertEquals(7, suggest(a, "").size());
        assertFalse(((SwipeRefreshLayout) a.findViewById(R.id.refreshList)).isRefreshing());
    }

    @Test
    public void databaseChangesReachAnOpenScreenOnceAndNotAClosedOne() throws Exception {
        // Writes a fresh database file with no changes, then opens and destroys a screen before
        // its delayed read runs.
        File file = MoreActivityTest.writeDatabase(null, database -> { });
        launch(null, null).pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After 5 seconds nothing is cached, so a destroyed screen never stores the database.
        assertNull(cache("AllListData"));

        ActivityController<searchActivity> screen = launch(null, null);
        // Two pulls on the same open screen, then one change adding "Night Shift", which must
        // appear once in the cache and once in the rows.
        MoreActivityTest.pull(screen.get());
        MoreActivityTest.pull(screen.get());
        MoreActivityTest.writeDatabase(file, database -> addShows(database, "Night Shift"));
        Firebase.changed(file.getPath());
        idle();
        assertEquals(asList("City of Shadows", "The Long Road", "Night Shift"), names(cache("webSeriesList")));
        // 5 movies plus 3 series make 8 rows.
        assertEquals(8, rows(screen.get()).size());

        screen.pause().stop().destroy();
        // After the screen is destroyed, a change adds a movie and a second show; the cache keeps
        // 5 movies and 3 series, so a closed screen writes nothing.
        MoreActivityTest.writeDatabase(file, database -> addShows(MoreActivityTest.addMovie(database, "Late Arrival"), "Night Shift", "Day Off"));
        Firebase.changed(file.getPath());
        idle();
        assertEquals(5, cache("AllListData").size());
        assertEquals(3, cache("webSeriesList").size());
    }

    @Test
    public void refreshFromOwnServerCachesAndShowsCatalog() throws Exception {
        // Port 0 lets the stub server bind any free port; url() reads back the port it actually
        // got.
        HttpServer server = CatalogServer.start(0, "stubs/catalog.json");
        try {
            // These two extra preference keys point the refresh at the local server instead of the
            // database.
            searchActivity a = open(null, null, "databaseUseOrNot", "true", "urlPath", url(server));
            MoreActivityTest.pull(a);
            // The fetch finishes off the main thread, so the test polls until four rows appear.
            await(() -> rows(a).size() == 4);
            // the catalog's entries that lack fields are skipped
            assertEquals(asList("Thunder Road", "Happy Accidents", "Monsoon Letters", "Harbor Lights"), rows(a));
            // The four rows split into 3 cached movies and 1 cached series.
            assertEquals(3, cache("AllListData").size());
            assertEquals(1, cache("webSeriesList").size());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void refreshWithServerDownShowsNothingAndSpinnerStopsAfterTenSeconds() throws Exception {
        HttpServer server = CatalogServer.start(0, "stubs/catalog.json");
        // Starting and then stopping a server yields a local URL with nothing listening on it.
        String deadUrl = url(server);
        server.stop(0);
        searchActivity a = open(null, null, "databaseUseOrNot", "true", "urlPath", deadUrl);
        SwipeRefreshLayout refresh = a.findViewById(R.id.refreshList);
        MoreActivityTest.pull(a);
        idleFor(500);
        // Half a second after the pull, the spinner is still running despite the failed request.
        assertTrue(refresh.isRefreshing());
        // Ten seconds of looper time later it stops, yet no rows, no cache and a still-visible
        // loading bar remain.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        idleFor(500);
        assertFalse(refresh.isRefreshing());
        assertEquals(0, rows(a).size());
        assertNull(cache("AllListData"));
        assertEquals(VISIBLE, vis(a, R.id.loadingBar));
    }

    @Test
    public void playableWebSeriesAreListedNotSuggestedAndADeactivatedMovieDropsWebSeries() {
        // A series whose video URL is a real link counts as playable, and one whose URL is "FALSE"
        // does not.
        searchActivity a = open(asList(movie("Dark River")),
                asList(show("Playable Show", "https://media.example/p.mp4"), show("City of Shadows", "FALSE")));
        // The playable series is left out of the suggestions but still listed among the rows.
        assertEquals(asList("Dark River", "City of Shadows"), suggest(a, ""));
        assertEquals(asList("Dark River", "Playable Show", "City of Shadows"), rows(a));
        pick(a, "City of Shadows");
        assertEquals(asList("City of Shadows"), rows(a));

        // The series list written for a is still stored, yet with an entry whose activity is
        // "FALSE" in the catalog, no series appears in either list, while "Iron Storm" itself
        // stays.
        searchActivity b = open(asList(movie("Dark River"), entry("Iron Storm", "FALSE", "South", "v")), null);
        assertEquals(asList("Dark River", "Iron Storm"), suggest(b, ""));
        assertEquals(asList("Dark River", "Iron Storm"), rows(b));
    }

    @Test
    public void openingFetchesWhenACacheIsUnreadableOrTheFlagsAreSet() {
        // An unparsable series cache leaves the field without an adapter and the list empty behind
        // the loading bar, until the 2-second read replaces both caches from the database.
        searchActivity a = open(catalog(), null, "webSeriesList", "not json");
        assertNull(field(a).getAdapter());
        assertEquals(0, rows(a).size());
        assertEquals(VISIBLE, vis(a, R.id.loadingBar));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertDatabaseCached();
        assertEquals(7, rows(a).size());
        assertEquals(GONE, vis(a, R.id.loadingBar));

        // With both flags set, a screen whose caches are valid still reads the database and clears
        // both flags.
        webDetailActivity.MovieDataOnlineLoadFirstTime = true;
        webDetailActivity.webSeriesDataOnlineLoadFirsTime = true;
        searchActivity b = open(catalog(), series());
        // The rows still come from the lists passed in (7 movies plus 1 series), even though the
        // stored caches now hold the database's contents.
        assertEquals(8, rows(b).size());
        assertDatabaseCached();
        assertFalse(webDetailActivity.MovieDataOnlineLoadFirstTime || webDetailActivity.webSeriesDataOnlineLoadFirsTime);
        // "Thunder Road" is not in the stub database, so this pick works from the shown catalog.
        pick(b, "Thunder Road");
        assertEquals(asList("Thunder Road"), rows(b));
    }

    @Test
    public void historyChipsAreTitleCasedCutAt15AndNotDuplicated() {
        searchActivity a = open(catalog(), series());
        pick(a, "The Long Road Home Again");
        // A second identical pick adds no second history entry.
        pick(a, "The Long Road Home Again");
        assertEquals(asList("the long road home again"), history());
        // The chip keeps the first 15 characters, "The Long Road H", and appends "..."; the field
        // keeps the full title.
        assertEquals(asList("The Long Road H..."), MoreActivityTest.texts(a.findViewById(R.id.searchRecylerList), R.id.historyText));
        assertEquals("The Long Road Home Again", field(a).getText().toString());
    }

    private static List<justAddedMessages> catalog() {
        // One active Bollywood movie per title, in NAMES order.
        return NAMES.stream().map(SearchActivityTest::movie).collect(Collectors.toList());
    }

    /** m1..m5 of stubs/database.json (m6, without rating, skipped) and its two web series. */
    private static void assertDatabaseCached() {
        assertEquals(asList("Dark River", "Silent Hills", "Golden Harvest", "Laugh Out Loud", "Iron Storm"), names(cache("AllListData")));
        assertEquals(asList("City of Shadows", "The Long Road"), names(cache("webSeriesList")));
    }

    /** Adds copies of the web series w1 under new names. */
    private static void addShows(JsonObject database, String... names) {
        // w1 is deep-copied so each added show is an independent object; each copy is stored under
        // its own name as the key.
        JsonObject shows = database.getAsJsonObject("movie").getAsJsonObject("webSeries");
        for (String name : names) {
            JsonObject copy = shows.getAsJsonObject("w1").deepCopy();
            copy.addProperty("movieName", name);
            shows.add(name, copy);
        }
    }

    private static List<justAddedMessages> series() {
        // One series whose video URL is "FALSE", so it is suggested as well as listed.
        return asList(show("City of Shadows", "FALSE"));
    }

    private static justAddedMessages movie(String name) {
        // An active movie: activity "TRUE", industry "Bollywood".
        return entry(name, "TRUE", "Bollywood", "v");
    }

    private static justAddedMessages show(String name, String videoUrl) {
        // An active series, marked by the industry "webSeries", with the video URL the caller
        // gives.
        return entry(name, "TRUE", "webSeries", videoUrl);
    }

    private static justAddedMessages entry(String name, String activity, String industry, String videoUrl) {
        // Positional constructor arguments; only the name, activity, industry and video URL vary,
        // and the rest are fixed values shared by every entry.
        return new justAddedMessages("id", "Drama", activity, "h", "v", name, "7.0", videoUrl, "v2", "d1", "d2",
                "l1", "l2", "html", industry, "TRUE", "Drama", "k", "p", "dh", "dv");
    }

    private static String url(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private static SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE, and "AllValues" is the preferences file both the
        // launcher and the screen use.
        return RuntimeEnvironment.getApplication().getSharedPreferences("AllValues", 0);
    }

    /** Opens the screen from the launcher, then waits its 2 s read. */
    private static searchActivity open(List<justAddedMessages> movies, List<justAddedMessages> series, String... pairs) {
        ActivityController<searchActivity> screen = launch(movies, series, pairs);
        // Two seconds of looper time run the screen's delayed first read before the test inspects
        // it.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        return screen.get();
    }

    /** Starts the screen from the launcher. Prefs go after the launcher's own. */
    private static ActivityController<searchActivity> launch(List<justAddedMessages> movies, List<justAddedMessages> series, String... pairs) {
        shareActivity launcher = Robolectric.setupActivity(shareActivity.class);
        // The launcher's own startup work finishes before the test's values are written, so those
        // values are not overwritten.
        idle();
        SharedPreferences.Editor editor = prefs().edit();
        if (movies != null) editor.putString("AllListData", new Gson().toJson(movies));
        if (series != null) editor.putString("webSeriesList", new Gson().toJson(series));
        // pairs alternates key and value; an odd count throws on the last key.
        for (int i = 0; i < pairs.length; i += 2) editor.putString(pairs[i], pairs[i + 1]);
        // commit() writes synchronously, so the values are present before the screen reads them.
        editor.commit();
        launcher.findViewById(R.id.searchButton).performClick();
        // Building from the launcher's intent gives the screen exactly the extras the launcher
        // sends.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(searchActivity.class, intent).setup();
    }

    private static AppCompatAutoCompleteTextView field(Activity a) {
        return a.findViewById(R.id.enterTxt);
    }

    private static int vis(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /** Filters the suggestions as typing would and returns them. */
    private static List<String> suggest(Activity a, String text) {
        idleFor(30); // a filter started by the field itself publishes first
        CustomerAdapter adapter = (CustomerAdapter) field(a).getAdapter();
        AtomicBoolean done = new AtomicBoolean();
        // The completion callback only sets the flag; await keeps idling the main looper so the
        // filter's results get published.
        adapter.getFilter().filter(text, count -> done.set(true));
        await(done::get);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) out.add(adapter.getItem(i).toString());
        return out;
    }

    /** Picks a suggestion as AutoCompleteTextView does: its text into the field, then the item click. */
    private static void pick(Activity a, String name) {
        // A title that is not suggested gives -1 here, and the getItem call below then fails.
        int at = suggest(a, name).indexOf(name);
        CustomerAdapter adapter = (CustomerAdapter) field(a).getAdapter();
        // Passing false to setText stops this text from starting another filter pass.
        field(a).setText(adapter.getFilter().convertResultToString(adapter.getItem(at)), false);
        // The listener gets no parent or view; the position doubles as the row id.
        field(a).getOnItemClickListener().onItemClick(null, null, at, at);
        idle();
    }

    private static List<String> history() {
        List<justAddedMessages> list = cache("searchHistory");
        // Returns an empty list, not null, when no history has been stored.
        return list == null ? new ArrayList<>() : names(list, justAddedMessages::getSearchText);
    }

    private static List<justAddedMessages> cache(String key) {
        // Gson returns null for a null string, so a missing key yields null; unparsable JSON
        // throws.
        return new Gson().fromJson(prefs().getString(key, null), new TypeToken<List<justAddedMessages>>() {}.getType());
    }

    private static List<String> names(List<justAddedMessages> list) {
        return names(list, justAddedMessages::getMovieName);
    }

    private static List<String> names(List<justAddedMessages> list, Function<justAddedMessages, String> name) {
        return list.stream().map(name).collect(Collectors.toList());
    }

    private static List<String> rows(Activity a) {
        // Reads the movieName text of each result row through MoreActivityTest.texts.
        return MoreActivityTest.texts(a.findViewById(R.id.searchRecylerView), R.id.movieName);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Idles the main looper while filters and AsyncTasks run, until done (at most 5 s). */
    private static void await(BooleanSupplier done) {
        // The deadline is wall-clock time, since filters and background tasks run on real threads
        // while looper time stands still.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            idle();
            if (done.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The short sleep gives those threads time to progress between idles; after 5 seconds
            // the assertion fails the test with "timed out".
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    private static void idleFor(int ms) {
        long end = System.currentTimeMillis() + ms;
        // Keeps idling the main looper for the given wall-clock milliseconds, so pending
        // background results get delivered.
        await(() -> System.currentTimeMillis() > end);
    }
}
