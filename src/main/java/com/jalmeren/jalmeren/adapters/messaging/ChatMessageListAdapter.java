/*
 * Feeds a chat conversation list. Each row shows one message: on the right when its trimmed sender
 * email equals the adapter's email, otherwise on the left with the sender's avatar and screen
 * name. getView reuses a ViewHolder kept as the row tag and decides whether to show a centered
 * time row. It unescapes the message text with decodeEmoji and, when the message carries a media
 * JSON, replaces the text with an image bubble loaded by Glide or a PDF icon. Tapping the bubble
 * opens the PDF through Engine or the full image in ChatImage, while avatars load through Picasso.
 */
package com.jalmeren.jalmeren.adapters.messaging;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalmeren.jalmeren.activities.messaging.BubbleImageView;
import com.jalmeren.jalmeren.activities.messaging.ChatImage;
import com.jalmeren.jalmeren.activities.messaging.CryptoHelper;
import com.jalmeren.jalmeren.model.Chatmessage;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.interfaces.RSAPrivateKey;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageListAdapter extends BaseAdapter {

	/**
	 * The caller's list is kept by reference, not copied, so getCount and getView read whatever it
	 * holds when the list view asks.
	 */
	List<Chatmessage> chatmessageList;
	LayoutInflater inflator;
	String email, userName, profileImage;
	/**
	 * Maps a sender email to an avatar URL; the constructor replaces this empty map with the
	 * caller's map.
	 */
	HashMap<String, String> userImages = new HashMap<>();
	Context ctx;
	RSAPrivateKey rsaPrivateKey;
	CryptoHelper cryptoHelper;

	public ChatMessageListAdapter(Context c, List<Chatmessage> cml, String userName, String email, String profileImage, RSAPrivateKey rsaPrivateKey, HashMap<String, String> userImages) {
		this.email = email;
		this.userName = userName;
		this.ctx = c;
		chatmessageList = cml;
		this.inflator = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.profileImage = profileImage;
		this.rsaPrivateKey = rsaPrivateKey;
		this.cryptoHelper = new CryptoHelper();
		this.userImages = userImages;
	}

	@Override
	public int getCount() {
		return chatmessageList.size();
	}

	/**
	 * Returns the position itself as a boxed Integer, not the Chatmessage, so code that needs the
	 * message must index chatmessageList directly.
	 */
	@Override
	public Object getItem(int position) {
		return position;

	}

	@Override
	public long getItemId(int position) {
		return 0;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		ViewHolder holder;
		// A new row is inflated and its child views are looked up once into a ViewHolder stored as
		// the tag; a recycled row reuses those lookups.
		if (convertView == null) {
			vi = inflator.inflate(R.layout.conversation_item, null);
			holder = new ViewHolder(vi);
			vi.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		// A non-empty showing time wins and is shown verbatim; otherwise position 0 never gets a
		// time row, and later rows are compared with the message just before them.
		if (!TextUtils.isEmpty(chatmessageList.get(position).getShowingTime())) {
			//Set Date row
			holder.center_time.setVisibility(View.VISIBLE);
			holder.center_time.setText(chatmessageList.get(position).getShowingTime());
		} else if (position != 0) {
			if ((chatmessageList.get(position).getMessageTime() != null)
					&& chatmessageList.get(position - 1).getMessageTime() != null) {

				long mNewTime = Long.parseLong(chatmessageList.get(position).getMessageTime());
				// Both times are parsed as epoch milliseconds; any non-numeric time throws here.
				long mOldTime = Long.parseLong(chatmessageList.get(position - 1).getMessageTime());

				Date date = new Date(mNewTime);
				Date oldDate = new Date(mOldTime);

				// Only hour and minute are formatted, so a gap spanning days still shows just the
				// clock time of the newer message.
				SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());

				long diff = date.getTime() - oldDate.getTime();

				// Integer division truncates: a gap of 299,999 ms gives 299 seconds and 4 minutes,
				// so the time row is hidden, while 300,000 ms gives exactly 5 and shows it.
				long seconds = diff / 1000;
				long minutes = seconds / 60;

				// The whole gap in minutes is tested: any gap of 5 minutes or more shows the time.
				if (minutes >= 5) {

					holder.center_time.setVisibility(View.VISIBLE);
					holder.center_time.setText(format.format(date));
				} else {
					holder.center_time.setVisibility(View.GONE);

				}

			} else {

				// One of the two messages has no time, so no gap can be measured and the time row
				// is hidden.
				holder.center_time.setVisibility(View.GONE);

			}
		} else {

			holder.center_time.setVisibility(View.GONE);

		}

		//Check if the message is from me(right = me).

		if (chatmessageList.get((position)).getEmail().trim().equals(email)) {

			holder.right_text.setVisibility(View.VISIBLE);

			String message = chatmessageList.get((position)).getMessage();

			message = decodeEmoji(message);
			holder.right_text.setText(message);

			// An empty url string marks a text-only message; a non-empty one is parsed as a JSON
			// object describing the media.
			if (chatmessageList.get((position)).getUrl().equals("")) {
				holder.right_image.setVisibility(View.GONE);
			} else {

				int mediaType = 0;
				String orgphotourl = "";
				String thumbnailurl = "";
				String type = "";
				// Defaults used when a key is absent; title falls back to the user's name and is
				// used only when a PDF is opened on tap.
				String title = userName;

				try {
					// On malformed JSON the error is only printed: fields read before it keep
					// their values and the rest keep the defaults, so the image bubble is still
					// shown, with an empty URL passed to Glide if no photoUrl was read.
					JSONObject mediaObj = new JSONObject(chatmessageList.get((position)).getUrl());
					if (mediaObj.has("photoUrl"))
						orgphotourl = mediaObj.getString("photoUrl");
					if (mediaObj.has("thumbNailUrl"))
						thumbnailurl = mediaObj.getString("thumbNailUrl");
					if (mediaObj.has("type"))
						type = mediaObj.getString("type");
					if (mediaObj.has("name"))
						title = mediaObj.getString("name");
					if (mediaObj.has("mediaType"))
						mediaType = mediaObj.getInt("mediaType");

				} catch (JSONException e) {
					e.printStackTrace();
				}

				holder.right_text.setVisibility(View.GONE);
				holder.right_image.setVisibility(View.VISIBLE);
				Drawable placeholder = ctx.getResources().getDrawable(R.drawable.img_placeholder_loading);
				// mediaType 1 loads the thumbnail and also makes it the tap target; otherwise type
				// "3" shows the bundled PDF icon without any network load, and anything else loads
				// photoUrl. For example, {"mediaType":1,"thumbNailUrl":"t"} displays and opens
				// "t".
				if(mediaType == 1) {
					setThumbnailImage(thumbnailurl, placeholder, holder.right_image);
					orgphotourl = thumbnailurl;
				} else if(type.equals("3")) {
					Drawable pdfImage = ctx.getResources().getDrawable(R.drawable.pdf);
					holder.right_image.setImageDrawable(pdfImage);
				} else {
					setThumbnailImage(orgphotourl, placeholder, holder.right_image);
				}

				// These copies exist because orgphotourl is reassigned above and so is not
				// effectively final, which the anonymous listener needs for capture.
				String finalType = type;
				String finalTitle = title;
				String finalOrgphotourl = orgphotourl;
				holder.right_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {


						// Type "3" hands the title and URL to Engine.openURL; any other type
						// starts ChatImage with the URL under the "ImageUrl" extra.
						if(finalType.equalsIgnoreCase("3"))
						{
							Engine.getInstance().openURL(ctx,
									finalTitle,
									finalOrgphotourl);
						}
						else
						{
							Intent img_intent = new Intent(ctx, ChatImage.class);
							img_intent.putExtra("ImageUrl", finalOrgphotourl).putExtra("fromChat", "");
							ctx.startActivity(img_intent);
						}
					}
				});
			}

		} else {

			holder.left_text.setVisibility(View.VISIBLE);
			holder.right_name.setVisibility(View.VISIBLE);

			// A non-empty mapped URL is loaded; an email mapped to an empty string loads nothing
			// and leaves the image view as it was; an email absent from the map falls back to
			// profileImage, unless that is empty too.
			if (userImages.containsKey(chatmessageList.get((position)).getEmail())) {
				if (!userImages.get(chatmessageList.get((position)).getEmail()).isEmpty())
				{
					Picasso.with(ctx)
							.load(userImages.get(chatmessageList.get((position)).getEmail()))
							.placeholder(R.drawable.anonymous_big)
							.error(R.drawable.anonymous_big)
							.into(holder.profile_image);
				}

			} else {
				if (!profileImage.equals(""))
					Picasso.with(ctx)
							.load(profileImage)
							.placeholder(R.drawable.anonymous_big)
							.error(R.drawable.anonymous_big)
							.into(holder.profile_image);
			}
			holder.profile_image.setVisibility(View.VISIBLE);
			String message = chatmessageList.get((position)).getMessage();

			message = decodeEmoji(message);
			holder.left_text.setText(message);

			holder.right_name.setText(chatmessageList.get((position)).getScreenName());

			if (chatmessageList.get((position)).getUrl().equals("")) {
				holder.left_image.setVisibility(View.GONE);
			} else {
				int mediaType = 0;
				String orgphotourl = "";
				String thumbnailurl = "";
				String type = "";
				String title = userName;

				try {
					JSONObject mediaObj = new JSONObject(chatmessageList.get((position)).getUrl());
					if (mediaObj.has("photoUrl"))
						orgphotourl = mediaObj.getString("photoUrl");
					if (mediaObj.has("thumbNailUrl"))
						thumbnailurl = mediaObj.getString("thumbNailUrl");
					if (mediaObj.has("type"))
						type = mediaObj.getString("type");
					if (mediaObj.has("name"))
						title = mediaObj.getString("name");
					if (mediaObj.has("mediaType"))
						mediaType = mediaObj.getInt("mediaType");

				} catch (JSONException e) {
					e.printStackTrace();
				}


				// Same media handling as the right-hand branch, but applied to the left bubble and
				// left text.
				holder.left_text.setVisibility(View.GONE);
				holder.left_image.setVisibility(View.VISIBLE);

				Drawable placeholder = ctx.getResources().getDrawable(R.drawable.img_placeholder_loading);
				if(mediaType == 1) {
					setThumbnailImage(thumbnailurl, placeholder, holder.left_image);
					orgphotourl = thumbnailurl;
				} else if(type.equals("3")) {
					Drawable pdfImage = ctx.getResources().getDrawable(R.drawable.pdf);
					holder.left_image.setImageDrawable(pdfImage);
				} else {
					setThumbnailImage(orgphotourl, placeholder, holder.left_image);
				}

				String finalType = type;
				String finalTitle = title;
				String finalOrgphotourl = orgphotourl;
				holder.left_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if(finalType.equalsIgnoreCase("3"))
						{
							Engine.getInstance().openURL(ctx,
									finalTitle,
									finalOrgphotourl);

						}
						else
						{
							Intent img_intent = new Intent(ctx, ChatImage.class);
							img_intent.putExtra("ImageUrl", finalOrgphotourl).putExtra("fromChat", "");
							ctx.startActivity(img_intent);
						}
					}
				});
			}
		}

		return vi;
	}

	/**
	 * Glide shows the placeholder until the load finishes, and the request follows the lifecycle
	 * of ctx.
	 */
	private void setThumbnailImage(String orgphotourl, Drawable placeholder, ImageView imageView) {
		Glide.with(ctx)
				.load(orgphotourl)
				.apply(new RequestOptions()
						.placeholder(placeholder))
				.into(imageView);
	}

	/*
	 * Unescapes the Java escape sequences used to store emoji in a message.
	 * Returns the message unchanged if it cannot be unescaped.
	 *
	 * @param message the escaped message
	 */
	public static String decodeEmoji(String message) {
		String myString = message;
		try {
			myString =  StringEscapeUtils.unescapeJava(message);

		} catch (Exception e) {
		}
		return myString;
	}

	/**
	 * Downloads one bitmap off the UI thread from the first URL passed to execute and shows it, or
	 * the placeholder, in the target view.
	 */
	class ImageDownloaderTask extends AsyncTask<String, Void, Bitmap> {
		/**
		 * Held weakly so a pending download does not keep the view alive; if the view has been
		 * collected by completion, onPostExecute does nothing.
		 */
		private final WeakReference<ImageView> imageViewReference;
		Drawable placeholder;

		public ImageDownloaderTask(ImageView imageView, Drawable placeholder) {
			imageViewReference = new WeakReference<ImageView>(imageView);
			this.placeholder = placeholder;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			return downloadBitmap(params[0]);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A cancelled task drops any downloaded bitmap, so the placeholder is shown instead.
			if (isCancelled()) {
				bitmap = null;
			}

			if (imageViewReference != null) {
				ImageView imageView = imageViewReference.get();
				if (imageView != null) {
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					} else {
						imageView.setImageDrawable(placeholder);
					}
				}
			}
		}


		/**
		 * Returns null for a null or empty URL, a status other than 200, or any exception, which
		 * is logged; the caller then shows the placeholder. The finally block disconnects the
		 * connection on every path.
		 */
		private Bitmap downloadBitmap(String url) {
			if (url == null || url.equals("")) {
				return null;
			}

			HttpURLConnection connection = null;
			try {
				connection = (HttpURLConnection) new URL(url)
						.openConnection();
				if (HttpURLConnection.HTTP_OK != connection.getResponseCode()) {
					return null;
				}

				InputStream inputStream = connection.getInputStream();
				if (inputStream != null) {
					return BitmapFactory.decodeStream(inputStream);
				}
			} catch (Exception e) {
				if (connection != null) {
					connection.disconnect();
				}
				Log.w("ImageDownloader", "Error downloading image from " + url);
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
			return null;
		}
	}

	/**
	 * Caches the row's child views so getView avoids repeated findViewById calls on recycled rows.
	 */
	public class ViewHolder {
		View vi;
		TextView right_text, left_text, center_time, right_name;
		CircleImageView profile_image;
		BubbleImageView left_image, right_image;


		public ViewHolder(View baseView) {
			vi = baseView;

			right_text = vi.findViewById(R.id.right_text);
			left_text = vi.findViewById(R.id.left_text);

			right_name = vi.findViewById(R.id.right_name);
			center_time = vi.findViewById(R.id.center_time);
			profile_image = vi.findViewById(R.id.profile_image);
			right_image = vi.findViewById(R.id.right_image);
			left_image = vi.findViewById(R.id.left_image);
		}
	}

	public int getViewTypeCount() {
		return 100;
	}

	/**
	 * Together with the count of 100 above, each position reports its own view type, so the list
	 * only offers a recycled row for the same position.
	 */
	@Override
	public int getItemViewType(int position) {
		return position;
	}
}
