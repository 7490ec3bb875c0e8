/*
 * Lists saved searches as tappable chips. labels supplies the text each chip shows and the chip
 * count, and history supplies the text searched at the same position. A tap does three things: it
 * writes that text into the search field and hides the history panel, it collects the entries of
 * searchActivity.productList whose movie name equals the text ignoring case, and it puts them on
 * the results list through a new MoreListAdapter.
 */
package onplus.worldonplusinfol.onplus.movies;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import onplus.worldonplusinfol.onplus.R;
import onplus.worldonplusinfol.onplus.movies.movie.home.justAddedMessages;

/**
 * One chip per search-history entry, showing its short label. A tap searches the full entry again
 * in searchActivity's catalog and shows the matches on the results list.
 */
public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.ViewHolder> {

    private Context ctx;
    /**
     * Parallel lists read at the same index, so history needs an entry for every position of
     * labels.
     */
    private List<justAddedMessages> history, labels;
    private RecyclerView results;
    private LinearLayout historyLayout;
    private AppCompatAutoCompleteTextView searchText;

    public SearchHistoryAdapter(Context ctx, List<justAddedMessages> history, List<justAddedMessages> labels,
                                RecyclerView results, LinearLayout historyLayout,
                                AppCompatAutoCompleteTextView searchText) {
        this.ctx = ctx;
        this.history = history;
        this.labels = labels;
        this.results = results;
        this.historyLayout = historyLayout;
        this.searchText = searchText;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(ctx).inflate(R.layout.search_history_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.historyText.setText(labels.get(position).getSearchText());
        holder.historyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the chip is tapped, not when it is bound, so the
                // searched entry matches the chip's current place.
                String text = history.get(holder.getAdapterPosition()).getSearchText();
                // setting the text clears the results first (searchActivity's text watcher)
                searchText.setText(text);
                historyLayout.setVisibility(View.GONE);
                List<justAddedMessages> matches = new ArrayList<>();
                // While productList is null, the results list gets an adapter over an empty list.
                if (searchActivity.productList != null) {
                    for (justAddedMessages message : searchActivity.productList) {
                        // Whole-name match ignoring case, unlike the substring match of the
                        // suggestion filter; e.g. "dark river" finds "Dark River", but "dark"
                        // finds nothing.
                        if (text.equalsIgnoreCase(message.getMovieName())) {
                            matches.add(message);
                        }
                    }
                }
                // A new adapter over this tap's matches replaces whatever the results list showed
                // before.
                results.setAdapter(new MoreListAdapter(ctx, matches, 22));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The chip count comes from labels, not from history.
        return labels.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView historyText;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            historyText = itemView.findViewById(R.id.historyText);
        }
    }
}
