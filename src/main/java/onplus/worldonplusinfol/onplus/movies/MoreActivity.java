/*
 * Shows one list of movies or web series in a RecyclerView, chosen by the "name" and "flag" extras
 * of the starting intent and built from JSON lists cached in the "AllValues" shared preferences.
 * Half a second after onCreate, AllListData reads the cached full list and then either filters it
 * by genre or industry or passes the name to readDataIntoFile, which reads that name's own cached
 * list. Both paths set a grid or row adapter to match the current layout manager. When the chosen
 * list comes out empty, or on a swipe refresh, whichDatabaseUse reads six strings from a Firebase
 * root, reloads every movie from Firebase or from a server script, rewrites the cache and calls
 * AllListData again. Later calls replace the two listeners and the refresh timer, onDestroy
 * releases them, and noMatchRefetched limits the refetch that an empty filtered list triggers.
 */
package onplus.worldonplusinfol.onplus.movies;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import onplus.worldonplusinfol.onplus.R;
import onplus.worldonplusinfol.onplus.movies.movie.home.justAddedMessages;
import onplus.worldonplusinfol.onplus.movies.movie.movieFragment;
import onplus.worldonplusinfol.onplus.movies.webseries.webDetailActivity;
import onplus.worldonplusinfol.onplus.networkError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the intent extra "name" to pick its list. With no name no list is chosen, so the screen
 * can only show an empty list or an error toast.
 */
public class MoreActivity extends AppCompatActivity {

    /**
     * The list the adapters show. Each filter, cache read and shuffle assigns a new list rather
     * than editing this one, so an adapter already set keeps its old list until a new adapter is
     * built. The layout toggles pass whatever this holds at click time.
     */
    private List<justAddedMessages> productList;
    /**
     * Visible from onCreate until a list is set on the recycler or readDataIntoFile gives up with
     * a toast. A swipe refresh does not show it again.
     */
    private ProgressBar bar;
    private RecyclerView recyclerView;
    /**
     * Rebuilt each time a list is shown and on each layout toggle: shortListAdapter goes with the
     * grid manager and MoreListAdapter with the linear one.
     */
    private RecyclerView.Adapter adapter;
    private RelativeLayout scrollUpImage;
    /**
     * Set when the arrow is tapped. The next downward scroll event then hides the arrow and clears
     * this flag instead of showing it, so only a later downward scroll brings the arrow back.
     */
    private boolean scrollFlag = false;
    /**
     * Replaced by each toggle and set on the recycler at the same time, so the arrow's tap handler
     * always scrolls the manager currently in use.
     */
    private LinearLayoutManager layoutManager;
    private TextView title;
    /**
     * Its checkInternet, cancelDailogBox and ondestory calls are tied to this screen's onStart,
     * onPause and onStop.
     */
    private networkError internetCheck = new networkError();
    /**
     * Read from the "flag" extra with 0 as the default. The value 1 shuffles a list before it is
     * shown, and every adapter built here receives it.
     */
    private int flag;

    //this if swipe data from firebase then show some progress that data loading if nothing loaded then show error
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Only a swipe refresh starts it. AllListData cancels it when it shows a list, the next
     * refresh replaces it and onDestroy cancels it, so its finish runs only when 20 seconds pass
     * with no list shown.
     */
    private CountDownTimer loadDataTimer;
    // Set once a list with no match has been fetched again, so it then shows empty.
    private boolean noMatchRefetched;
    // The database reads this screen listens to. Each new read replaces the one before, and
    // onDestroy removes them.
    private Firebase rootRef, allMovieRef;
    /**
     * Each listener is kept beside its reference so the same pair can be detached before a new
     * read is attached or when the screen is destroyed. This keeps at most one root read and one
     * movie read active.
     */
    private ValueEventListener rootListener, allMovieListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);

        title = findViewById(R.id.title);
        // The back button and the toolbar home item both call onBackPressed, which here only
        // defers to the superclass.
        RelativeLayout backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        //swipe RefreshLayout
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stays on until AllListData shows the list or the timer below runs
                // out.
                swipeRefreshLayout.setRefreshing(true);
                // A refresh reloads from the database instead of rereading the cache, so the
                // cached lists are rewritten before AllListData rebuilds the screen.
                whichDatabaseUse();
                //stop refreshing and warn if nothing was loaded in time
                if (loadDataTimer != null)
                    loadDataTimer.cancel();
                loadDataTimer = new CountDownTimer(20000, 1000) {
                    //20 seconds
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    // Runs only when nothing cancelled the timer within 20 seconds, that is, when
                    // no list was shown in time. It warns about the connection and turns the
                    // spinner off, but leaves any database read still attached.
                    @Override
                    public void onFinish() {
                        Toast.makeText(MoreActivity.this,
                                "Your Internet Connection is Very Slow Please Check",
                                Toast.LENGTH_LONG).show();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                };
                // Each refresh cancels the previous timer and starts a new one of 20000 ms with
                // 1000 ms ticks.
                loadDataTimer.start();
            }
        });
        // The refresh spinner takes its colour from the holo_light_primary colour resource.
        swipeRefreshLayout.setColorScheme(R.color.holo_light_primary);

        //gridView and listView
        final RelativeLayout gridView = findViewById(R.id.gridViewImage);
        // The two images act as toggles: the visible one names the layout to switch to, and
        // clicking it hides itself and shows the other. The screen starts as a grid, so only the
        // list toggle shows at first.
        final RelativeLayout listView = findViewById(R.id.listViewImage);
        //this gridView shown on the time of listView
        gridView.setVisibility(View.GONE);
        //this list view shown on the time of gridView
        listView.setVisibility(View.VISIBLE);

        //when click imageView gridView then gridview shown
        gridView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gridView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                //here make adapter for recyclerView
                layoutManager = new GridLayoutManager(MoreActivity.this, 3);
                // A fresh three-column grid manager is set, and the adapter is rebuilt so the grid
                // uses shortListAdapter over the current productList and flag.
                recyclerView.setLayoutManager(layoutManager);
                adapter = new shortListAdapter(MoreActivity.this, productList, flag);
                recyclerView.setAdapter(adapter);
            }
        });

        //when click imageView ListView then ListView shown
        listView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gridView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                //here make adapter for recyclerView
                layoutManager = new LinearLayoutManager(MoreActivity.this, LinearLayoutManager.VERTICAL, false);
                // MoreListAdapter then shows the same productList and flag as vertical rows. A
                // list loaded later picks its adapter from this manager.
                recyclerView.setLayoutManager(layoutManager);
                adapter = new MoreListAdapter(MoreActivity.this, productList, flag);
                recyclerView.setAdapter(adapter);
            }
        });


        //here create list of list type movieProduct
        productList = new ArrayList<>();

        //here find loading bar
        bar = findViewById(R.id.loadingBar);
        //this will show on the time of creating data
        bar.setVisibility(View.VISIBLE);

        //here find recycler View what for we use
        recyclerView = findViewById(R.id.recyclerView);
        //here make adapter for recyclerView
        layoutManager = new GridLayoutManager(this, 3);
        // The first layout is a three-column grid, so the first list shown uses shortListAdapter.
        // The auto-measure setting on the next line applies only to this first manager, since each
        // toggle makes a new one.
        recyclerView.setLayoutManager(layoutManager);
        //turn off auto measuring of the layout manager
        layoutManager.setAutoMeasureEnabled(false);

        //here make arrow to go on upper position of the recyclerview
        scrollUpImage = findViewById(R.id.scrollUpImage);
        // Hidden until the first downward scroll.
        scrollUpImage.setVisibility(View.GONE);
        scrollUpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutManager.scrollToPosition(0);
                recyclerView.smoothScrollToPosition(0);
                recyclerView.scrollToPosition(0);
                // All three calls target position 0. The flag set here is what keeps the next
                // downward scroll from showing the arrow again.
                scrollFlag = true;
                scrollUpImage.setVisibility(View.GONE);
            }
        });

        //Facebook ads
        AdView adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();

        //here when recyclerView scroll up and down make arrow visible and gone
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only the sign of dy counts: any upward movement hides the arrow, and a zero dy,
                // as in a purely horizontal scroll, changes nothing.
                super.onScrolled(recyclerView, dx, dy);
                //dy > 0 means scroll down
                if (dy < 0) {
                    scrollUpImage.setVisibility(View.GONE);
                } else if (dy > 0) {
                    //this is arrow button show only when list is scroll down
                    if (!scrollFlag) {
                        scrollUpImage.setVisibility(View.VISIBLE);
                    } else {
                        scrollUpImage.setVisibility(View.GONE);
                        scrollFlag = false;
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Defers to the superclass; the scroll state is not used.
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        //load the list data after a short delay
        new Handler().postDelayed(new Runnable() {
            // The Handler is created on the main thread in onCreate, so this runs there 500 ms
            // later, after every view above has been looked up.
            @Override
            public void run() {
                //here get all data from shared preference
                AllListData();
            }
        }, 500);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible; onStop later calls ondestory on the same
        // helper.
        internetCheck.checkInternet(this);
    }

    @Override
    protected void onStop() {
        internetCheck.ondestory(this);
        // If the superclass onStop throws IllegalArgumentException it is called once more. A
        // second throw of that kind propagates out of onStop.
        try {
            super.onStop();
        } catch (IllegalArgumentException e) {
            super.onStop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Called on every pause, which comes before onStop and its ondestory call.
        internetCheck.cancelDailogBox();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops a late warning toast, and detaching both listeners stops
        // database changes from calling AllListData after destroy. The null checks cover a screen
        // that never refreshed or never reached the movie read.
        if (loadDataTimer != null)
            loadDataTimer.cancel();
        if (rootListener != null)
            rootRef.removeEventListener(rootListener);
        if (allMovieListener != null)
            allMovieRef.removeEventListener(allMovieListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //here create menu
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //here make clicking to each item something
        if (item.getItemId() == android.R.id.home) {
            // The home item also runs onBackPressed, and the call still goes on to the superclass
            // afterwards.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //this method is calling in onCreate
    private void AllListData() {
        //here get all data from shared preference
        List<justAddedMessages> allList = new ArrayList<>();
        // allList starts empty, so a missing or unreadable cache leaves an empty list. A stored
        // JSON null can still make Gson return null, which the check after the switch replaces.
        try {
            //here we define shared preferences to get movie data
            // The same "AllValues" file holds the movie caches, the Firebase paths and the
            // database flag.
            SharedPreferences sharedPreferences = getSharedPreferences("AllValues", MODE_PRIVATE);
            Gson gson = new Gson();
            // This key holds every movie saved by the last full load, whether it came from
            // Firebase or from the server.
            String json = sharedPreferences.getString("AllListData", null);
            Type type = new TypeToken<List<justAddedMessages>>() {
            }.getType();
            if (json != null) {
                allList = gson.fromJson(json, type);
            }
        } catch (JsonSyntaxException e) {
            // Any parse or memory failure is only logged, and the empty allList then sends the
            // method to readDataIntoFile at its end.
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        //this line will get from last intent
        String name = null;
        // The name chooses which list to build and the flag whether to shuffle it;
        // readDataIntoFile reads both again from the same intent.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            try {
                name = bundle.getString("name", null);
                //this is random flag
                flag = bundle.getInt("flag", 0);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        //this switch case will make recyclerView according to last button
        if (name != null) {
            // With no name the switch is skipped, productList stays as it is and only the size
            // checks below decide what happens.
            try {
                // Web series and fixed lists such as recentWatch or watchLater go to
                // readDataIntoFile, while genre and industry names filter allList. An unknown name
                // only sets the "More List" title and leaves productList unchanged.
                switch (name) {
                    case "WebSeriesLatest": {
                        title.setText("Latest");
                        readDataIntoFile();
                        break;
                    }
                    case "webSeriespopular": {
                        title.setText("Popular");
                        readDataIntoFile();
                        break;
                    }
                    case "webSeriesHot": {
                        title.setText("Hot");
                        readDataIntoFile();
                        break;
                    }
                    case "webSeriesMix": {
                        title.setText("Mix");
                        readDataIntoFile();
                        break;
                    }
                    case "action": {
                        // The filter key is capitalised, so "action" filters on "Action"; the
                        // match ignores case either way.
                        title.setText("Action");
                        //this will create data according to action
                        getCatergoryWiseData(allList, "Action");
                        break;
                    }
                    case "drama": {
                        title.setText("Drama");
                        //this will create data according to drama
                        getCatergoryWiseData(allList, "Drama");
                        break;
                    }
                    case "comedy": {
                        title.setText("Comedy");
                        //this will create data according to comedy
                        getCatergoryWiseData(allList, "Comedy");
                        break;
                    }
                    case "romance": {
                        title.setText("Romance");
                        //this will create data according to romance
                        getCatergoryWiseData(allList, "Romance");
                        break;
                    }
                    case "thriller": {
                        title.setText("Thriller");
                        //this will create data according to thriller
                        getCatergoryWiseData(allList, "Thriller");
                        break;
                    }
                    case "horror": {
                        title.setText("Horror");
                        //this will create data according to horror
                        getCatergoryWiseData(allList, "Horror");
                        break;
                    }
                    case "motivational": {
                        title.setText("Motivational");
                        //this will create data according to Motivational
                        getCatergoryWiseData(allList, "Motivational");
                        break;
                    }
                    case "fantasy": {
                        title.setText("Fantasy");
                        //this will create data according to fantasy
                        getCatergoryWiseData(allList, "Fantasy");
                        break;
                    }
                    case "animation": {
                        // The intent name "animation" uses "Animated" both as the title and as the
                        // filter key.
                        title.setText("Animated");
                        //this will create data according to Animation
                        getCatergoryWiseData(allList, "Animated");
                        break;
                    }
                    case "punjabi": {
                        title.setText("Punjabi");
                        //this will create data according to Punjabi
                        getCatergoryWiseData(allList, "Punjabi");
                        break;
                    }
                    case "south": {
                        title.setText("South");
                        //this will create data according to south
                        getCatergoryWiseData(allList, "South");
                        break;
                    }
                    case "bollywood": {
                        title.setText("Bollywood");
                        //this will create data according to bollywood
                        getCatergoryWiseData(allList, "Bollywood");
                        break;
                    }
                    case "hollywood": {
                        // The title reads "Hollywood Hindi" but the filter key is "Hollywood";
                        // only the key is compared with the movies.
                        title.setText("Hollywood Hindi");
                        //this will create data according to hollywood
                        getCatergoryWiseData(allList, "Hollywood");
                        break;
                    }
                    case "adult": {
                        title.setText("Adult");
                        //this will create data according to adult
                        getCatergoryWiseData(allList, "Adult");
                        break;
                    }
                    case "hollywoodEnglish": {
                        title.setText("Hollywood English");
                        //this will create data according to hollywood english
                        getCatergoryWiseData(allList, "HollywoodEnglish");
                        break;
                    }
                    case "mixList": {
                        title.setText("Mix");
                        readDataIntoFile();
                        break;
                    }
                    case "latestList": {
                        title.setText("Latest");
                        readDataIntoFile();
                        break;
                    }
                    case "popularList": {
                        title.setText("Popular");
                        readDataIntoFile();
                        break;
                    }
                    case "latestHDPrintList": {
                        title.setText("Latest HD Print");
                        readDataIntoFile();
                        break;
                    }
                    case "allHDPrintList": {
                        title.setText("All HD Print");
                        readDataIntoFile();
                        break;
                    }
                    case "recentWatch": {
                        title.setText("Recent Watch");
                        readDataIntoFile();
                        break;
                    }
                    case "watchLater": {
                        title.setText("Watch Later");
                        readDataIntoFile();
                        break;
                    }
                    case "NewPrintList": {
                        title.setText("New HD Print");
                        readDataIntoFile();
                        break;
                    }
                    case "randomList": {
                        //this is random list and not showing title for random list
                        readDataIntoFile();
                        break;
                    }
                    default:
                        title.setText("More List");
                        break;
                }
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            }
        }
        // Gson returns null for a stored JSON null, so the list is replaced before its size is
        // read.
        if (allList == null)
            allList = new ArrayList<>();
        // A non-empty full list means the data is cached and only this screen's list needs
        // building.
        if (allList.size() > 0) {
            //this method will create product list
            if (productList == null)
                productList = new ArrayList<>();

            //if productList is empty and according to that create recyclerView
            if (productList.size() > 0 || noMatchRefetched) {
                // For names sent to readDataIntoFile, productList already holds that list, and
                // with flag 1 it was already shuffled there. It is shuffled again here before the
                // adapter is rebuilt.
                if (flag == 1) {
                    List<justAddedMessages> tempList = new ArrayList<>();
                    // The helper is asked for productList.size() indices between 0 and size minus
                    // 1, and tempList is rebuilt in the order it returns.
                    ArrayList<Integer> randomInteger = movieFragment.getRandomNonRepeatingIntegers(productList.size(), 0, (productList.size() - 1));
                    for (int i = 0; i < randomInteger.size(); i++) {
                        // An index at or past the end is moved to size minus 2: with 10 items, an
                        // index of 10 becomes 8.
                        int j = randomInteger.get(i);
                        //keep the random index inside the list
                        if (j >= productList.size())
                            j = (productList.size() - 2);
                        justAddedMessages message = productList.get(j);
                        // Each pick is copied through its getters into a new object, so tempList
                        // shares no message objects with the list it was taken from.
                        tempList.add(new justAddedMessages(message.getCatergory(), message.getActivity(), message.getImageUrlHorizontal(),
                                message.getImageUrlVertical(), message.getMovieName(), message.getRating(), message.getVideoUrl(), message.getVideoUrlSecond(),
                                message.getDownloadUrlFirst(), message.getDownloadUrlSecond(), message.getDirectLinkFirst(), message.getDirectLinkSecond(), message.getHtmlFile(),
                                message.getIndustry(), message.getLatest(), message.getLatestCatergory(), message.getKey(), message.getPath(),
                                message.getDriveImageUrlHorizontal(), message.getDriveImageUrlVertical()));
                    }
                    // The shuffled copy replaces productList, so the layout toggles also show this
                    // order.
                    productList = tempList;
                }
                // A list is about to be shown, so the pull-down spinner and the 20-second timer
                // are both stopped here. For names read by readDataIntoFile, this is the step that
                // ends a refresh.
                try {
                    //to stop refreshing
                    if (swipeRefreshLayout != null)
                        swipeRefreshLayout.setRefreshing(false);
                    if (loadDataTimer != null)
                        loadDataTimer.cancel();
                    // The adapter follows the current layout manager, so a list that arrives after
                    // the user switched to rows is shown as rows.
                    if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                        adapter = new shortListAdapter(this, productList, flag);
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter = new MoreListAdapter(this, productList, flag);
                        recyclerView.setAdapter(adapter);
                    }
                    bar.setVisibility(View.GONE);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            } else {
                //retry loading the data from the database after a delay
                noMatchRefetched = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing matched, so the data is fetched again once, after 2000 ms.
                        // whichDatabaseUse ends by calling AllListData once the cache is
                        // refreshed, which then shows the list even if it is empty.
                        whichDatabaseUse();
                    }
                }, 2000);
            }
        } else {
            // For genre names this reads the genre's own key, such as "Action" for "action",
            // instead of filtering. For the other names it is the second call in this run, after
            // the one made in the switch.
            readDataIntoFile();
        }
    }


    //this method adds every movie whose category or industry matches
    private void getCatergoryWiseData(List<justAddedMessages> allList, String msg) {
        // Matches on either category or industry, ignoring case, in allList order, into a fresh
        // list so that a refresh does not show each movie twice.
        // This lets industry names such as "Bollywood" share the path used by genres.
        productList = new ArrayList<>();
        // Example with msg "Bollywood": a movie with category "Action" and industry "bollywood" is
        // kept, while one with category "Drama" and industry "South" is not. An empty allList
        // gives an empty productList.
        for (int i = 0; i < allList.size(); i++) {
            justAddedMessages message = allList.get(i);
            if (message.getCatergory().equalsIgnoreCase(msg) || message.getIndustry().equalsIgnoreCase(msg)) {
                productList.add(allList.get(i));
            }
        }
    }

    /**
     * Reads the name and flag from the intent itself, so it does not depend on AllListData having
     * set them first.
     */
    private void readDataIntoFile() {
        String name = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            try {
                name = bundle.getString("name", null);
                //this is random flag
                flag = bundle.getInt("flag", 0);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        //this switch case will make recyclerView according to last button
        if (name != null) {
            try {
                SharedPreferences sharedPreferences = getSharedPreferences("AllValues", MODE_PRIVATE);
                Gson gson = new Gson();
                String json = null;
                // Maps each intent name to its stored key. Many keys match the name or its
                // capitalised form, but "recentWatch" reads "recentWatchList", "animation" reads
                // "Animated", "NewPrintList" reads "JustAddedNewHDPrintList" and "randomList"
                // reads "randomAllList". A name with no case leaves json null and ends in the
                // toast below.
                switch (name) {
                    case "WebSeriesLatest":
                        json = sharedPreferences.getString("webSerieslatestList", null);
                        break;
                    case "webSeriespopular":
                        json = sharedPreferences.getString("webSeriespopularList", null);
                        break;
                    case "webSeriesHot":
                        json = sharedPreferences.getString("webSeriesHot", null);
                        break;
                    case "webSeriesMix":
                        json = sharedPreferences.getString("webSeriesMix", null);
                        break;
                    case "mixList":
                        json = sharedPreferences.getString("mixList", null);
                        break;
                    case "action":
                        json = sharedPreferences.getString("Action", null);
                        break;
                    case "drama":
                        json = sharedPreferences.getString("Drama", null);
                        break;
                    case "comedy":
                        json = sharedPreferences.getString("Comedy", null);
                        break;
                    case "romance":
                        json = sharedPreferences.getString("Romance", null);
                        break;
                    case "thriller":
                        json = sharedPreferences.getString("Thriller", null);
                        break;
                    case "horror":
                        json = sharedPreferences.getString("Horror", null);
                        break;
                    case "motivational":
                        json = sharedPreferences.getString("Motivational", null);
                        break;
                    case "fantasy":
                        json = sharedPreferences.getString("Fantasy", null);
                        break;
                    case "animation":
                        json = sharedPreferences.getString("Animated", null);
                        break;
                    case "punjabi":
                        json = sharedPreferences.getString("Punjabi", null);
                        break;
                    case "south":
                        json = sharedPreferences.getString("South", null);
                        break;
                    case "bollywood":
                        json = sharedPreferences.getString("Bollywood", null);
                        break;
                    case "hollywood":
                        json = sharedPreferences.getString("Hollywood", null);
                        break;
                    case "adult":
                        json = sharedPreferences.getString("Adult", null);
                        break;
                    case "hollywoodEnglish":
                        json = sharedPreferences.getString("HollywoodEnglish", null);
                        break;
                    case "latestList":
                        json = sharedPreferences.getString("latestList", null);
                        break;
                    case "popularList":
                        json = sharedPreferences.getString("popularList", null);
                        break;
                    case "latestHDPrintList":
                        json = sharedPreferences.getString("latestHDPrintList", null);
                        break;
                    case "allHDPrintList":
                        json = sharedPreferences.getString("allHDPrintList", null);
                        break;
                    case "recentWatch":
                        json = sharedPreferences.getString("recentWatchList", null);
                        break;
                    case "watchLater":
                        json = sharedPreferences.getString("watchLaterList", null);
                        break;
                    case "NewPrintList":
                        json = sharedPreferences.getString("JustAddedNewHDPrintList", null);
                        break;
                    case "randomList":
                        // Both loaders write the same JSON here as under "AllListData", so the
                        // random list is the full list, shuffled only when flag is 1.
                        json = sharedPreferences.getString("randomAllList", null);
                        break;
                }

                if (json != null) {
                    Type type = new TypeToken<List<justAddedMessages>>() {
                    }.getType();
                    // A parse failure is only logged, and productList keeps what it held before,
                    // which may be an earlier list or the empty list made in onCreate.
                    try {
                        productList = gson.fromJson(json, type);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }

                    if (productList == null)
                        productList = new ArrayList<>();
                    //if productList is empty and according to that create recyclerView
                    if (productList.size() > 0) {
                        // Same shuffle and index clamping as in AllListData, done on the list just
                        // read.
                        if (flag == 1) {
                            List<justAddedMessages> tempList = new ArrayList<>();
                            ArrayList<Integer> randomInteger = movieFragment.getRandomNonRepeatingIntegers(productList.size(), 0, (productList.size() - 1));
                            for (int i = 0; i < randomInteger.size(); i++) {
                                int j = randomInteger.get(i);
                                //keep the random index inside the list
                                if (j >= productList.size())
                                    j = (productList.size() - 2);
                                justAddedMessages message = productList.get(j);
                                tempList.add(new justAddedMessages(message.getCatergory(), message.getActivity(), message.getImageUrlHorizontal(),
                                        message.getImageUrlVertical(), message.getMovieName(), message.getRating(), message.getVideoUrl(), message.getVideoUrlSecond(),
                                        message.getDownloadUrlFirst(), message.getDownloadUrlSecond(), message.getDirectLinkFirst(), message.getDirectLinkSecond(), message.getHtmlFile(),
                                        message.getIndustry(), message.getLatest(), message.getLatestCatergory(), message.getKey(), message.getPath(), message.getDriveImageUrlHorizontal(),
                                        message.getDriveImageUrlVertical()));
                            }
                            productList = tempList;
                        }
                        // Same adapter choice as in AllListData. This path does not stop the swipe
                        // spinner or the timer; AllListData does that at its own display step.
                        try {
                            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                                adapter = new shortListAdapter(this, productList, flag);
                                recyclerView.setAdapter(adapter);
                            } else {
                                adapter = new MoreListAdapter(this, productList, flag);
                                recyclerView.setAdapter(adapter);
                            }
                            bar.setVisibility(View.GONE);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    } else {
                        //retry loading the data from the database after a delay
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // An empty stored list posts a reload after 2000 ms. This path
                                // does not set noMatchRefetched, so each empty read here posts
                                // another one.
                                whichDatabaseUse();
                            }
                        }, 2000);
                    }
                } else {
                    // Shown when the key has no stored string, either because nothing was saved
                    // under it or because the name had no case. The bar is hidden and no reload is
                    // posted.
                    Toast.makeText(this, "Something Wrong Go Back and Refresh Page Again",
                            Toast.LENGTH_LONG).show();
                    bar.setVisibility(View.GONE);
                }
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            }
        } else {
            // Reached when the intent carried no name.
            Toast.makeText(this, "Something Wrong Go Back and Refresh Page Again",
                    Toast.LENGTH_LONG).show();
            bar.setVisibility(View.GONE);
        }
    }

    private void whichDatabaseUse() {
        // A retry posted before the screen was destroyed attaches nothing after it.
        if (isDestroyed())
            return;

        //this is load firebase here
        try {
            // The Firebase client needs an Android context before any reference is built, and it
            // is set again on every reload.
            Firebase.setAndroidContext(this);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // The root is read for six string children that are saved to preferences. Only "all" is
        // used again in this class, as the base of the movie list address.
        Firebase myFirebaseRef = new Firebase("https://movies-db.example/path");
        // keepSynced keeps a local copy of this location up to date, so later reads can be
        // answered from it.
        myFirebaseRef.keepSynced(true);
        // Detaching the previous listener first keeps a single root listener, so repeated
        // refreshes do not start loads side by side.
        if (rootListener != null)
            rootRef.removeEventListener(rootListener);
        rootRef = myFirebaseRef;
        // addValueEventListener keeps listening until this screen's next read or its destroy.
        // onDataChange runs on the first read and again on every later change at this reference,
        // and each run saves the paths and starts a full load.
        rootListener = myFirebaseRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    // Every one of these children must exist. A missing one gives a null value
                    // whose toString throws, and the catch below then skips both the save and the
                    // load.
                    String webSeries = dataSnapshot.child("webSeries").getValue().toString();
                    String movie = dataSnapshot.child("movie").getValue().toString();
                    String all = dataSnapshot.child("all").getValue().toString();
                    String recent = dataSnapshot.child("recent").getValue().toString();
                    String mixData = dataSnapshot.child("mixData").getValue().toString();
                    String userDetail = dataSnapshot.child("userDetail").getValue().toString();
                    //this sharedPreferences will help to get previous stored data
                    SharedPreferences sharedPreferences = getSharedPreferences("AllValues", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("webSeriesPath", webSeries);
                    editor.putString("all", all);
                    editor.putString("recent", recent);
                    editor.putString("movie", movie);
                    editor.putString("mixData", mixData);
                    editor.putString("userDetail", userDetail);
                    // apply updates the in-memory preferences at once and writes to disk later, so
                    // getDataFromFirebaseBase sees the new "all" value right away.
                    editor.apply();

                    //databaseUseOrNot false means firebase is used, otherwise the server database
                    String databaseFlag = sharedPreferences.getString("databaseUseOrNot", "false");
                    // An absent flag reads as "false", so Firebase is the default; any other
                    // value, compared ignoring case, chooses the server script. Nothing in this
                    // class writes this flag.
                    if (databaseFlag.equalsIgnoreCase("false"))
                        getDataFromFirebaseBase();
                    else {
                        getAllDataFromDatabase();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            // A cancelled read does nothing, so a swipe refresh then ends only through the
            // 20-second timer.
            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });
    }

    private void getDataFromFirebaseBase() {
        //load all movies from the stored firebase path
        try {
            Firebase.setAndroidContext(this);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // "false" is both the default and the marker of an unset path. Without a stored path no
        // listener is attached and nothing loads.
        String allPath = "false";
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("AllValues", MODE_PRIVATE);
            allPath = sharedPreferences.getString("all", "false");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (!allPath.equalsIgnoreCase("false")) {
            // Joined by plain concatenation, so the stored path needs its trailing separator: a
            // stored value ending in "/root/" gives a reference ending in "/root/allMovie".
            String all = allPath + "allMovie";
            Firebase myFirebaseRef = new Firebase(all);
            myFirebaseRef.keepSynced(true);
            // Same single-listener rule as the root read.
            if (allMovieListener != null)
                allMovieRef.removeEventListener(allMovieListener);
            allMovieRef = myFirebaseRef;
            allMovieListener = myFirebaseRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Sized from the child count and filled by position, so every child has a
                    // slot, left null when its movieName could not be read.
                    String nameList[] = new String[(int) dataSnapshot.getChildrenCount()];
                    List<justAddedMessages> messages = new ArrayList<>();
                    int i = 0;
                    for (DataSnapshot data : dataSnapshot.getChildren()) {
                        // i is raised before the try, so it matches the current child's position
                        // even after an earlier child failed.
                        i = i + 1;
                        try {
                            // movieName is written first, so a child missing a later field keeps
                            // its name in nameList but adds nothing to messages. The two lists can
                            // then differ in length.
                            nameList[i - 1] = data.child("movieName").getValue().toString();
                            // All 21 fields must be present; the first missing one throws and the
                            // whole movie is left out.
                            messages.add(new justAddedMessages(data.child("id").getValue().toString(), data.child("catergory").getValue().toString(),
                                    data.child("activity").getValue().toString(), data.child("ImageUrlHorizontal").getValue().toString(),
                                    data.child("ImageUrlVertical").getValue().toString(), data.child("movieName").getValue().toString(),
                                    data.child("rating").getValue().toString(), data.child("videoUrl").getValue().toString(), data.child("videoUrlSecond").getValue().toString(),
                                    data.child("downloadUrlOne").getValue().toString(), data.child("downloadUrlSecond").getValue().toString(),
                                    data.child("directOne").getValue().toString(), data.child("directSecond").getValue().toString(),
                                    data.child("htmlFile").getValue().toString(), data.child("Industry").getValue().toString(),
                                    data.child("latest").getValue().toString(), data.child("latestCatergory").getValue().toString(),
                                    data.child("keyName").getValue().toString(), data.child("pathName").getValue().toString(),
                                    data.child("driveImageUrlHorizontal").getValue().toString(), data.child("driveImageUrlVertical").getValue().toString()));
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        //here store all movie data in local
                        SharedPreferences sharedPref = getSharedPreferences("AllValues", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        Gson gson = new Gson();
                        String list = gson.toJson(messages);
                        String lastName = gson.toJson(nameList);
                        // The same JSON goes under "AllListData" and "randomAllList", and the
                        // names under "searchNameList", so every cached copy of the full list
                        // changes in one apply.
                        editor.putString("AllListData", list);
                        editor.putString("randomAllList", list);
                        editor.putString("searchNameList", lastName);
                        editor.apply();

                        // webDetailActivity.MovieDataOnlineLoadFirstTime is set to false after
                        // each save, and then the screen is rebuilt from the new cache. Because
                        // this listener stays attached, any later change under the list repeats
                        // both steps.
                        webDetailActivity.MovieDataOnlineLoadFirstTime = false;
                        //this method will create recycler View
                        AllListData();
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodError e) {
                        e.printStackTrace();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }

                // As with the root read, a cancelled movie read does nothing and leaves the
                // spinner to the timer.
                @Override
                public void onCancelled(FirebaseError firebaseError) {

                }
            });
        }
    }

    //this method will get all data from database
    private void getAllDataFromDatabase() {
        //fetch the movie list from the server in the background
        class AllDataTask extends AsyncTask<String, Void, String> {

            /**
             * These hold the parsed reply only while onPostExecute runs.
             */
            private JSONObject jsonObject;
            private JSONArray jsonArray;

            //stored preferences holding the server path
            private SharedPreferences sharedPref = getSharedPreferences("AllValues", MODE_PRIVATE);
            /**
             * Both initialisers run when the task is constructed, on the thread that creates it,
             * so the "urlPath" value is read before the request starts; "false" marks it as unset.
             */
            private String path = sharedPref.getString("urlPath", "false");


            /**
             * Nothing to prepare; progress is shown only by the loading bar or the swipe spinner
             * already on screen.
             */
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected void onPostExecute(String result) {
                // A null result, from a failed request or an unset path, ends the task with
                // nothing saved, so a refresh then waits for its timer.
                if (result != null) {
                    try {
                        jsonObject = new JSONObject(result);
                        // The reply must be a JSON object holding a "movieList" array; anything
                        // else throws JSONException and nothing is saved.
                        jsonArray = jsonObject.getJSONArray("movieList");
                        // Sized from the array length and filled by position, as nameList is in
                        // the Firebase branch.
                        String nameList[] = new String[jsonArray.length()];
                        List<justAddedMessages> messages = new ArrayList<>();
                        try {
                            //build the movie list and the name list from the response
                            int i = 0;
                            // Same per-entry rules as the Firebase branch: the name is stored
                            // first, and an entry missing any field is left out of messages.
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject movieObject = jsonArray.getJSONObject(j);
                                i = i + 1;
                                try {
                                    nameList[i - 1] = movieObject.getString("movieName");
                                    // getString throws JSONException when a key is missing. The
                                    // catch beside it skips that entry, as the Firebase branch does.
                                    messages.add(new justAddedMessages(movieObject.getString("id"), movieObject.getString("catergory"),
                                            movieObject.getString("activity"), movieObject.getString("ImageUrlHorizontal"),
                                            movieObject.getString("ImageUrlVertical"), movieObject.getString("movieName"),
                                            movieObject.getString("rating"), movieObject.getString("videoUrl"),
                                            movieObject.getString("videoUrlSecond"), movieObject.getString("downloadUrlOne"),
                                            movieObject.getString("downloadUrlSecond"), movieObject.getString("directOne"),
                                            movieObject.getString("directSecond"), movieObject.getString("htmlFile"),
                                            movieObject.getString("Industry"), movieObject.getString("latest"),
                                            movieObject.getString("latestCatergory"), movieObject.getString("keyName"),
                                            movieObject.getString("pathName"), movieObject.getString("driveImageUrlHorizontal"),
                                            movieObject.getString("driveImageUrlVertical")));
                                } catch (NullPointerException | JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            try {
                                //here store all movie data in local
                                SharedPreferences sharedPref = getSharedPreferences("AllValues", MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPref.edit();
                                Gson gson = new Gson();
                                String list = gson.toJson(messages);
                                String lastName = gson.toJson(nameList);
                                // Saved under the same three keys as the Firebase branch, so
                                // readers of the cache do not depend on which source filled it.
                                editor.putString("AllListData", list);
                                editor.putString("randomAllList", list);
                                editor.putString("searchNameList", lastName);
                                editor.apply();

                                // onPostExecute runs on the main thread, so the flag change and
                                // the AllListData rebuild that follows can touch the views
                                // directly.
                                webDetailActivity.MovieDataOnlineLoadFirstTime = false;
                                //this method will create recycler View
                                AllListData();
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            } catch (NoSuchMethodError e) {
                                e.printStackTrace();
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            protected String doInBackground(final String... params) {

                // Stays null unless the whole reply was read, which is what onPostExecute tests.
                String s = null;
                HttpURLConnection connection = null;
                String referNo;
                // The only value passed in is "getAllMovieData". With a "false" path no request is
                // made and null comes back.
                if (params[0].equals("getAllMovieData") && (!path.equalsIgnoreCase("false"))) {
                    //post to the server script and read back all movie data
                    String allMovieData = path + "PhpFile/allData.php";
                    // The script address is the stored path followed by "PhpFile/allData.php", so
                    // the path needs its trailing separator.
                    try {
                        URL url = new URL(allMovieData);
                        connection = (HttpURLConnection) url.openConnection();
                        // A POST with a body, so output is enabled before getOutputStream is
                        // called.
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        connection.setDoInput(true);
                        OutputStream outputStream = connection.getOutputStream();
                        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
                        // The body is one form field, referNo set to "false", with both parts
                        // URL-encoded as UTF-8.
                        referNo = URLEncoder.encode("referNo", "UTF-8") + "=" + URLEncoder.encode("false", "UTF-8");
                        writer.write(referNo);
                        writer.flush();
                        writer.close();
                        outputStream.close();
                        InputStream inputStream = connection.getInputStream();
                        // The reply is decoded as ISO-8859-1 and its lines are joined with no
                        // separator. In JSON a line break between tokens is only whitespace, so
                        // the parse sees the same values.
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.ISO_8859_1));
                        StringBuilder sb = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                        reader.close();
                        inputStream.close();
                        connection.disconnect();
                        s = sb.toString();
                    } catch (MalformedURLException e) {
                        // Every failure caught here leaves s null, so onPostExecute ignores the
                        // reply.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } finally {
                        // The finally disconnects even when the request failed part way through.
                        if (connection != null)
                            connection.disconnect();
                    }
                }
                return s;
            }
        }
        try {
            // A new task is made on each call because an AsyncTask runs only once. execute runs
            // doInBackground off the main thread and onPostExecute back on it.
            AllDataTask task = new AllDataTask();
            task.execute("getAllMovieData");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
