/*
 * Runs a search screen over a movie and web-series catalog that is cached as JSON in the
 * "AllValues" preferences. readDataFromDatabase turns the cache into a name list for the
 * autocomplete field, and moreData pages the full catalog into a vertical list ten rows at a time.
 * When the cached movies or web series are missing, whichDatabaseUse fetches them from Firebase or
 * from an HTTP endpoint, depending on a preference. The fetch stores them back and, when asked to,
 * calls readDataFromDatabase again so the screen rebuilds from the fresh cache. Picking a
 * suggestion shows the matching entry and records the term in a five-item history that is saved on
 * each redraw, and voice input and pull-to-refresh feed the same paths.
 */
package onplus.worldonplusinfol.onplus.movies;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.android.material.appbar.AppBarLayout;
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
import java.util.Locale;
import java.util.Objects;

import onplus.worldonplusinfol.onplus.R;
import onplus.worldonplusinfol.onplus.movies.movie.home.justAddedMessages;
import onplus.worldonplusinfol.onplus.movies.webseries.webDetailActivity;
import onplus.worldonplusinfol.onplus.networkError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The static lists productList, allList and tempMessagesList, and the static loadmore flag,
 * outlive any single instance of this screen. readDataFromDatabase gives the three lists fresh
 * instances each time it runs.
 */
public class searchActivity extends AppCompatActivity {
    /**
     * The autocomplete input starts disabled, and only readDataFromDatabase enables it, so typing
     * becomes possible once the first catalog read has run.
     */
    private AppCompatAutoCompleteTextView searchText;
    /**
     * Shown from creation until readDataFromDatabase finds both cached lists and builds the first
     * page.
     */
    private ProgressBar loadingBar;
    /**
     * Handed to CustomerAdapter, and hidden here whenever the field is emptied.
     */
    private TextView commentText;
    /**
     * Holds the history chips. It is shown only while history exists and the field is empty.
     */
    private LinearLayout searchLayout;
    /**
     * These two buttons swap visibility: the microphone shows while the text is empty, and the
     * cross shows otherwise.
     */
    private RelativeLayout macButton,crossButton;
    /**
     * Its checkInternet, ondestory and cancelDailogBox calls are made from onStart, onStop and
     * onPause.
     */
    private networkError internetCheck = new networkError();
    /**
     * recyclerView shows either the paged catalog or a search result, and searchRecylerList shows
     * the history chips.
     */
    private RecyclerView recyclerView, searchRecylerList;
    /**
     * Both recyclers share this field, so it holds whichever adapter was set last, including the
     * history adapter. For that reason moreData compares its item count before notifying it.
     */
    private RecyclerView.Adapter adapter;
    /**
     * The history, newest first and at most five entries after each redraw, persisted as JSON
     * under "searchHistory".
     */
    private List<justAddedMessages> historyList;
    /**
     * One suggestion per name placed in searchList, given to the autocomplete adapter.
     */
    private ArrayList<searchList> arrayList = null;
    /**
     * Holds the searchable entries, kept index for index with searchList, so a name match at index
     * i maps to productList.get(i).
     */
    public static List<justAddedMessages> productList;
    /**
     * allList is the full cached catalog that pages are cut from, and tempMessagesList collects
     * every page appended so far.
     */
    private static List<justAddedMessages> allList,tempMessagesList;
    /**
     * Names kept in parallel with productList. The array is sized to the whole catalog, so slots
     * after the last kept name stay null, and equalsIgnoreCase never matches null.
     */
    private String[] searchList;
    /**
     * onActivityResult matches this request code to pick out the speech result.
     */
    private final int REQ_CODE_SPEECH_INPUT   = 100;
    private SwipeRefreshLayout refreshLayout;
    /**
     * A ten-second guard started on each pull-to-refresh. It is cancelled when moreData builds a
     * first page, or in onDestroy.
     */
    private CountDownTimer loadDataTimer;
    // The database reads this screen listens to. Each new read replaces the one before, and
    // onDestroy removes them.
    private Firebase movieRef, webSeriesRef;
    private ValueEventListener movieListener, webSeriesListener;
    private RelativeLayout scrollUpImage;
    /**
     * Starts true, and onRefresh fetches only while it is true.
     */
    private boolean scrollToDataLoadOrNot = true;
    /**
     * Set to false when the scroll-up button is tapped.
     */
    private boolean scrollImageView = true;
    /**
     * The end index of the last page asked for. It starts at 10 to match the first page of ten
     * rows.
     */
    private int lastVisiableItemCount = 10;
    /**
     * Blocks a second page request from the scroll listener until moreData runs, since moreData
     * clears it at its start. Being static, it is shared by all instances.
     */
    private static boolean loadmore;
    /**
     * Kept as a field so the paging scroll listener can read the visible positions.
     */
    private LinearLayoutManager layoutManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);


        searchLayout = findViewById(R.id.searchLayout1);
        // Stays hidden until searchHistoryList finds saved entries.
        searchLayout.setVisibility(View.GONE);
        RelativeLayout clearTextButton = findViewById(R.id.clear_text);
        AppBarLayout mAppBarLayout = findViewById(R.id.appBarLayout);
        refreshLayout = findViewById(R.id.refreshList);
        macButton = findViewById(R.id.mac);
        crossButton = findViewById(R.id.crossButton);
        RelativeLayout betweenLayout = findViewById(R.id.betweenLayout);
        commentText = findViewById(R.id.recontNotFoundText);
        commentText.setVisibility(View.GONE);
         loadingBar = findViewById(R.id.loadingBar);
         // Visible until readDataFromDatabase has both cached lists and hides it.
         loadingBar.setVisibility(View.VISIBLE);
         searchText = findViewById(R.id.enterTxt);
        RelativeLayout backButton = findViewById(R.id.backButton);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow behaves exactly like the system back key.
                onBackPressed();

            }
        });

        recyclerView = findViewById(R.id.searchRecylerView);
        // The item count changes as pages are appended and results replace them, so the size is
        // not declared fixed.
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);
        // Keeps up to twenty off-screen rows bound so that scrolling back does not rebind them.
        recyclerView.setItemViewCacheSize(20);
        // A top-to-bottom list. The paging listener reads its first and last visible positions.
        layoutManager = new LinearLayoutManager(searchActivity.this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setSmoothScrollbarEnabled(true);

        searchRecylerList = findViewById(R.id.searchRecylerList);
        searchRecylerList.setHasFixedSize(true);
        searchRecylerList.setNestedScrollingEnabled(true);
        // History chips flow left to right and wrap to new rows, limited to three lines by
        // setMaxLine.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this, FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setMaxLine(3);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        searchRecylerList.setLayoutManager(flexboxLayoutManager);


        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is held for at most ten seconds: onFinish stops it unless moreData
                // rebuilds a first page and cancels the timer first.
                refreshLayout.setRefreshing(true);
                loadDataTimer = new CountDownTimer(10000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        refreshLayout.setRefreshing(false);
                    }
                };
                loadDataTimer.start();
                if (scrollToDataLoadOrNot){
                    // Passing true for both arguments forces a fetch whose web-series step reloads
                    // this screen from the refreshed cache.
                    whichDatabaseUse(true, true);
                }else {
                    // With fetching turned off, the spinner stops at once and the timer only stops
                    // it again later.
                    refreshLayout.setRefreshing(false);
                }

            }
        });
        refreshLayout.setColorScheme(R.color.holo_light_primary);

        betweenLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the gap between areas hides the keyboard, and returning false lets the
                // touch carry on to the view.
                hideSoftKeyboard(searchActivity.this);
                return false;
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the keyboard when the list is touched. Returning false leaves the touch to
                // the list, so scrolling still works.
                hideSoftKeyboard(searchActivity.this);
                return false;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // This listener only forwards the state change. Paging is handled by the second
                // scroll listener added further down.
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

            }
        });

        // clear all Search Text
        clearTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chips are hidden straight away, before the saved history is overwritten.
                searchLayout.setVisibility(View.GONE);
                SharedPreferences mPrefs = getSharedPreferences("AllValues", MODE_PRIVATE);
                SharedPreferences.Editor editor = mPrefs.edit();
                Gson gson = new Gson();
                try {
                    Toast.makeText(searchActivity.this, "Clear All Search History", Toast.LENGTH_LONG).show();
                    // Gson writes a null value as the text "null". On the next read,
                    // searchHistoryList parses that back to null and swaps in an empty list.
                    String json = gson.toJson(null);
                    editor.putString("searchHistory", json);
                    editor.apply();
                    // A fresh list ensures that later additions cannot bring back the cleared
                    // entries from memory.
                    historyList = new ArrayList<>();
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }

            }

        });
        // voice search call
        macButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the speech recognizer, and onActivityResult puts the spoken text into the
                // field.
                promptSpeechInput();
            }
        });
        searchText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the field itself.
                hideSoftKeyboard(searchActivity.this);
                return false;
            }
        });

        // Stays disabled until readDataFromDatabase runs, so no search can start before any
        // catalog data is loaded.
        searchText.setEnabled(false);
        // Hidden because the field starts empty.
        crossButton.setVisibility(View.GONE);
        crossButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires the TextWatcher, which shows the history and reloads the
                // first catalog page.
                searchText.setText("");
                macButton.setVisibility(View.VISIBLE);
                crossButton.setVisibility(View.GONE);
            }
        });
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit first installs an empty list adapter, which clears whatever page or
                // result was on screen. Suggestions come from the autocomplete dropdown, not from
                // this list.
                List<justAddedMessages> messageList = new ArrayList<>();
                try {
                    adapter = new MoreListAdapter(searchActivity.this, messageList, 22);
                    recyclerView.setAdapter(adapter);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
               // Empty text brings back the history and reloads the catalog with firstLoad false.
               if (searchText.getText().toString().toLowerCase().isEmpty()){
                   searchLayout.setVisibility(View.VISIBLE);
                   macButton.setVisibility(View.VISIBLE);
                   crossButton.setVisibility(View.GONE);
                   commentText.setVisibility(View.GONE);
                   readDataFromDatabase(false);
               }else {
                   // Non-empty text hides the history and swaps the microphone for the cross
                   // button.
                   searchLayout.setVisibility(View.GONE);
                   macButton.setVisibility(View.GONE);
                   crossButton.setVisibility(View.VISIBLE);
               }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            searchText.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                }
            });
        }

        // Starts empty until searchHistoryList loads the saved entries.
        historyList = new ArrayList<>();

        // Search Event Action listener
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true marks the keyboard's search action as handled, so it triggers
                // nothing else. Results come only from picking a suggestion.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    return true;
                }
                return false;
            }
        });
        // click to item
        searchText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                searchLayout.setVisibility(View.GONE);
                String searchString = "";
                try {
                    // Matching uses the field's current text, lowercased. SearchItem compares
                    // ignoring case in any event.
                    searchString = searchText.getText().toString().toLowerCase();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                SearchItem(searchString, searchActivity.this);
            }
        });

        scrollUpImage = findViewById(R.id.scrollUpImage);
        // Hidden until the list scrolls past row 7.
        scrollUpImage.setVisibility(View.GONE);
        scrollUpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollImageView = false;
                scrollUpImage.setVisibility(View.GONE);
                // The smooth scroll is followed at once by a direct jump, so the list lands on row
                // 0. The app bar is expanded with an animation as well.
                recyclerView.smoothScrollToPosition(0);
                recyclerView.scrollToPosition(0);
                mAppBarLayout.setExpanded(true, true);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The button shows once the last visible row index is above 7. For example, row 8
                // on screen shows it and row 7 hides it.
                if (layoutManager.findLastVisibleItemPosition() > 7) {
                    scrollUpImage.setVisibility(View.VISIBLE);
                } else {
                    scrollUpImage.setVisibility(View.GONE);
                }
                int totalItemCount = layoutManager.getItemCount();
                // The next page is asked for when the list end is within 5 rows of the last visible
                // one. Example: 10 rows loaded and row 5 visible gives 10 <= 5 + 5, so rows 10 to 20
                // are added.
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int lastScreenItemPosition = lastVisibleItemPosition + 5;
                // loadmore stays true from this request until moreData starts, which keeps
                // repeated scroll events from queuing duplicate pages.
                if (!loadmore) {
                    if (totalItemCount <= lastScreenItemPosition) {
                        loadmore = true;
                        // Asks for the rows from lastVisiableItemCount up to ten past it. listSize
                        // 0 makes moreData append to the current page instead of replacing the
                        // adapter.
                        moreData(lastVisiableItemCount, lastVisiableItemCount + 10, 0);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // Builds a 50dp-high banner from the placement id string. It is added to its container
        // before loadAd asks for content.
        AdView adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        // Request an ad
        adView.loadAd();

        // The first catalog read runs two seconds after creation, and the input stays disabled
        // until then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // true lets a web-series fetch reload this screen.
                readDataFromDatabase(true);
            }
        }, 2000);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The network check starts each time the screen becomes visible, and onStop calls its
        // ondestory counterpart.
        internetCheck.checkInternet(searchActivity.this);
    }

    @Override
    protected void onStop() {
        internetCheck.ondestory(searchActivity.this);
        try {
            // A refresh spinner that is still running is stopped before the activity stops.
            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            super.onStop();
        } catch (IllegalArgumentException e) {
            // If the block above throws IllegalArgumentException, super.onStop still runs, so the
            // base call happens on both paths.
            super.onStop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // cancelDailogBox is called whenever the screen loses the foreground.
        internetCheck.cancelDailogBox();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadDataTimer != null) {
            // Cancelled so that onFinish cannot touch the views after destruction.
            loadDataTimer.cancel();
        }
        if (movieListener != null) {
            // movieRef is assigned in the same step as movieListener, so a non-null listener comes
            // with the reference it was added to. The same holds for the web-series pair below.
            movieRef.removeEventListener(movieListener);
        }
        if (webSeriesListener != null) {
            webSeriesRef.removeEventListener(webSeriesListener);
        }
    }

    @Override
    public void onBackPressed() {
        // Only calls the base implementation, which finishes the activity.
        super.onBackPressed();
    }

    // add new data inside the list
    private void addSearchHistory(String text) {
        // A null historyList skips both the add and the redraw.
        if (historyList != null) {
            // The newest search goes first; an earlier equal one moves up from its place.
            for (int i = 0; i < historyList.size(); i++) {
                // The comparison ignores case, so searching "Batman" after "batman" replaces the
                // old entry and keeps the new spelling.
                if (historyList.get(i).getSearchText().equalsIgnoreCase(text)) {
                    historyList.remove(i);
                    break;
                }
            }
            // Index 0 puts the newest search first, and the list order is what the chips display.
            historyList.add(0, new justAddedMessages(text));
            // The redraw trims the list to five entries and saves it, so every addition is
            // persisted.
            SearchListAddAdapter();
        }
    }

    // search history
    private void searchHistoryList() {
        // Loads the saved history JSON. Any parse failure is caught and leaves historyList as it
        // was.
        try {
            SharedPreferences mPrefs = getSharedPreferences("AllValues", MODE_PRIVATE);
            Gson gson = new Gson();
            String json = mPrefs.getString("searchHistory", null);
            Type type = new TypeToken<List<justAddedMessages>>() {
            }.getType();
            if (json != null) {
                try {
                    // Gson returns null for the stored text "null", and the null check below turns
                    // that into an empty list.
                    historyList = gson.fromJson(json, type);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        }
        if (historyList == null) {
            historyList = new ArrayList<>();
        }
        // The chips are shown and redrawn only when history exists. The redraw also saves the list
        // again.
        if (historyList.size() > 0) {
            searchLayout.setVisibility(View.VISIBLE);
            SearchListAddAdapter();
        } else {
            searchLayout.setVisibility(View.GONE);
        }
    }

    // keep only the first 5 search items
    private void DeleteSearchText() {
        int itemDisplay = 5;
        // Index 5 is removed over and over, so a list of seven loses its entries at indices 5 and
        // 6, and the first five remain.
        while (itemDisplay < historyList.size()) {
            historyList.remove(itemDisplay);
        }
    }

    // show the search history list and save it
    private void SearchListAddAdapter() {
        // The list is kept newest first, so the trim keeps the 5 most recent entries.
        // At 4 or 5 entries DeleteSearchText removes nothing. Only lists longer than 5 are
        // actually cut.
        if (historyList.size() >= 4) {
            DeleteSearchText();
        }
        // Display-only labels. The history adapter receives both the full entries and these
        // shortened labels.
        List<justAddedMessages> labelList = new ArrayList<>();

        // add search text list at space add camel case
        for (int i = 0; i < historyList.size(); i++) {
            // Each word is capitalized. For example, "avengers endgame" becomes "Avengers
            // Endgame".
            String textAdd = toCamelCase(historyList.get(i).getSearchText());
            // Labels longer than 15 characters keep their first 15 and gain "...". For example,
            // "The Dark Knight Rises", at 21 characters, becomes "The Dark Knight...".
            if (textAdd.length() > 15) {
                String myText = "";
                for (int j = 0; j < 15; j++) {
                    myText = myText + textAdd.charAt(j);
                }
                myText = myText + "...";
                textAdd = myText;
            }
            labelList.add(new justAddedMessages(textAdd));
        }
        // The history adapter also gets the list, layout and field so that a chip can act on them.
        adapter = new SearchHistoryAdapter(this, historyList, labelList, recyclerView, searchLayout, searchText);
        searchRecylerList.setAdapter(adapter);

        // Saving here means that each redraw, whether from an add or from loading, writes the
        // current list back.
        SharedPreferences mPrefs = getSharedPreferences("AllValues", MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        Gson gson = new Gson();
        try {
            // Saving here means every redraw also saves.
            String json = gson.toJson(historyList);
            editor.putString("searchHistory", json);
            editor.apply();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    // Search Item add data inside the list
    private void SearchItem(String searchString, Activity activity) {
        // The keyboard is hidden first so that the result list is not covered.
        hideSoftKeyboard(activity);
        // setText fires the TextWatcher, which installs an empty adapter. This happens before the
        // result adapter is set at the end, so the watcher cannot wipe out the result.
        searchText.setText(toCamelCase(searchString));
        List<justAddedMessages> messageList = new ArrayList<>();
        // Scans every name. Only the first case-insensitive match is used, and only a match is
        // added to the history.
        for (int i = 0; i < searchList.length; i++) {
            if (searchString.equalsIgnoreCase(searchList[i])) {
                // The same index works in productList because readDataFromDatabase fills both in
                // one step.
                justAddedMessages entry = productList.get(i);
                try {
                    // Every field of the copy comes from the product entry except the name, which
                    // is taken from searchList.
                    messageList.add(new justAddedMessages(entry.getCatergory(),
                            entry.getActivity(), entry.getImageUrlHorizontal(),
                            entry.getImageUrlVertical(), searchList[i], entry.getRating(),
                            entry.getVideoUrl(), entry.getVideoUrlSecond(),
                            entry.getDownloadUrlFirst(), entry.getDownloadUrlSecond(),
                            entry.getDirectLinkFirst(), entry.getDirectLinkSecond(),
                            entry.getHtmlFile(), entry.getIndustry(),
                            entry.getLatest(), entry.getLatestCatergory(),
                            entry.getKey(), entry.getPath(),
                            entry.getDriveImageUrlHorizontal(),
                            entry.getDriveImageUrlVertical()));
                    addSearchHistory(searchString);
                    break;
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            // With no match the list is empty, so the screen shows no rows.
            adapter = new MoreListAdapter(activity, messageList, 22);
            recyclerView.setAdapter(adapter);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    // String to camel case
    private String toCamelCase(final String searchString) {
        // A null input comes back as null.
        if (searchString == null) {
            return null;
        }

        final StringBuilder resultBuilder = new StringBuilder(searchString.length());
        // Splits on single spaces and capitalizes the first letter of each piece while lowercasing
        // the rest. For example, "the DARK knight" becomes "The Dark Knight".
        String[] spaceArr = searchString.split(" ");
        for (String space : spaceArr) {
            if (!space.isEmpty()) {
                resultBuilder.append(Character.toUpperCase(space.charAt(0)));
                resultBuilder.append(space.substring(1).toLowerCase());
            }
            // A space is added unless the builder is already as long as the input. For "avengers
            // endgame" (16 characters), a space follows "Avengers" at length 8, but none follows
            // "Endgame" at length 16.
            if (!(resultBuilder.length() == searchString.length())) {
                resultBuilder.append(" ");
            }
        }
        return resultBuilder.toString();
    }

    /**
     * Showing google speech input dialog
     */
    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Free-form language model, for open phrases such as titles.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // The default locale's language tag is passed as the recognition language.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
        try {
            // A device with no speech recognizer throws ActivityNotFoundException, which is turned
            // into a short toast.
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getApplicationContext(), getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receiving speech input
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                // A cancelled recognition or missing data is ignored, and the field keeps its
                // text.
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if (result != null) {
                        // Takes the first candidate the recognizer returns. setText fires the
                        // TextWatcher, which swaps the microphone for the cross.
                        searchText.setText(result.get(0));
                    }
                }
                break;
            }
        }
    }

    /**
     * Uses the focused view's window token. With nothing focused, requireNonNull throws
     * NullPointerException, which the catch swallows, so nothing happens.
     */
    private void hideSoftKeyboard(Activity activity) {

        try {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) activity.getSystemService(
                            Activity.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                // Below KitKat the method does nothing.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    inputMethodManager.hideSoftInputFromWindow(
                            Objects.requireNonNull(
                                    activity.getCurrentFocus())
                                    .getWindowToken(), 0);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    // read or download data from database
    private void readDataFromDatabase(boolean firstLoad) {
        // The first call here enables the input that onCreate disabled.
        searchText.setEnabled(true);
        // The history is reloaded from preferences on every call, which also redraws and saves it.
        searchHistoryList();
        // Every list is recreated, so names, suggestions and pages from an earlier call are
        // dropped.
        arrayList = new ArrayList<>();
        // Counts the names kept so far. Each kept name goes to searchList[j] while its entry goes
        // to productList at the same index.
        int j = 0;
        productList = new ArrayList<>();
        allList = new ArrayList<>();
        tempMessagesList = new ArrayList<>();
        List<justAddedMessages> webSeriesList = new ArrayList<>();

        SharedPreferences mPrefs;
        Gson gson;
        String json;
        Type type;
        try {
            mPrefs = getSharedPreferences("AllValues", MODE_PRIVATE);
            gson = new Gson();
            // The movie catalog cached by either fetch path.
            json = mPrefs.getString("AllListData", null);
            type = new TypeToken<List<justAddedMessages>>() {
            }.getType();
            if (json != null) {
                allList = gson.fromJson(json, type);
            }
        } catch (JsonSyntaxException | NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        try {
            mPrefs = getSharedPreferences("AllValues", MODE_PRIVATE);
            gson = new Gson();
            // The web-series catalog written by either web-series fetch.
            json = mPrefs.getString("webSeriesList", null);
            type = new TypeToken<List<justAddedMessages>>() {
            }.getType();
            if (json != null) {
                webSeriesList = gson.fromJson(json, type);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        // Gson can return null, for example for the text "null", so both lists are guarded before
        // their sizes are read.
        if (allList == null) {
            allList = new ArrayList<>();
        }
        if (webSeriesList == null) {
            webSeriesList = new ArrayList<>();
        }
        // The screen is built only when both caches hold entries. Otherwise a fetch is scheduled
        // in the else branch.
        if (allList.size() > 0 && webSeriesList.size() > 0) {
            // A single entry whose activity is "FALSE", in any case, is enough to stop the web
            // series from being merged.
            boolean mergeWebSeries = true;
            for (int i = 0; i < allList.size(); i++) {
                if (allList.get(i).getActivity().equalsIgnoreCase("FALSE")) {
                    mergeWebSeries = false;
                    break;
                }
            }
            if (mergeWebSeries) {
                // Merging appends the web series to allList, so they also appear in the paged
                // list, not only in the suggestions.
                allList.addAll(webSeriesList);
                searchList = new String[allList.size()];
                for (int i = 0; i < allList.size(); i++) {
                    justAddedMessages messages = allList.get(i);
                    // Non-webSeries entries are always kept. webSeries entries are kept only when
                    // videoUrl is exactly "FALSE". For example, with A as a movie, B as webSeries
                    // with "FALSE" and C as webSeries with another URL, productList becomes [A, B]
                    // and searchList becomes [A, B, null].
                    if (!messages.getIndustry().equals("webSeries")) {
                        productList.add(allList.get(i));
                        searchList[j++] = messages.getMovieName();
                        arrayList.add(new searchList(messages.getMovieName()));
                    } else {
                        if (messages.getIndustry().equals("webSeries")){
                            if (messages.getVideoUrl().equals("FALSE")) {
                                productList.add(allList.get(i));
                                searchList[j++] = messages.getMovieName();
                                arrayList.add(new searchList(messages.getMovieName()));
                            }
                        }
                    }
                }
            } else {
                // Same filter as above, run over allList without the web series added.
                searchList = new String[allList.size()];
                for (int i = 0; i < allList.size(); i++) {
                    justAddedMessages messages = allList.get(i);
                    if (!messages.getIndustry().equals("webSeries")) {
                        productList.add(allList.get(i));
                        searchList[j++] = messages.getMovieName();
                        arrayList.add(new searchList(messages.getMovieName()));
                    } else {
                        if (messages.getIndustry().equals("webSeries")){
                            if (messages.getVideoUrl().equals("FALSE")) {
                                productList.add(allList.get(i));
                                searchList[j++] = messages.getMovieName();
                                arrayList.add(new searchList(messages.getMovieName()));
                            }
                        }
                    }
                }
            }
            // Suggestions start after a single typed character.
            searchText.setThreshold(1);
            try {
                // The dropdown is built from arrayList and receives the not-found text view.
                CustomerAdapter customerAdapter = new CustomerAdapter(searchActivity.this, arrayList, commentText);
                searchText.setAdapter(customerAdapter);
                // The first page holds at most ten rows. For example, a catalog of 7 gives rows 0
                // to 7. listSize 1 makes moreData install a fresh adapter.
                moreData(0, allList.size() <= 10 ? allList.size() : 10, 1);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            loadingBar.setVisibility(View.GONE);
        } else {
            // Retries two seconds later. With firstLoad true the web-series step reloads this
            // screen, and with false the Firebase web-series fetch and the reload are both
            // skipped.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    whichDatabaseUse(firstLoad, firstLoad);
                }
            }, 2000);
        }

        // While either static flag in webDetailActivity is still true, a fetch runs with loadData
        // false. It refreshes the cache without reloading this screen, and the fetches set the
        // flags to false once data is stored.
        if (webDetailActivity.MovieDataOnlineLoadFirstTime){
            whichDatabaseUse(firstLoad, false);
        }else {
            if (webDetailActivity.webSeriesDataOnlineLoadFirsTime){
                whichDatabaseUse(firstLoad, false);
            }
        }

    }

    // click to scroll down page load more data
    private void moreData(int firstLoadStart, int lastLoadedend, int listSize) {
        // Clearing the flag here lets the scroll listener ask for the next page.
        loadmore = false;
        // Clamps the end to the catalog size. With 25 entries, a request for 20 to 30 stops at 25.
        int lastVisiablePostion = lastLoadedend > allList.size() ? allList.size() : lastLoadedend;
        // Appends that slice of allList to the rows already shown.
        for (int i = firstLoadStart; i < lastVisiablePostion; i++) {
            tempMessagesList.add(allList.get(i));
        }
        // The adapter is notified only while the counter is still below the catalog size.
        if (lastVisiableItemCount < allList.size()) {
            // Only the page adapter, whose rows are tempMessagesList, is told; a search result
            // shown instead keeps its own rows.
            if (adapter != null && adapter.getItemCount() == tempMessagesList.size()) {
                try {
                    // Every row added by this page is reported.
                    adapter.notifyItemRangeInserted(firstLoadStart, lastVisiablePostion - firstLoadStart);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }

        // The scroll path adds ten to the counter even when nothing was appended. With 25 entries,
        // the requests go 10 to 20, then 20 to 30 (clamped to 25), then 30 to 40, which adds
        // nothing.
        if (listSize == 0) {
            lastVisiableItemCount = lastVisiableItemCount + 10;
        } else {
            // The first-page path sets the counter to the page end, replaces the adapter with one
            // over tempMessagesList, and stops the refresh spinner and its timer.
            lastVisiableItemCount = lastLoadedend;
            try {
                adapter = new MoreListAdapter(searchActivity.this, tempMessagesList, 22);
                recyclerView.setAdapter(adapter);
                refreshLayout.setRefreshing(false);
                if (loadDataTimer != null) {
                    loadDataTimer.cancel();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * The "databaseUseOrNot" preference, when missing or "false" in any case, selects Firebase.
     * Any other value selects the HTTP endpoint. Both paths cache the movies and then chain into
     * the web-series fetch.
     */
    private void whichDatabaseUse(boolean firstLoad,boolean loadData){
        // A read posted before the screen was destroyed attaches nothing after it.
        if (isDestroyed()) {
            return;
        }
        SharedPreferences mPrefs = getSharedPreferences("AllValues", MODE_PRIVATE);
        String whichDatabase = mPrefs.getString("databaseUseOrNot", "false");
        if (whichDatabase.equalsIgnoreCase("false")){
            getDataFromFirebaseBase(firstLoad,loadData);
        }else {
            getAllDataFromDatabase(firstLoad,loadData);
        }
    }
    /**
     * Listens on the "allMovie" node under the cached "all" base URL and caches every movie plus a
     * name array. It then fetches the web series from the same source choice. The listener stays
     * attached until the next fetch or the screen's destroy, so each remote change repeats this
     * whole chain.
     */
    private void getDataFromFirebaseBase(boolean firstLoad, boolean firstLoadGet) {
        try {
            // The context is set before any Firebase reference is created below.
            Firebase.setAndroidContext(this);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // "false" marks a missing base URL, and in that case nothing is fetched.
        String mainUrl = "false";
        try {
            SharedPreferences mPrefs = getSharedPreferences("AllValues", MODE_PRIVATE);
            mainUrl = mPrefs.getString("all", "false");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        if (!mainUrl.equalsIgnoreCase("false")) {
            Firebase ref = new Firebase(mainUrl + "allMovie");
            // keepSynced keeps a local copy of this node up to date.
            ref.keepSynced(true);
            // The previous listener is detached so that only the newest read stays attached.
            if (movieListener != null) {
                movieRef.removeEventListener(movieListener);
            }
            movieRef = ref;
            movieListener = ref.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    arrayList = new ArrayList<searchList>();
                    int i = 0;
                    // One name slot per child of the node.
                    String[] movieNames = new String[(int) dataSnapshot.getChildrenCount()];
                    List<justAddedMessages> messageList = new ArrayList<>();
                    // A child missing any field makes getValue() return null, and toString then
                    // throws NullPointerException. The catch skips that entry in messageList.
                    for (DataSnapshot child : dataSnapshot.getChildren()) {
                        try {
                            movieNames[i++] = child.child("movieName").getValue().toString();
                            messageList.add(new justAddedMessages(child.child("id").getValue().toString(),
                                    child.child("catergory").getValue().toString(),
                                    child.child("activity").getValue().toString(),
                                    child.child("ImageUrlHorizontal").getValue().toString(),
                                    child.child("ImageUrlVertical").getValue().toString(),
                                    child.child("movieName").getValue().toString(),
                                    child.child("rating").getValue().toString(),
                                    child.child("videoUrl").getValue().toString(),
                                    child.child("videoUrlSecond").getValue().toString(),
                                    child.child("downloadUrlOne").getValue().toString(),
                                    child.child("downloadUrlSecond").getValue().toString(),
                                    child.child("directOne").getValue().toString(),
                                    child.child("directSecond").getValue().toString(),
                                    child.child("htmlFile").getValue().toString(),
                                    child.child("Industry").getValue().toString(),
                                    child.child("latest").getValue().toString(),
                                    child.child("latestCatergory").getValue().toString(),
                                    child.child("keyName").getValue().toString(),
                                    child.child("pathName").getValue().toString(),
                                    child.child("driveImageUrlHorizontal").getValue().toString(),
                                    child.child("driveImageUrlVertical").getValue().toString()));
                        } catch (NullPointerException | OutOfMemoryError e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        SharedPreferences mPrefs = getSharedPreferences("AllValues", MODE_PRIVATE);
                        SharedPreferences.Editor editor = mPrefs.edit();
                        Gson gson = new Gson();
                        // Both the entries and the name array are stored as JSON, replacing the
                        // earlier cache.
                        String json = gson.toJson(messageList);
                        String namesJson = gson.toJson(movieNames);
                        editor.putString("AllListData", json);
                        editor.putString("searchNameList", namesJson);
                        editor.putBoolean("searchlayoutFirstTimeLoadDataComplete", false);
                        editor.apply();
                        // Clearing this static flag stops readDataFromDatabase from issuing its
                        // extra fetch.
                        webDetailActivity.MovieDataOnlineLoadFirstTime = false;
                        // The web series come from the same source that the preference currently
                        // selects.
                        if (mPrefs.getString("databaseUseOrNot", "false").equalsIgnoreCase("false")) {
                            WebSeriesListFromFirebaseDatabase(firstLoad,firstLoadGet);
                        }else {
                            WebSeriesListFromOwnDatabase(firstLoad,firstLoadGet);
                        }
                    } catch (OutOfMemoryError | NullPointerException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodError e) {
                        e.printStackTrace();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {

                }
            });
        }
    }
    /**
     * HTTP variant of the movie fetch. An AsyncTask posts to the stored base path and parses the
     * "movieList" array. It caches the result the way the Firebase listener does, then chains into
     * the web series.
     */
    private void getAllDataFromDatabase(boolean firstLoad,boolean firstLoadGet){
        try {
            class AllDataTask extends AsyncTask<String, Void, String> {
                /**
                 * These fields are set when the task is constructed, on the thread that creates
                 * it, before doInBackground runs.
                 */
                SharedPreferences sharedPref = getSharedPreferences("AllValues", MODE_PRIVATE);
                String path = sharedPref.getString("urlPath", "false");
                JSONObject jsonObject;
                JSONArray jsonArray;
                @Override
                protected void onPreExecute() {
                }
                @Override
                protected String doInBackground(String... params) {
                    // Runs only for this command and a configured path. Otherwise it returns null.
                    if (params[0].equals("getAllMovieData") && !path.equalsIgnoreCase("false")) {
                        HttpURLConnection conn = null;
                        try {
                            // The endpoint is the base path from "urlPath" followed by
                            // "PhpFile/allData.php".
                            URL url = new URL(path+"PhpFile/allData.php");
                            conn = (HttpURLConnection) url.openConnection();
                            conn.setRequestMethod("POST");
                            conn.setDoOutput(true);
                            conn.setDoInput(true);
                            OutputStream outputStream = conn.getOutputStream();
                            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
                            // A form-encoded body with one field, referNo=false.
                            String data = URLEncoder.encode("referNo", "UTF-8") + "=" + URLEncoder.encode("false", "UTF-8");
                            bufferedWriter.write(data);
                            bufferedWriter.flush();
                            bufferedWriter.close();
                            outputStream.close();
                            InputStream inputStream = conn.getInputStream();
                            // The response is decoded as ISO-8859-1. readLine drops line breaks,
                            // so result is the lines joined together.
                            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.ISO_8859_1));
                            String line;
                            String result = "";
                            while ((line = bufferedReader.readLine()) != null) {
                                result += line;
                            }
                            bufferedReader.close();
                            inputStream.close();
                            conn.disconnect();
                            // Returns the body, and the finally block disconnects again on every
                            // path.
                            return result;
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }   catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } finally {
                            if (conn != null) {
                                conn.disconnect();
                            }
                        }
                    }
                    // A null result makes onPostExecute do nothing, so the cache is left
                    // unchanged.
                    return null;
                }
                @Override
                protected void onPostExecute(String result){
                    // AsyncTask runs onPostExecute on the main thread, so views and preferences
                    // can be used here.
                    if (result!=null){
                        try {
                            jsonObject = new JSONObject(result);
                            // A missing "movieList" key throws JSONException, and then nothing is
                            // cached.
                            jsonArray = jsonObject.getJSONArray("movieList");
                            arrayList = new ArrayList<searchList>();
                            // Sized to the array length, one name per element.
                            String[] movieNames = new String[jsonArray.length()];
                            int nameIndex = 0;
                            List<justAddedMessages> messageList = new ArrayList<>();
                            try {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject item = jsonArray.getJSONObject(i);
                                    try {
                                        // getString throws JSONException on a missing field. The
                                        // catch below skips that entry, as the Firebase branch does.
                                        movieNames[nameIndex++] = item.getString("movieName");
                                        messageList.add(new justAddedMessages(item.getString("id"),
                                                item.getString("catergory"),
                                                item.getString("activity"),
                                                item.getString("ImageUrlHorizontal"),
                                                item.getString("ImageUrlVertical"),
                                                item.getString("movieName"),
                                                item.getString("rating"),
                                                item.getString("videoUrl"),
                                                item.getString("videoUrlSecond"),
                                                item.getString("downloadUrlOne"),
                                                item.getString("downloadUrlSecond"),
                                                item.getString("directOne"),
                                                item.getString("directSecond"),
                                                item.getString("htmlFile"),
                                                item.getString("Industry"),
                                                item.getString("latest"),
                                                item.getString("latestCatergory"),
                                                item.getString("keyName"),
                                                item.getString("pathName"),
                                                item.getString("driveImageUrlHorizontal"),
                                                item.getString("driveImageUrlVertical")));
                                    } catch (NullPointerException | JSONException e) {
                                        e.printStackTrace();
                                    } catch (OutOfMemoryError e) {
                                        e.printStackTrace();
                                    }
                                }
                                try {
                                    SharedPreferences mPrefs = getSharedPreferences("AllValues", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = mPrefs.edit();
                                    Gson gson = new Gson();
                                    String json = gson.toJson(messageList);
                                    String namesJson = gson.toJson(movieNames);
                                    // Same keys as the Firebase branch, so readDataFromDatabase
                                    // reads either source the same way.
                                    editor.putString("AllListData", json);
                                    editor.putString("searchNameList", namesJson);
                                    editor.putBoolean("searchlayoutFirstTimeLoadDataComplete", false);
                                    editor.apply();
                                    // The static flag is cleared just as in the Firebase branch.
                                    webDetailActivity.MovieDataOnlineLoadFirstTime = false;
                                    // The source choice is read again when chaining, so the web
                                    // series follow the current preference.
                                    if (mPrefs.getString("databaseUseOrNot", "false").equalsIgnoreCase("false")) {
                                        WebSeriesListFromFirebaseDatabase(firstLoad,firstLoadGet);
                                    }else {
                                        WebSeriesListFromOwnDatabase(firstLoad,firstLoadGet);
                                    }
                                } catch (OutOfMemoryError e) {
                                    e.printStackTrace();
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }  catch (NoSuchMethodError e) {
                                    e.printStackTrace();
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }
                            }catch (JSONException e) {
                                e.printStackTrace();
                            }catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }  catch (JSONException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            AllDataTask task = new AllDataTask();
            // The command string is the only parameter doInBackground accepts.
            task.execute("getAllMovieData");
        }catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
    // get data online and keep inside the list
    private void WebSeriesListFromFirebaseDatabase(boolean firstLoad,boolean firstLoadGet) {
        // The web series use the "movie" base URL, not the "all" URL used for movies.
        String mainUrl = "false";
        try {
            SharedPreferences mPrefs = getSharedPreferences("AllValues", MODE_PRIVATE);
            mainUrl = mPrefs.getString("movie", "false");
        } catch ( NullPointerException e) {
            e.printStackTrace();
        }

        // With firstLoad false, or no configured URL, no web-series fetch is made and nothing is
        // reloaded.
        if (firstLoad && !mainUrl.equalsIgnoreCase("false")) {
            // One list is captured by the listener and reused on every change.
            final List<justAddedMessages> tempList = new ArrayList<>();
            Firebase ref = new Firebase(mainUrl + "webSeries");
            ref.keepSynced(true);
            // The previous web-series listener is detached before the new one is attached.
            if (webSeriesListener != null) {
                webSeriesRef.removeEventListener(webSeriesListener);
            }
            webSeriesRef = ref;
            webSeriesListener = ref.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Each change brings the whole node, so the list starts again.
                    tempList.clear();
                    // A child missing any field throws NullPointerException inside the call, and
                    // that entry is skipped.
                    for (DataSnapshot child : dataSnapshot.getChildren()) {
                        try {
                            tempList.add(new justAddedMessages(child.child("catergory").getValue().toString(),
                                    child.child("activity").getValue().toString(),
                                    child.child("ImageUrlHorizontal").getValue().toString(),
                                    child.child("ImageUrlVertical").getValue().toString(),
                                    child.child("movieName").getValue().toString(),
                                    child.child("rating").getValue().toString(),
                                    child.child("videoUrl").getValue().toString(),
                                    child.child("videoUrlSecond").getValue().toString(),
                                    child.child("downloadUrlOne").getValue().toString(),
                                    child.child("downloadUrlSecond").getValue().toString(),
                                    child.child("directOne").getValue().toString(),
                                    child.child("directSecond").getValue().toString(),
                                    child.child("htmlFile").getValue().toString(),
                                    child.child("Industry").getValue().toString(),
                                    child.child("latest").getValue().toString(),
                                    child.child("latestCatergory").getValue().toString(),
                                    child.child("keyName").getValue().toString(),
                                    child.child("pathName").getValue().toString(),
                                    child.child("driveImageUrlHorizontal").getValue().toString(),
                                    child.child("driveImageUrlVertical").getValue().toString()));

                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        // An empty result leaves the cache and the static flag unchanged, and does
                        // not reload the screen.
                        if (tempList.size() > 0) {
                            SharedPreferences mPrefs = getSharedPreferences("AllValues", MODE_PRIVATE);
                            SharedPreferences.Editor editor = mPrefs.edit();
                            Gson gson = new Gson();
                            String json;
                            try {
                                json = gson.toJson(tempList);
                                editor.putString("webSeriesList", json);
                                editor.apply();
                                // Cleared only after the list has been serialized and stored.
                                webDetailActivity.webSeriesDataOnlineLoadFirsTime = false;
                            } catch (ClassCastException e) {
                                e.printStackTrace();
                            }
                            // Because the listener stays attached, every later change to this node
                            // with firstLoadGet true rebuilds the screen from the cache again.
                            if (firstLoadGet) {
                                readDataFromDatabase(firstLoad);
                            }
                        }
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodError e) {
                        e.printStackTrace();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }   catch (ClassCastException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {

                }
            });
        }
    }

    // get data online and keep inside the list
    private void WebSeriesListFromOwnDatabase(boolean firstLoad,boolean firstLoadGet) {
        // Unlike the Firebase variant, this runs whatever firstLoad is. firstLoad is only passed
        // through to the reload.
        try {
            class WebSeriesTask extends AsyncTask<String, Void, String> {
                SharedPreferences sharedPref = getSharedPreferences("AllValues", MODE_PRIVATE);
                String path = sharedPref.getString("urlPath", "false");
                JSONObject jsonObject;
                JSONArray jsonArray;
                @Override
                protected void onPreExecute() {
                }
                @Override
                protected String doInBackground(String... params) {
                    // Same command check as the movie task. An unset path returns null.
                    if (params[0].equals("getAllMovieData") && !path.equalsIgnoreCase("false")) {
                        HttpURLConnection conn = null;
                        try {
                            // The endpoint is the base path followed by
                            // "PhpFile/webSeriesNew.php".
                            URL url = new URL(path+"PhpFile/webSeriesNew.php");
                            conn = (HttpURLConnection) url.openConnection();
                            conn.setRequestMethod("POST");
                            conn.setDoOutput(true);
                            conn.setDoInput(true);
                            OutputStream outputStream = conn.getOutputStream();
                            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
                            String data = URLEncoder.encode("referNo", "UTF-8") + "=" + URLEncoder.encode("false", "UTF-8");
                            bufferedWriter.write(data);
                            bufferedWriter.flush();
                            bufferedWriter.close();
                            outputStream.close();
                            InputStream inputStream = conn.getInputStream();
                            // Decoded as ISO-8859-1, with line breaks dropped by readLine.
                            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.ISO_8859_1));
                            String line;
                            String result = "";
                            while ((line = bufferedReader.readLine()) != null) {
                                result += line;
                            }
                            bufferedReader.close();
                            inputStream.close();
                            conn.disconnect();
                            return result;
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }   catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } finally {
                            if (conn != null) {
                                conn.disconnect();
                            }
                        }
                    }
                    return null;
                }
                @Override
                protected void onPostExecute(String result){
                    // A failed request gives null, which leaves the web-series cache unchanged.
                    if (result!=null){
                        try {
                            jsonObject = new JSONObject(result);
                            // A missing "webSeriesList" key throws JSONException, and then nothing
                            // is stored.
                            jsonArray = jsonObject.getJSONArray("webSeriesList");
                            final List<justAddedMessages> tempList = new ArrayList<>();
                            try {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject item = jsonArray.getJSONObject(i);
                                    try {
                                        // A missing field throws JSONException, and the catch
                                        // below skips that row.
                                        tempList.add(new justAddedMessages(item.getString("catergory"),
                                                item.getString("activity"),
                                                item.getString("ImageUrlHorizontal"),
                                                item.getString("ImageUrlVertical"),
                                                item.getString("movieName"),
                                                item.getString("rating"),
                                                item.getString("videoUrl"),
                                                item.getString("videoUrlSecond"),
                                                item.getString("downloadUrlOne"),
                                                item.getString("downloadUrlSecond"),
                                                item.getString("directOne"),
                                                item.getString("directSecond"),
                                                item.getString("htmlFile"),
                                                item.getString("Industry"),
                                                item.getString("latest"),
                                                item.getString("latestCatergory"),
                                                item.getString("keyName"),
                                                item.getString("pathName"),
                                                item.getString("driveImageUrlHorizontal"),
                                                item.getString("driveImageUrlVertical")));

                                    } catch (NullPointerException | JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                try {
                                    // An empty array leaves the cache and the flag unchanged, and
                                    // does not reload.
                                    if (tempList.size() > 0) {
                                        SharedPreferences mPrefs = getSharedPreferences("AllValues", MODE_PRIVATE);
                                        SharedPreferences.Editor editor = mPrefs.edit();
                                        Gson gson = new Gson();
                                        String json;
                                        try {
                                            json = gson.toJson(tempList);
                                            editor.putString("webSeriesList", json);
                                            editor.apply();
                                            webDetailActivity.webSeriesDataOnlineLoadFirsTime = false;
                                        } catch (ClassCastException e) {
                                            e.printStackTrace();
                                        }
                                        // With firstLoadGet true, the screen rebuilds from the
                                        // freshly stored list.
                                        if (firstLoadGet) {
                                            readDataFromDatabase(firstLoad);
                                        }
                                    }
                                } catch (OutOfMemoryError e) {
                                    e.printStackTrace();
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                } catch (NoSuchMethodError e) {
                                    e.printStackTrace();
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }   catch (ClassCastException e) {
                                    e.printStackTrace();
                                }

                            }catch (JSONException e) {
                                e.printStackTrace();
                            }catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            WebSeriesTask task = new WebSeriesTask();
            // Started from whichever thread called this method. The result is handled in
            // onPostExecute.
            task.execute("getAllMovieData");
        }catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
