/*
 * Binds each ConversationList to a row of the converslistitem layout and filters the rows by
 * participant first name. getView reads the row's conversation from conversationLists and fills in
 * the name, the relative time, the unescaped last message, the new-message marker and the avatar.
 * It also wires a tap on the row to open Messaging_page and the close button to the
 * DeleteConversation callback. The Filter builds a subset from conversationListsorg, and
 * publishResults swaps that subset into conversationLists, so later getCount and getView calls
 * read the filtered list. The userpos field is shared by getView, its click handler and the avatar
 * code to pick which participant stands for the conversation.
 */
package com.jalmeren.jalmeren.adapters.messaging;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmeren.jalmeren.ProviderBlock.Fragment.MessageFragment;
import com.jalmeren.jalmeren.ProviderBlock.activities.DashboardActivity;
import com.jalmeren.jalmeren.activities.messaging.CryptoHelper;
import com.jalmeren.jalmeren.activities.messaging.DeleteConversation;
import com.jalmeren.jalmeren.activities.messaging.Messaging_page;
import com.jalmeren.jalmeren.activities.messaging.Secure_Messaging;
import com.jalmeren.jalmeren.model.ConversationList;
import com.jalmeren.jalmeren.model.User;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.security.interfaces.RSAPrivateKey;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Class used for ConversationAdapter
 *
 */

public class ConversationListAdapter extends BaseAdapter implements Filterable {
    /**
     * The list currently shown; getCount and getView read it, and publishResults replaces it with
     * each filter result.
     */
    List<ConversationList> conversationLists;
    /**
     * The unfiltered list that the filter searches. It starts as the same list object passed to
     * the constructor, not a copy.
     */
    List<ConversationList> conversationListsorg;
    Context ctx;
    LayoutInflater inflator;
    String email;
    DeleteConversation deleteConversation;
    CryptoHelper cryptoHelper;
    /**
     * English defaults that the constructor overwrites with localized text; getView substitutes
     * them into the relative time string.
     */
    String kMins = "mins";
    String kHourAgo = "hour ago";
    String kHoursAgo = "hours ago";

    /**
     * The index into a conversation's user list of the participant to display: 1 when user 0 has
     * this adapter's email and a second user exists, otherwise 0.
     */
    int userpos = 0;
    RSAPrivateKey rsaPrivateKey;

    /**
     * constructor
     * @param ctx
     * @param conversationLists
     * @param email
     * @param deleteConversation
     * @param rsaPrivateKey
     * @throws Exception
     */
    public ConversationListAdapter(Context ctx, List<ConversationList> conversationLists, String email, DeleteConversation deleteConversation,RSAPrivateKey rsaPrivateKey) throws Exception {
        this.conversationLists = conversationLists;
        conversationListsorg = conversationLists;
        this.ctx = ctx;
        this.email = email;
        this.deleteConversation = deleteConversation;
        this.rsaPrivateKey = rsaPrivateKey;
        // Throws if ctx is null, so the adapter needs a live Context.
        inflator = (LayoutInflater) ctx.getSystemService(ctx.LAYOUT_INFLATER_SERVICE);
        cryptoHelper = new CryptoHelper();
        kMins = Engine.getInstance().getLocalizedString("kMins","mins");
        kHourAgo = Engine.getInstance().getLocalizedString("kHourAgo","hour ago");
        kHoursAgo = Engine.getInstance().getLocalizedString("kHoursAgo","hours ago");
    }

    /**
     * return the count of conversation
     * @return
     */
    @Override
    public int getCount() {
        // A null list, for example after a filter result with no values, counts as zero rows
        // instead of throwing.
        return conversationLists != null ?conversationLists.size() : 0;
    }

    /**
     * item inside the conversation list
     * @param i
     * @return
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    /**
     * id of list item
     * @param i
     * @return
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }
    @Override
    public int getItemViewType(int i) {
        return i;
    }

    /**
     *
     * @param i position of item
     * @param view
     * @param viewGroup
     * @return
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Rows are recycled: a new view is inflated only when none is passed in, and its
        // ViewHolder is kept in the tag so findViewById runs once per inflated row.
        ConversationListAdapter.ViewHolder holder;
        if(view == null){
            view =  inflator.inflate(R.layout.converslistitem, null);
            holder = new ConversationListAdapter.ViewHolder(view);
            view.setTag(holder);
        }
        else
            holder = (ConversationListAdapter.ViewHolder)view.getTag();

        // The delete button shows only in edit mode, read from a static flag of whichever screen
        // hosts the list; any other host always hides it.
        if (ctx instanceof Secure_Messaging) {
            if (Secure_Messaging.isEdit == true)
                holder.close_btn.setVisibility(View.VISIBLE);
            else
                holder.close_btn.setVisibility(View.GONE);
        } else if (ctx instanceof DashboardActivity) {
            if (MessageFragment.isEdit == true)
                holder.close_btn.setVisibility(View.VISIBLE);
            else
                holder.close_btn.setVisibility(View.GONE);
        }
        else
            holder.close_btn.setVisibility(View.GONE);


            String timez = "" ;
            Long timex = 0L;
            // The last-message time is parsed as epoch milliseconds. If parsing fails, the
            // exception is printed and neither the time nor the message text is set for this row.
            try {
                timex = Long.parseLong(conversationLists.get(i).getLastMessageTime()) ;
                 String dater = "MMM dd, yyyy HH:mm";
                 java.text.SimpleDateFormat s= new SimpleDateFormat(dater);

                 // With a minimum resolution of 0, the span can be given in seconds or minutes.
                 // For example, a message 5 minutes old gives "5 minutes ago", which the lines
                 // below turn into "5 " + kMins + " ago".
                 String result = (String) DateUtils.getRelativeTimeSpanString(Long.parseLong(conversationLists.get(i).getLastMessageTime()),
                        new Date().getTime(), 0);
                    // The English phrases from DateUtils are matched by substring, so these checks
                    // only take effect when the device produces English text.
                    if(result.contains("second") || result.contains(" 1 minute"))
                        result = "Just Now";
                    if(result.contains("minutes"))
                        result = result.replace("minutes",kMins);
                    if(result.contains("hour ago"))
                        result = result.replace("hour ago",kHourAgo);
                    // "2 hours ago" does not contain "hour ago", so only one of these two
                    // replacements applies to a given string.
                    if(result.contains("hours ago"))
                        result = result.replace("hours ago",kHoursAgo);

                    timez = result;
                    holder.time.setText(timez);
                String msg = conversationLists.get(i).getLastMessage();
                // The stored message holds Java-style escapes, for example a literal backslash-n;
                // unescapeJava turns them into the real characters before display.
                String unescapedMessage= StringEscapeUtils.unescapeJava(msg);
                holder.message.setText(unescapedMessage);

            } catch (Exception e){
                e.printStackTrace();
            }

           // If user 0 is the signed-in user (email, trimmed), the other side is user 1 when there
           // is one. Otherwise user 0 is shown. A one-user conversation therefore shows the
           // signed-in user.
           if (conversationLists.get(i).getUsers().get(0).getEmail().trim().equals(email)){
               int x = conversationLists.get(i).getUsers().size();
               if(x > 1)
                    userpos = 1;
               else
                   userpos = 0;
           }
           else
               userpos = 0;
             // Groups show the chosen participant plus a marker. For example, users Ann Lee, Bo
             // Ray and Cy Ng seen by Ann give "Bo Ray,...".
             holder.userName.setText(conversationLists.get(i).getUsers().get(userpos).getFirstName()+" "+conversationLists.get(i).getUsers().get(userpos).getLastName()
                 + ((conversationLists.get(i).getUsers().size() > 2) ? ",..." : ""));

            // Set in both branches, because a recycled view may still have the marker from another
            // row.
            if (conversationLists.get(i).getHasNewMessage())
                holder.newstar.setVisibility(View.VISIBLE);
            else
                holder.newstar.setVisibility(View.GONE);


        // The listener captures the position i. It recomputes userpos itself because the field may
        // have been changed by other rows' getView calls since this row was bound.
        holder.wholeitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (conversationLists.get(i).getUsers().get(0).getEmail().trim().equals(email)){
                    String userid0 = conversationLists.get(i).getUsers().get(0).getUserID();
                    int x = conversationLists.get(i).getUsers().size();
                    if(x > 1) {
                        userpos = 1;
                    }
                    else
                        userpos = 0;

                }
                else {
                    userpos = 0;
                    if (conversationLists.get(i).getUsers().size() > 1) {
                        String userid0 = conversationLists.get(i).getUsers().get(1).getUserID();
                    }
                }
                // Messaging_page receives the conversation ID, the chosen participant's image URL,
                // a display name, and the whole conversation under "UserList". The last extra
                // requires ConversationList to be Serializable or Parcelable.
                Intent intent=new Intent(ctx, Messaging_page.class);
                intent.putExtra("ConversationID",conversationLists.get(i).getConversationID());
                intent.putExtra("profile_image",conversationLists.get(i).getUsers().get(userpos).getImageURL());
                    // With more than two users the title is the fixed text "Group"; otherwise it
                    // is the other participant's screen name.
                    if (conversationLists.get(i).getUsers().size()> 2)
                        intent.putExtra("user_name","Group");
                    else
                        intent.putExtra("user_name",conversationLists.get(i).getUsers().get(userpos).getScreenName());
                intent.putExtra("UserList", conversationLists.get(i));

                ctx.startActivity(intent);
            }
        });

        // Deletion is left to the callback; this adapter neither removes the row itself nor
        // refreshes the list.
        holder.close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteConversation.deleteConversation(conversationLists.get(i).getConversationID());
            }
        });

        // Conversations with more than two users show two stacked avatars, the chosen participant
        // and user 2, instead of the single avatar or initials.
        if (conversationLists.get(i).getUsers().size() > 2){
            holder.profile_txt.setVisibility(View.GONE);
            holder.profileimage_layout.setVisibility(View.GONE);
            holder.profileimage_layout_group.setVisibility(View.VISIBLE);
            holder.profile_image_b.setVisibility(View.VISIBLE);
            // Picasso is skipped for an empty URL, so that image view keeps whatever it last
            // showed. A null URL would throw here.
            if(!conversationLists.get(i).getUsers().get(userpos).getImageURL().equals("")){
                Picasso.with(ctx).load(conversationLists.get(i).getUsers().get(userpos).getImageURL())
                        .placeholder(R.drawable.anonymous_big)
                        .error(R.drawable.anonymous_big)
                        .into(holder.profile_image_a);
            }
            // Index 2 is in range because this branch requires more than two users.
            if(!conversationLists.get(i).getUsers().get(2).getImageURL().equals("")){
                Picasso.with(ctx).load(conversationLists.get(i).getUsers().get(2).getImageURL())
                        .placeholder(R.drawable.anonymous_big)
                        .error(R.drawable.anonymous_big)
                        .into(holder.profile_image_b);
            }

        }
        else
        {
            holder.profileimage_layout_group.setVisibility(View.GONE);
            // With an image URL the photo replaces the initials; without one the initials text is
            // shown and the photo layout hidden.
            if(!conversationLists.get(i).getUsers().get(userpos).getImageURL().equals("")){
                holder.profile_txt.setVisibility(View.GONE);
                holder.profileimage_layout.setVisibility(View.VISIBLE);
                Picasso.with(ctx).load(conversationLists.get(i).getUsers().get(userpos).getImageURL())
                        .placeholder(R.drawable.anonymous_big)
                        .error(R.drawable.anonymous_big)
                        .into(holder.profile_image);
            }
            else
            {
                holder.profileimage_layout.setVisibility(View.GONE);
                holder.profile_txt.setVisibility(View.VISIBLE);
                // Initials are set only when both names are longer than one character; otherwise
                // the text view keeps its previous value.
                if(conversationLists.get(i).getUsers().size() > userpos
                        && conversationLists.get(i).getUsers().get(userpos).getFirstName().length() > 1
                        && conversationLists.get(i).getUsers().get(userpos).getLastName().length() > 1)
                    holder.profile_txt.setText(conversationLists.get(i).getUsers().get(userpos).getFirstName().substring(0,1)+conversationLists.get(i).getUsers().get(userpos).getLastName().substring(0,1));
                // Displays the initials in upper case; for example, "anna" and "lee" give "al",
                // shown as "AL".
                holder.profile_txt.setAllCaps(true);
            }
        }


        return view;
    }

    /**
     * custom filter to search conversationdata
     * @return filter
     */
    @Override
    public Filter getFilter() {
        // A new Filter is created on every call, so callers should keep the one instance they use.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                ArrayList<ConversationList> tempList=new ArrayList<ConversationList>();

                //constraint is the search string
                if (conversationListsorg == null) {
                    // Restores a source list if it is null, copying whatever list is currently
                    // shown.
                    conversationListsorg = new ArrayList<ConversationList>(conversationLists);
                }

                // Matching is a case-insensitive substring test on the first name of user 0 and of
                // user 1. For example, "an" matches "Anna" and "Dan".
                if(charSequence != null && charSequence.length() != 0){

                    CharSequence constraintz = charSequence.toString().toLowerCase();
                    String firstName,secondName;
                    for (int i=0;i<conversationListsorg.size();i++){
                        firstName = conversationListsorg.get(i).getUsers().get(0).getFirstName();
                        // The second user is read only when the conversation has one; otherwise
                        // the second name is empty and never matches.
                        secondName = conversationListsorg.get(i).getUsers().size() > 1
                                ? conversationListsorg.get(i).getUsers().get(1).getFirstName() : "";
                        if((firstName.toLowerCase().contains(constraintz.toString())) || (secondName.toLowerCase().contains(constraintz.toString())))  {
                            tempList.add(conversationListsorg.get(i));
                        }
                    }

                    filterResults.count = tempList.size();
                    filterResults.values = tempList;
                }
                else {
                    // An empty or null query returns the full unfiltered list, which restores
                    // every row.
                    filterResults.count = conversationListsorg.size();
                    filterResults.values = conversationListsorg;
                }
                return filterResults;

            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence s, FilterResults results) {
                // publishResults runs on the UI thread. The null check skips the refresh when a
                // result carries no list; getCount then reports zero rows.
                conversationLists = (ArrayList<ConversationList>) results.values;
                if (conversationLists != null) {
                    notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * Compares calendar year and day of year in the default time zone. For example, 23:59 and
     * 00:01 on consecutive days differ, while 00:01 and 23:59 on the same day match.
     */
    public boolean sameday(Date d1, Date d2)
    {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();

        cal1.setTime(d1);
        cal2.setTime(d2);
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }
    /**
     * Caches the row's child views, looked up once in the constructor from the inflated
     * converslistitem layout.
     */
    public class ViewHolder{
        TextView userName,time,message,profile_txt;
        View vi;
        ImageView close_btn,newstar;
        RelativeLayout wholeitem,profileimage_layout,profileimage_layout_group;
        CircleImageView profile_image,profile_image_b,profile_image_a;

        public ViewHolder(View vi){
            this.vi = vi;
            userName = vi.findViewById(R.id.item);
            time = vi.findViewById(R.id.time);
            message = vi.findViewById(R.id.message);
            profile_txt = vi.findViewById(R.id.profile_txt);
            close_btn = vi.findViewById(R.id.close_btn);
            newstar = vi.findViewById(R.id.newstar);
            wholeitem = vi.findViewById(R.id.wholeitem);
            profileimage_layout = vi.findViewById(R.id.profileimage_layout);
            profileimage_layout_group = vi.findViewById(R.id.profileimage_layout_group);
            profile_image = vi.findViewById(R.id.profile_image);
            profile_image_b = vi.findViewById(R.id.profile_image_b);
            profile_image_a = vi.findViewById(R.id.profile_image_a);

        }
    }
}
