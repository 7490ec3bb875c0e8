/*
 * Feeds an autocomplete drop-down from a private copy of the suggestion list. Each filter pass
 * keeps the entries whose text contains the typed text, both lowercased with the root locale. The
 * results are then swapped into the adapter's own list, and the not-found view is shown or hidden.
 * Filtering and publishing run as the framework's Filter pair, so the adapter shows the latest
 * matches while allNames stays whole.
 */
package onplus.worldonplusinfol.onplus.movies;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Suggestions of the search field: the names that contain the typed text, ignoring case. The
 * not-found text shows while nothing matches.
 */
public class CustomerAdapter extends ArrayAdapter<searchList> {

    /**
     * Copied in the constructor, so later changes to the caller's list do not reach the filter;
     * each publish refills the adapter's own list from the matches found here.
     */
    private final List<searchList> allNames;
    private final TextView notFoundText;

    public CustomerAdapter(Context context, ArrayList<searchList> names, TextView notFoundText) {
        // The adapter's own list starts empty, so no suggestion shows until the first filter pass
        // publishes.
        super(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<searchList>());
        this.allNames = new ArrayList<>(names);
        this.notFoundText = notFoundText;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null constraint becomes the empty string, which every name contains, so an
                // empty field lists all names; e.g. typed "RIV" becomes "riv" and matches "Dark
                // River".
                String typed = constraint == null ? "" : constraint.toString().toLowerCase(Locale.ROOT);
                List<searchList> matches = new ArrayList<>();
                for (searchList name : allNames) {
                    // Entries whose toString is null are skipped instead of being lowercased.
                    if (name.toString() != null && name.toString().toLowerCase(Locale.ROOT).contains(typed)) {
                        matches.add(name);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                clear();
                addAll((List<searchList>) results.values);
                // count is the number of matches: zero shows the not-found text, and one or more
                // hides it.
                notFoundText.setVisibility(results.count > 0 ? View.GONE : View.VISIBLE);
                notifyDataSetChanged();
            }
        };
    }
}
