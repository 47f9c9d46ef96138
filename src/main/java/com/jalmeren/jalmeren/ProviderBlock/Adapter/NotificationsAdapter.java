/*
 * Renders notification messages in a RecyclerView, each row showing subject, formatted message, a
 * sender picture, a relative time and an arrow when the message carries a command. The picture
 * comes from a remote URL through Picasso, or from a bundled drawable when the image text is the
 * marker "Not used" or is missing. Taps are not handled here but forwarded to the RecyclerClick
 * given at construction, along with the position and the message.
 */
package com.jalmeren.jalmeren.ProviderBlock.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.RecyclerClick;
import com.jalmeren.jalmeren.model.MessageList;
import com.jalmeren.jalmeren.oem.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.ViewHolder> {

    List<MessageList> messageLists = new ArrayList<>();
    Context context;
    RecyclerClick recyclerClick;

    public NotificationsAdapter(Context context, List<MessageList> messageLists, RecyclerClick<Object> recyclerClick) {
        this.context = context;
        this.messageLists = messageLists;
        this.recyclerClick = recyclerClick;
    }

    @Override
    public NotificationsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_notif, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int i) {

        final MessageList notification = messageLists.get(i);

        holder.subject.setText(notification.getSubject());
        holder.message.setText(notification.getMessageFormatted());

        // Null or empty image text falls to the else branch; the literal "Not used" shows the app
        // icon without any network load.
        if (notification.getSenderImage() != null && !notification.getSenderImage().equals("")) {
            if (notification.getSenderImage().equals("Not used"))
                holder.userImage.setImageDrawable(context.getResources().getDrawable(R.drawable.oem_icon));
            else
                Picasso.with(context.getApplicationContext())
                        .load(notification.getSenderImage())
                        .placeholder(R.drawable.anonymous_big)
                        .error(R.drawable.anonymous_big)
                        .into(holder.userImage);
        } else {
            // The fallback picture depends only on string resources, not on the message: equal
            // oem_name and parkwaytitle texts select oem_parkway_logo.
            if (context.getResources().getString(R.string.oem_name).equals(context.getResources().getString(R.string.parkwaytitle)))
                holder.userImage.setImageDrawable(context.getResources().getDrawable(R.drawable.oem_parkway_logo));
            else
                holder.userImage.setImageDrawable(context.getResources().getDrawable(R.drawable.oem_icon));
        }

        // A null or empty command hides the arrow.
        if (!TextUtils.isEmpty(notification.getCommand()))
            holder.right_arrow.setVisibility(View.VISIBLE);
        else
            holder.right_arrow.setVisibility(View.GONE);


        // getMessageTime must hold a decimal epoch-millisecond value, or parseLong throws
        // NumberFormatException; a minimum resolution of 0 lets DateUtils report seconds, so a
        // message 30 s old gives "30 seconds ago".
        String relativeTimeString = (String) DateUtils.getRelativeTimeSpanString(Long.parseLong(notification.getMessageTime()), new Date().getTime(), 0);

        // These text checks assume English output: "30 seconds ago" contains "second" and becomes
        // "Just Now"; the leading space in " 1 minute" means it matches only when another word
        // comes before the number.
        if (relativeTimeString.contains("second") || relativeTimeString.contains(" 1 minute"))
            relativeTimeString = "Just Now";

        // Shortens the unit, so "5 minutes ago" becomes "5 mins ago"; hours and days pass through
        // unchanged.
        String message_time = relativeTimeString.contains("minutes") ?
                relativeTimeString.replace("minutes", "mins") : (relativeTimeString);

        holder.messageTime.setText(message_time);

        holder.layWhole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This adapter always passes 0 as the first argument; i is the bind-time position
                // and notification the bound message.
                recyclerClick.onClicked(0, i, notification);
            }
        });
    }


    @Override
    public int getItemCount() {
        return messageLists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        public TextView subject;
        public TextView message;
        public TextView messageTime;
        public ImageView userImage, right_arrow;
        LinearLayout layWhole;


        public ViewHolder(View itemView) {
            super(itemView);

            layWhole = (LinearLayout) itemView.findViewById(R.id.layWhole);
            subject = (TextView) itemView.findViewById(R.id.subject);
            message = (TextView) itemView.findViewById(com.chaos.view.R.id.message);
            messageTime = (TextView) itemView.findViewById(R.id.messageTime);
            userImage = (ImageView) itemView.findViewById(R.id.userImage);
            right_arrow = (ImageView) itemView.findViewById(R.id.right_arrow);

        }
    }
}
