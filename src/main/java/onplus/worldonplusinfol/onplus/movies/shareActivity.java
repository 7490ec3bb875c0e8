/*
 * Launcher screen that routes to the other screens and caches remote settings. onCreate wires the
 * search button, the list of list names and the notification list. A tap on a list name opens
 * MoreActivity with that name and flag 1 when shuffle is checked, else 0. A start with an
 * "activity" extra opens that list at once, and then onCreate begins listening to the database
 * root. The root listener copies selected keys into the "AllValues" preferences on every snapshot
 * until onDestroy removes it.
 */
package onplus.worldonplusinfol.onplus.movies;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import onplus.worldonplusinfol.onplus.R;
import onplus.worldonplusinfol.onplus.notificationListAdapter;

/**
 * The launcher: opens the search screen and each list of MoreActivity, shows the notification
 * list, opens the list of a tapped push ("activity" extra) and stores the remote settings that
 * choose the database.
 */
public class shareActivity extends AppCompatActivity {
    /**
     * Set by storeSettings during onCreate and used in onDestroy to remove the same listener.
     */
    private Firebase root;
    private ValueEventListener rootListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        findViewById(R.id.searchButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(shareActivity.this, searchActivity.class));
            }
        });

        final CheckBox shuffle = findViewById(R.id.shuffle);
        ListView lists = findViewById(R.id.lists);
        lists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's toString becomes the "name" extra; e.g. tapping "latestList" with
                // shuffle checked sends name latestList and flag 1.
                openList(parent.getItemAtPosition(position).toString(), shuffle.isChecked() ? 1 : 0);
            }
        });

        RecyclerView notificationList = findViewById(R.id.notificationList);
        notificationList.setLayoutManager(new LinearLayoutManager(this));
        notificationList.setAdapter(new notificationListAdapter(this));

        // Present when the screen is started from a tapped push; that list opens with flag 0, so
        // it is not shuffled.
        String activity = getIntent().getStringExtra("activity");
        if (activity != null) {
            openList(activity, 0);
        }
        // Runs on every creation of the screen, paired with the removal in onDestroy.
        storeSettings();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a destroyed screen from writing preferences when the database changes.
        root.removeEventListener(rootListener);
    }

    private void openList(String name, int flag) {
        Intent intent = new Intent(this, MoreActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("flag", flag);
        startActivity(intent);
    }

    //"databaseUseOrNot" ("false" for firebase, else the server at "urlPath") and the "all" and
    //"movie" paths that the search screen reads, from the database root, until this screen is
    //destroyed
    private void storeSettings() {
        // The legacy Firebase client needs its Android context set before a reference is created.
        Firebase.setAndroidContext(this);
        root = new Firebase("https://movies-db.example/path");
        // The returned listener is kept for removal; onDataChange fires with the current value and
        // again after each change.
        rootListener = root.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                SharedPreferences.Editor editor = getSharedPreferences("AllValues", MODE_PRIVATE).edit();
                // Only these four children are copied; a key missing from the snapshot keeps its
                // earlier stored value instead of being removed.
                for (String key : new String[]{"databaseUseOrNot", "urlPath", "all", "movie"}) {
                    Object value = dataSnapshot.child(key).getValue();
                    if (value != null) {
                        // Non-string values are stored through toString; e.g. a Boolean false
                        // child becomes "false".
                        editor.putString(key, value.toString());
                    }
                }
                // apply writes to disk in the background, and readers in this process see the new
                // values at once.
                editor.apply();
            }

            // A cancelled read changes nothing, so the settings stored earlier stay in use.
            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });
    }
}
