/*
 * Binds a list of catalog entries to RecyclerView items, one per entry in list order. Each item is
 * inflated from the layout field and gets the entry's movie name, plus its rating when the item
 * has a rating view. A subclass changes layout in its constructor, before any view is created, to
 * get another item shape from the same binding code.
 */
package onplus.worldonplusinfol.onplus.movies;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import onplus.worldonplusinfol.onplus.R;
import onplus.worldonplusinfol.onplus.movies.movie.home.justAddedMessages;

/**
 * Shows one row per entry, in the list's order, with its movie name and rating.
 */
public class MoreListAdapter extends RecyclerView.Adapter<MoreListAdapter.ViewHolder> {

    private Context ctx;
    private List<justAddedMessages> messageList;
    /** The item layout: rows here, cells in shortListAdapter. */
    int layout = R.layout.more_list_item;

    /**
     * Keeps the given list itself rather than a copy, so the item count and binding follow its
     * current contents.
     */
    public MoreListAdapter(Context ctx, List<justAddedMessages> messageList, int flag) {
        this.ctx = ctx;
        this.messageList = messageList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // layout is read each time a view is created, so a value set by a subclass constructor
        // applies to every item; attachToRoot is false because RecyclerView adds the view itself.
        View view = LayoutInflater.from(ctx).inflate(layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        justAddedMessages message = messageList.get(position);
        holder.movieName.setText(message.getMovieName());
        // the grid cell has no rating
        if (holder.rating != null) {
            holder.rating.setText(message.getRating());
        }
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView movieName, rating;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            movieName = itemView.findViewById(R.id.movieName);
            // findViewById gives null when the inflated layout has no rating view, and
            // onBindViewHolder checks for that.
            rating = itemView.findViewById(R.id.rating);
        }
    }
}
