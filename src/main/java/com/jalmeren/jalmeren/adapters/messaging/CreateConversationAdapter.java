/*
 * Lists the people a new conversation can be started with, one converslistitem row per
 * MessageUserList.PatientList, and filters them by first name. getView shows only the name and the
 * avatar. A tap passes the person's email and full name to the CreateConversationInt callback. The
 * Filter searches conversationListsorg and publishResults replaces conversationLists, which
 * getCount and getView read.
 */
package com.jalmeren.jalmeren.adapters.messaging;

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

/**
 * Class used for Creating a Conversation
 *
 */

public class CreateConversationAdapter extends BaseAdapter implements Filterable {
    /**
     * The list currently shown; filter results replace it. It must be non-null, since getCount
     * reads its size directly.
     */
    List<MessageUserList.PatientList> conversationLists;
    /**
     * The unfiltered source; it starts as the same list object as conversationLists.
     */
    List<MessageUserList.PatientList> conversationListsorg;
    Context ctx;
    LayoutInflater inflator;
    String userID;
    CreateConversationInt createConversationInt;
    /**
     * The userID argument is stored but never read in this class.
     */
    public CreateConversationAdapter(Context ctx, List<MessageUserList.PatientList> conversationLists, String userID, CreateConversationInt createConversationInt) throws Exception {
        this.conversationLists = conversationLists;
        conversationListsorg = conversationLists;
        this.ctx = ctx;
        this.userID = userID;
        this.createConversationInt = createConversationInt;
        inflator = (LayoutInflater) ctx.getSystemService(ctx.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return conversationLists.size();
    }

    /**
     * used to find the object at the given position from conversation list
     * @param i
     * @return
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    /**
     * used to find the object id at the index from conversation list
     * @param i
     * @return
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }
    @Override
    public int getItemViewType(int i) {
        // Each position gets its own view type, so a recycled view is only reused for the same
        // position.
        return i;
    }
    @Override
    public int getViewTypeCount() {
        // The count is read when the adapter is attached to a list view. It must be at least 1, so
        // an empty list still reports one type, and growing the list later breaks recycling for
        // the new types.
        return Math.max(1, getCount());
    }

    /**
     * used to bind the data to the view for the conversationlist
     * @param i
     * @param view
     * @param viewGroup
     * @return
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        if(view == null){
            view =  inflator.inflate(R.layout.converslistitem, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        else
            holder = (ViewHolder)view.getTag();
        // The layout is shared with the conversation list, so the time and message fields it has
        // are hidden here.
        holder.time.setVisibility(View.GONE);
        holder.message.setVisibility(View.GONE);
        holder.userName.setText(conversationLists.get(i).getFirstName()+" "+conversationLists.get(i).getLastName());

        holder.wholeitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback receives the email and a "First Last" display name; creating the
                // conversation is left to it.
                createConversationInt.createaconversation(conversationLists.get(i).getEmail(),conversationLists.get(i).getFirstName() +" "+conversationLists.get(i).getLastName() );
            }
        });

        // Picasso is skipped for an empty URL, so that image view keeps whatever it last showed. A
        // null URL would throw here.
        if(!conversationLists.get(i).getImageUrl().equals("")){
            Picasso.with(ctx).load(conversationLists.get(i).getImageUrl())
                    .placeholder(R.drawable.anonymous_big)
                    .error(R.drawable.anonymous_big)
                    .into(holder.profile_image);
        }
        return view;
    }
    public class ViewHolder{
        TextView userName,time,message;
        View vi;
        ImageView close_btn,newstar;
        RelativeLayout wholeitem;
        CircleImageView profile_image;
        public ViewHolder(View vi){
            this.vi = vi;
            userName = vi.findViewById(R.id.item);
            time = vi.findViewById(R.id.time);
            message = vi.findViewById(R.id.message);
            close_btn = vi.findViewById(R.id.close_btn);
            newstar = vi.findViewById(R.id.newstar);
            wholeitem = vi.findViewById(R.id.wholeitem);
            profile_image = vi.findViewById(R.id.profile_image);
        }
    }

    /**
     * Custom filter used to filter the data's by name
     * @return
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                ArrayList<MessageUserList.PatientList> tempList=new ArrayList<MessageUserList.PatientList>();
                //constraint is the search string
                if (conversationListsorg == null) {
                    conversationListsorg = new ArrayList<MessageUserList.PatientList>(conversationLists);
                }
                // Only the first name is searched, case-insensitively by substring. For example,
                // "jo" matches "John" and "Marjorie". An empty query returns the full source list.
                if(charSequence != null && charSequence.length() != 0){
                    CharSequence constraintz = charSequence.toString().toLowerCase();
                    String firstName;
                    for (int i=0;i<conversationListsorg.size();i++){
                        firstName = conversationListsorg.get(i).getFirstName();
                        if((firstName.toLowerCase().contains(constraintz.toString())))  {
                            tempList.add(conversationListsorg.get(i));
                        }
                    }
                    filterResults.count = tempList.size();
                    filterResults.values = tempList;
                }
                else {
                    filterResults.count = conversationListsorg.size();
                    filterResults.values = conversationListsorg;
                }
                return filterResults;
            }
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence s, FilterResults results) {
                conversationLists = (ArrayList<MessageUserList.PatientList>) results.values;
                // Unlike the conversation list adapter, this refreshes without a null check, so a
                // null result would make the next getCount throw.
                notifyDataSetChanged();
            }
        };
    }
}
