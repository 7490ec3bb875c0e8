package onplus.worldonplusinfol.onplus.movies;

import android.content.Context;

import java.util.List;

import onplus.worldonplusinfol.onplus.R;
import onplus.worldonplusinfol.onplus.movies.movie.home.justAddedMessages;

/**
 * The grid form of MoreListAdapter: one cell per entry with its movie name.
 */
public class shortListAdapter extends MoreListAdapter {

    public shortListAdapter(Context ctx, List<justAddedMessages> messageList, int flag) {
        super(ctx, messageList, flag);
        layout = R.layout.short_list_item;
    }
}
