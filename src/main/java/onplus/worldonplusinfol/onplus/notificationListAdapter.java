/*
 * Fills a RecyclerView with 100 rows, each showing one fixed paragraph cut to 140 characters with
 * a clickable [More] link that expands it to the full text with a [Less] link. onBindViewHolder
 * sets the text, then stringManupilation builds the short and full forms and hands them to
 * generateTextViewLink. That method shows one form and attaches a span whose click redraws the
 * other form by calling itself again.
 */
package onplus.worldonplusinfol.onplus;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class notificationListAdapter extends RecyclerView.Adapter<notificationListAdapter.RecyclerViewHolder> {

    private ArrayList<String> arrayList = new ArrayList<>();
    private Context ctx;
    private int[] image = new int[10];

    public notificationListAdapter(Context ctx){
        this.ctx = ctx;
    }


    @NonNull
    @Override
    public notificationListAdapter.RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notfication_list_layout,parent,false);
        return new notificationListAdapter.RecyclerViewHolder(view,ctx);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        String text = "The British Council is a British organisation specialising in international cultural and educational opportunities. It works in over 100 countries: promoting a wider knowledge of the United Kingdom and the English language; encouraging cultural, scientific, technological and educational co-operation with the United Kingdom; and changing people’s lives through access to education, skills, qualifications, culture and society.";
        holder.commentText.setText(text);
        stringManupilation(holder.commentText);

    }


    public static class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView commentText;
        Context ctx;
        public RecyclerViewHolder(@NonNull View itemView, Context ctx) {
            super(itemView);
            this.ctx = ctx;
            itemView.setOnClickListener(this);
            commentText = itemView.findViewById(R.id.commentText);
        }

        @Override
        public void onClick(View v) {

        }
    }

    // Shortens texts longer than 140 characters and adds a [More]/[Less] toggle link
    private void stringManupilation(TextView myTextView) {

        String fullText = myTextView.getText().toString();
        // Texts of 140 characters or fewer keep their plain text and get no link.
        if (myTextView.length() > 140) {
            StringBuffer buffer = new StringBuffer(fullText);
            int i;

            buffer.append(".[Less]");
            String str = buffer.toString();
            // Inserting "...[More]" (9 characters) at index 140 means the first 149 characters are
            // the cut text plus its link: characters 0 to 139, "..." at 140 to 142, [ at 143 and ]
            // at 148.
            buffer.insert(140, "...[More]");
            String strPreLess = buffer.toString();
            String strLess = "";

            for(i=0; i<149;i++){
                strLess = strLess+strPreLess.charAt(i);
            }

            generateTextViewLink(myTextView, str, strLess, false, 0, 0);
        }


    }

    /**
     * isMore true shows the full text ending in [Less]; false shows the 149-character short text
     * ending in [More].
     */
    private void generateTextViewLink(final TextView myTextView, final String str, final String strPreLess, final boolean isMore, final int start, final int end){
        final String completeStr ;
        if(isMore)
            completeStr = str;
        else
            completeStr = strPreLess;
        // The link runs from the first [ through the first ], so the body text must hold no
        // brackets or the link lands there instead.
        final int first = completeStr.indexOf("[");
        int second = completeStr.indexOf("]");

        // LinkMovementMethod routes taps to the ClickableSpan; without it the link would not
        // respond.
        myTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // The SPANNABLE buffer type makes getText() return a Spannable, which the cast below
        // needs.
        myTextView.setText(completeStr, TextView.BufferType.SPANNABLE);
        myTextView.setLinkTextColor(Color.parseColor("#1CB5E0"));
        Spannable mySpannable = (Spannable)myTextView.getText();
        ClickableSpan myClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Clicking [Less] redraws the short form and clicking [More] redraws the full
                // form; the setText before each recursive call is overwritten inside it.
                if(isMore){
                    myTextView.setText(str);
                    generateTextViewLink(myTextView, str, strPreLess, false, first, second);
                }else{
                    myTextView.setText(strPreLess);
                    generateTextViewLink(myTextView, str, strPreLess, true, first, second);
                }
            }
        };
        // The span end is exclusive, so second+1 includes the closing bracket.
        mySpannable.setSpan(myClickableSpan, first, second+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        myTextView.setText(mySpannable);
    }

    @Override
    public int getItemCount() {
        return 100;
    }
}
