/*
 * Binds each notification row: getElements looks up the subject, message, time, sender image and
 * arrow views, and setElements fills them from a MessageList. Along the way it parses the
 * message's command as JSON to decide whether to append a respond prompt. It also picks a sender
 * image from a location or a bundled logo, shows the arrow only when a command exists, and
 * rewrites the time as a relative span.
 */
package com.jalmeren.jalmeren.adapters.notifications;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmeren.jalmeren.adapters.viewholders.notifications.NotificationsViewHolderAdapter;
import com.jalmeren.jalmeren.model.MessageList;
import com.jalmeren.jalmeren.oem.R;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsAdapter extends BaseAdapter {

	Activity	ctx;

	public NotificationsAdapter(Activity context, int viewResourceId, List<MessageList> list) {
		super(context, viewResourceId, list);
		this.ctx = context;
	}

	@Override
	public void setElements(View cellRow, MessageList message) {
		System.out.println("setElements");
		NotificationsViewHolderAdapter holder = new NotificationsViewHolderAdapter();
		// The holder is rebuilt from the row's views on every bind rather than read from the row
		// tag.
		holder = this.getElements(cellRow);
		
		holder.subject.setText(message.getSubject());
		holder.message.setText(message.getMessageFormatted());
		// Raw value, replaced below by the relative text.
		holder.messageTime.setText(message.getMessageTime());
		
		JSONObject json;
		try {
			if(!TextUtils.isEmpty(message.getCommand())){
				// Before parsing, each two-backslash-plus-slash sequence becomes a slash and every
				// remaining backslash becomes a double quote. When a "cmd" key equals "16", the
				// prompt is appended.
				json= new JSONObject(message.getCommand().replace("\\\\/", "/").replace("\\", "\""));
				if (json.has("cmd")) {
					if (json.getString("cmd").equals("16")) {
						holder.message.setText(message.getMessageFormatted()+" \n\nTap to respond");
					}
				}
			}
		} catch (JSONException e) {
			// If the rewritten text is not valid JSON, the unmodified command is parsed with the
			// same "cmd" check.
			try {
				json= new JSONObject(message.getCommand());
				if (json.has("cmd")) {
					if (json.getString("cmd").equals("16")) {
						holder.message.setText(message.getMessageFormatted()+" \n\nTap to respond");
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
		
		
		
		if(message.getSenderImage()!=null && !message.getSenderImage().equals("")){
			// "Not used" selects the bundled icon. Any other non-empty value is loaded by Picasso
			// as an image location, showing the anonymous image while loading and on error.
			if(message.getSenderImage().equals("Not used"))
				holder.userImage.setImageDrawable(ctx.getResources().getDrawable(R.drawable.oem_icon));
			else
				Picasso.with(context.getApplicationContext()).load(message.getSenderImage()).placeholder(R.drawable.anonymous_big).error(R.drawable.anonymous_big).into(holder.userImage);
		}else{
			// With no sender image, the Parkway logo is used only when the app name string equals
			// the Parkway title string.
			if(ctx.getResources().getString(R.string.oem_name).equals(ctx.getResources().getString(R.string.parkwaytitle))) {		
				holder.userImage.setImageDrawable(ctx.getResources().getDrawable(R.drawable.oem_parkway_logo));		
			}else
				holder.userImage.setImageDrawable(ctx.getResources().getDrawable(R.drawable.oem_icon));
		}

		// A null or empty command hides the arrow.
		if (!TextUtils.isEmpty(message.getCommand())) {
			holder.right_arrow.setVisibility(View.VISIBLE);
		} else {
			holder.right_arrow.setVisibility(View.GONE);
		}

		// The message time is parsed as epoch milliseconds, so a non-numeric value throws
		// NumberFormatException. A minimum resolution of 0 lets the result be given in seconds.
		String time = (String) DateUtils.getRelativeTimeSpanString(Long.parseLong(message.getMessageTime()), new Date().getTime(), 0);

		if (time.contains("second") || time.contains(" 1 minute")) {
			time = "Just Now";
		}
		// For example, "5 minutes ago" becomes "5 mins ago".
		if(time.contains("minutes")){
			time=time.replace("minutes", "mins");
		}
		holder.messageTime.setText(time);

	}

	@Override
	public NotificationsViewHolderAdapter getElements(View cellRow) {
		System.out.println("getElements");
		NotificationsViewHolderAdapter holder = new NotificationsViewHolderAdapter();
		holder.subject = (TextView) cellRow.findViewById(R.id.subject);
		holder.message = (TextView) cellRow.findViewById(R.id.message);
		holder.messageTime = (TextView) cellRow.findViewById(R.id.messageTime);
		holder.userImage = (ImageView) cellRow.findViewById(R.id.userImage);
		holder.right_arrow = (ImageView) cellRow.findViewById(R.id.right_arrow);
		return holder;
	}

	/**
	 * Reads from the private "user" preferences file; a missing key gives "", and any exception
	 * gives null.
	 */
	public String restorePreferences(String key) {
		try {
			SharedPreferences settings = ctx.getSharedPreferences("user", Context.MODE_PRIVATE);
			return settings.getString(key, "");
		} catch (Exception e) {
			return null;
		}
	}

}
