/*
 * Robolectric tests of the launcher screen. They check that its first database snapshot fills the
 * "AllValues" settings. They check that the search button and every entry of the lists array start
 * the expected screen with the shuffle flag, and that an "activity" extra opens that list at once.
 * They also check that a notification row toggles between a shortened text with a More link and
 * the full text with a Less link.
 */
package onplus.worldonplusinfol.onplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import onplus.worldonplusinfol.onplus.movies.MoreActivity;
import onplus.worldonplusinfol.onplus.movies.searchActivity;
import onplus.worldonplusinfol.onplus.movies.shareActivity;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Test
    public void launcherOpensEveryScreenAndStoresTheRootSettings() {
        shareActivity launcher = Robolectric.setupActivity(shareActivity.class);
        // Idling the main looper delivers the database listener's first snapshot before the
        // preferences are read.
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences values = launcher.getSharedPreferences("AllValues", 0);
        // These hold only once onDataChange has run during the idle above.
        assertEquals("false", values.getString("databaseUseOrNot", null));
        assertEquals("http://127.0.0.1:8080/", values.getString("urlPath", null));
        assertEquals("https://movies-db.example/all/", values.getString("all", null));
        assertEquals("https://movies-db.example/movie/", values.getString("movie", null));

        launcher.findViewById(R.id.searchButton).performClick();
        // getNextStartedActivity removes the oldest started intent from the queue, so each check
        // sees only the intent from its own click.
        assertEquals(searchActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        ((CheckBox) launcher.findViewById(R.id.shuffle)).setChecked(true);
        ListView lists = launcher.findViewById(R.id.lists);
        String[] names = launcher.getResources().getStringArray(R.array.lists);
        // Every name in the lists array is tried, so a name added to the array is covered as well;
        // with shuffle checked, each must carry flag 1.
        for (int i = 0; i < names.length; i++) {
            // performItemClick with a null view calls the item listener directly, and the listener
            // reads only the adapter item at that position.
            lists.performItemClick(null, i, i);
            Intent opened = shadowOf(launcher).getNextStartedActivity();
            assertEquals(MoreActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(names[i], opened.getStringExtra("name"));
            assertEquals(1, opened.getIntExtra("flag", 0));
        }
    }

    @Test
    public void startFromAPushOpensItsList() {
        Intent push = new Intent().putExtra("activity", "latestList");
        // The push's extra arrives through getIntent, as when a notification tap starts the
        // launcher.
        shareActivity launcher = Robolectric.buildActivity(shareActivity.class, push).setup().get();
        Intent opened = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MoreActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("latestList", opened.getStringExtra("name"));
        // The default of 1 makes this fail if the flag extra is missing.
        assertEquals(0, opened.getIntExtra("flag", 1));
    }

    @Test
    public void notificationRowsToggleBetweenMoreAndLess() {
        shareActivity launcher = Robolectric.setupActivity(shareActivity.class);
        RecyclerView list = launcher.findViewById(R.id.notificationList);
        // RecyclerView creates view holders only after measure and layout; before that,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        TextView row = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.commentText);

        String collapsed = row.getText().toString();
        // The first row's collapsed text is exactly 149 characters including its suffix, so
        // changing the cut length or the suffix fails here.
        assertEquals(149, collapsed.length());
        assertTrue(collapsed.endsWith("...[More]"));
        clickLink(row);
        assertTrue(row.getText().toString().endsWith(".[Less]"));
        assertTrue(row.getText().length() > 149);
        clickLink(row);
        // A second click must restore the exact collapsed text.
        assertEquals(collapsed, row.getText().toString());
    }

    private static void clickLink(TextView view) {
        Spannable text = (Spannable) view.getText();
        // Calls the first ClickableSpan's onClick, the same handler a tap on the link runs; the
        // cast holds only while the row's text is a Spannable.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(view);
    }
}
