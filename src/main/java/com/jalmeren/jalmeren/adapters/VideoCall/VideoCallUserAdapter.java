/*
 * Supplies list rows for a set of patient contacts, each showing first and last name with a
 * profile picture loaded through Picasso. Tapping a row passes that contact's image URL and full
 * name to the CreateConversationInt callback. The Filter narrows the shown list by a
 * case-insensitive substring match on first name only, always drawing matches from the source list
 * held in conversationListsorg. Its publishResults swaps conversationLists and refreshes, so
 * getCount, getView and the click handlers all read whichever list was last published.
 */
package com.jalmeren.jalmeren.adapters.VideoCall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmeren.jalmeren.activities.messaging.CreateConversationInt;
import com.jalmeren.jalmeren.model.MessageUserList;
import com.jalmeren.jalmeren.oem.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class VideoCallUserAdapter extends BaseAdapter implements Filterable {

    /**
     * Context passed to Picasso for every image load.
     */
    Context ctx;
    /**
     * List currently shown; getCount and getView read it, and publishResults replaces it after
     * each filter pass.
     */
    List<MessageUserList.PatientList> conversationLists;
    /**
     * Filter source; it starts as the very list object given to the constructor, so an empty
     * constraint republishes that same list.
     */
    List<MessageUserList.PatientList> conversationListsorg;
    LayoutInflater inflator;
    CreateConversationInt createConversationInt;
    String userID;

    /**
     * Keeps one list reference as both the shown list and the filter source; the inflater is
     * fetched from the context's system service.
     */
    public VideoCallUserAdapter(Context context, List<MessageUserList.PatientList> conversationLists, String userID, CreateConversationInt createConversationInt)throws Exception {
        this.conversationLists = conversationLists;

        this.conversationListsorg = conversationLists;

        this.ctx = context;

        this.userID = userID;
        this.createConversationInt=createConversationInt;
        inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return conversationLists.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position; row data is read straight from conversationLists in
        // getView.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }
    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a convertView only ever comes back for the same
        // position. After a filter that position may hold another contact, so the picture is set
        // on every bind below.
        return position;
    }

    // one view type per row, so rows are never recycled; at least one type is required
    @Override
    public int getViewTypeCount() {
        return Math.max(1, getCount());
    }
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        if (view == null)
        {
            view = inflator.inflate(R.layout.converslistitem, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else
        {
            viewHolder = (ViewHolder) view.getTag(); // recycle existing view.
        }
        // Time and message are hidden on every bind; these rows carry only a name and a picture.
        viewHolder.time.setVisibility(View.GONE);
        viewHolder.message.setVisibility(View.GONE);
        viewHolder.userName.setText(conversationLists.get(position).getFirstName()+" "+conversationLists.get(position).getLastName());
        // The listener captures position and reads conversationLists at click time, so after a
        // filter it reports the contact now at that position.
        viewHolder.wholeitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is built as first + " " + last, e.g. "Ana" and "Lima" give "Ana Lima".
                createConversationInt.createaconversation(conversationLists.get(position).getImageUrl(), conversationLists.get(position).getFirstName()+" "+conversationLists.get(position).getLastName());

            }
        });

        // An empty URL skips loading and shows the default picture; a null URL would throw here.
        if (!conversationLists.get(position).getImageUrl().equals("")){
            Picasso.with(ctx).load(conversationLists.get(position).getImageUrl()).placeholder(R.drawable.anonymous_big).
                    error(R.drawable.anonymous_big).into(viewHolder.profile_image);
        } else {
            Picasso.with(ctx).cancelRequest(viewHolder.profile_image);
            viewHolder.profile_image.setImageResource(R.drawable.anonymous_big);
        }

        return view;

    }
    @Override
    public Filter getFilter() {




        return new Filter()  {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();

                ArrayList<MessageUserList.PatientList> FilteredArrList = new ArrayList<MessageUserList.PatientList>();


                // Only when no source list is held is the current shown list copied to become the
                // source.
                if (conversationListsorg == null) {
                    conversationListsorg = new ArrayList<MessageUserList.PatientList>(conversationLists); // saves the original data
                }
                // A null or empty constraint restores the whole source list.
                if (constraint == null || constraint.length() == 0) {
                    results.count = conversationListsorg.size();
                    results.values = conversationListsorg;
                }
                else {
                    // Example: "an" is lowercased and matches first names "Ana" and "Joanne"; last
                    // names are not searched.
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < conversationListsorg.size(); i++) {
                        String charactor = conversationListsorg.get(i).getFirstName().toLowerCase();
                        if (charactor.contains(constraint.toString())) {
                            FilteredArrList.add(conversationListsorg.get(i));
                        }
                    }
                    results.count = FilteredArrList.size();
                    results.values = FilteredArrList;
                }
                return results;
            }
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                conversationLists = (ArrayList<MessageUserList.PatientList>) results.values;
                notifyDataSetChanged();
            }
        };



    }

    /**
     * Holds the row's views so findViewById runs once per inflated row rather than on every bind.
     */
    public class ViewHolder
    {
        View vi;
        TextView userName, time, message;
        ImageView newstar;
        ImageView close_btn;
        RelativeLayout wholeitem;
        CircleImageView profile_image;

        public ViewHolder(View view)
        {
            vi = view;

            userName = (TextView)view.findViewById(R.id.item);
            time = (TextView)view.findViewById(androidx.media.R.id.time);
            message = (TextView)view.findViewById(com.chaos.view.R.id.message);
            close_btn = (ImageView)view.findViewById(R.id.close_btn);
            newstar = (ImageView)view.findViewById(R.id.newstar);
            wholeitem=(RelativeLayout)view.findViewById(R.id.wholeitem);
            profile_image = (CircleImageView)view.findViewById(R.id.profile_image);

        }
    }
}
