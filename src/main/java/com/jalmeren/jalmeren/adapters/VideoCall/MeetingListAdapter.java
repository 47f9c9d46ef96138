/*
 * Binds a list of encounter meetings into list rows and wires each row's buttons to meeting
 * actions. Each row shows the other participant's name with a photo or initials, the formatted
 * start time, and who the visit is for. Join starts the video chat screen and finishes the host
 * activity; cancel and reschedule go through a yes/no dialog in ask; the previsit button either
 * fetches HTML in getHtml or shows the stored interview in a web view. Deletions and joins are
 * reported through the DeleteMeeting callback, and loading state through MeetingsActivity. Row
 * data lives in the static locations list, shared by every instance of the adapter.
 */
package com.jalmeren.jalmeren.adapters.VideoCall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.SampleWebview;
import com.jalmeren.jalmeren.activities.newview.ProviderList;
import com.jalmeren.jalmeren.model.EncounterMeetingList.EncounterList;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.opentok.DeleteMeeting;
import com.jalmeren.jalmeren.opentok.MeetingsActivity;
import com.jalmeren.jalmeren.opentok.TwoPartyVideoChat;
import com.jalmeren.jalmeren.retrofit.ApiEndpointInterface;
import com.jalmeren.jalmeren.utils.DateFormatHandler;
import com.jalmeren.jalmeren.utils.Engine;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MeetingListAdapter extends BaseAdapter {
	
	/**
	 * Each constructor call replaces this static list, and click handlers call
	 * locations.get(position) only when clicked, so they act on whatever list is current at that
	 * moment.
	 */
	public static List<EncounterList> locations;
	String UserName;
	ServiceHandler serviceHandler;
	DateFormatHandler dateFormatHandler;
	LayoutInflater inflator;
	Activity activity;
	String callcenter;
	/**
	 * Each label starts with an English default; the constructor overwrites it with Engine's
	 * localized lookup, passing the same default text as the fallback argument.
	 */
	String kTextFeeDollar = "Fee: $";
    String kTextPrevisitInfo = "Previsit Info";
    String kMsgVideoVisit = "Video Visit";
    String kAlertCancelAppointment = "Are you sure you want to cancel the appointment?";
    String kAlertNoCancellationPerionPartOne = "You are within the no-cancellation period of";
    String kAlertNoCancellationPerionPartTwo = "minutes prior to the scheduled appointment. You will be charged a cancellation fee of";
    String kAlertNoCancellationPerionPartThree = "Do you wish to proceed?";
    String kMsgValidatingCreditCard = "Validating Credit Card...";
    /**
     * Starts empty; the constructor fills it from the localized key, falling back to the
     * alert_credit_card_invalid string resource.
     */
    String mAlertCreditCardIsInvalid = "";
    String kTextJoinMeeting = "Join Meeting";
    String kLabelYes = "Yes";
    String kLabelNo = "No";
    String kMsgLoading = "Loading...";
    String kTextPrevisitAssessment = "Previsit Assessment";
    String kTextCancelAppointment = "Cancel Appointment";
	MeetingsActivity meetingsActivity;
	DeleteMeeting deleteMeeting;

	
	/**
	 * Builds the helpers once per adapter and resolves every label up front, so getView only reads
	 * fields; the join label is looked up under the key kJoinMeetingStr rather than under its
	 * field name.
	 */
	public MeetingListAdapter(Activity activity, List<EncounterList> user, String UserName, MeetingsActivity meetingsActivity,DeleteMeeting deleteMeeting) {
		this.activity = activity;
		this.locations = user;
		this.UserName = UserName;
		this.inflator = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.callcenter=callcenter;
		this.meetingsActivity = meetingsActivity;
		this.deleteMeeting=deleteMeeting;
        this.serviceHandler = new ServiceHandler(activity);
        this.dateFormatHandler = new DateFormatHandler();
        //**CUSTOM LANGUAGE**//
        kTextFeeDollar = Engine.getInstance().getLocalizedString("kTextFeeDollar", "Fee: $");
        kTextPrevisitInfo = Engine.getInstance().getLocalizedString("kTextPrevisitInfo", "Previsit Info");
        kMsgVideoVisit = Engine.getInstance().getLocalizedString("kMsgVideoVisit", "Video Visit");
        kAlertCancelAppointment = Engine.getInstance().getLocalizedString("kAlertCancelAppointment", "Are you sure you want to cancel the appointment?");
        kAlertNoCancellationPerionPartOne = Engine.getInstance().getLocalizedString("kAlertNoCancellationPerionPartOne", "You are within the no-cancellation period of");
        kAlertNoCancellationPerionPartTwo = Engine.getInstance().getLocalizedString("kAlertNoCancellationPerionPartTwo", "minutes prior to the scheduled appointment. You will be charged a cancellation fee of");
        kAlertNoCancellationPerionPartThree = Engine.getInstance().getLocalizedString("kAlertNoCancellationPerionPartThree", "Do you wish to proceed?");
        kMsgValidatingCreditCard = Engine.getInstance().getLocalizedString("kMsgValidatingCreditCard", "Validating Credit Card...");
        mAlertCreditCardIsInvalid = Engine.getInstance().getLocalizedString("mAlertCreditCardIsInvalid", activity.getResources().getString(R.string.alert_credit_card_invalid));
        kTextJoinMeeting = Engine.getInstance().getLocalizedString("kJoinMeetingStr", "Join Meeting");
        kLabelYes = Engine.getInstance().getLocalizedString("kLabelYes", "Yes");
        kLabelNo = Engine.getInstance().getLocalizedString("kLabelNo", "No");
        kMsgLoading = Engine.getInstance().getLocalizedString("kMsgLoading", "Loading...");
        kTextPrevisitAssessment = Engine.getInstance().getLocalizedString("kTextPrevisitAssessment", "Previsit Assessment");
        kTextCancelAppointment = Engine.getInstance().getLocalizedString("kTextCancelAppointment", "Cancel Appointment");
	}

	/**
	 * Caches the row's child views once per inflated row; getView stores it as the row's tag so
	 * recycled rows skip the findViewById calls.
	 */
	public class ViewHolder {
		View vi;
		ImageView close_btn;
		TextView profile_txt;
		TextView user_name;
		ImageView clinic_image;
		TextView assesment_txt;
		TextView time_txt;
		TextView join_meeting;
		TextView delete_btn;
		TextView fee_txt;
		TextView btnReschedule;
		TextView previsit_btn;
		public ViewHolder(View convertView) {
			vi = convertView;
			user_name = (TextView) vi.findViewById(R.id.user_name);
			assesment_txt = (TextView) vi.findViewById(R.id.assesment_txt);
			time_txt = (TextView) vi.findViewById(R.id.time_txt);
			fee_txt = (TextView) vi.findViewById(R.id.fee_txt);
			join_meeting = (TextView) vi.findViewById(R.id.join_meeting);
			previsit_btn = (TextView) vi.findViewById(R.id.previsit_btn);
			profile_txt = (TextView) vi.findViewById(R.id.profile_txt);
			btnReschedule = (TextView) vi.findViewById(R.id.btnReschedule);
			delete_btn = (TextView) vi.findViewById(R.id.delete_btn);
			clinic_image = (ImageView) vi.findViewById(R.id.clinic_image);
			close_btn = (ImageView) vi.findViewById(R.id.close_btn);
		}
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View rowView = convertView;
		// A recycled row already carries its holder in its tag; with one view type per position, a
		// row is only handed back for the same position.
		if (rowView == null) {
			rowView = inflator.inflate(R.layout.meeting_list_enc, null);
			holder = new ViewHolder(rowView);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		//**CUSTOM LANGUAGE**//
		holder.previsit_btn.setText(kTextPrevisitAssessment);
        holder.delete_btn.setText(kTextCancelAppointment);
        
		if(MeetingsActivity.editMode)
			holder.close_btn.setVisibility(View.VISIBLE);
		else
			holder.close_btn.setVisibility(View.GONE);
		
		// Deletes this row's meeting through the callback, passing its meeting id and position;
		// the close button is visible only while MeetingsActivity.editMode is set.
		holder.close_btn.setOnClickListener(view -> deleteMeeting.deletemeeting(locations.get(position).getMeeting().getMeetingId(),position, false, false));
		
		String firstName = "";

		// Builds the "visit is for" name from the encounter's extra JSON. For example, firstName X
		// and lastName Y gives "X Y", and firstName alone gives "X " with a trailing space.
		// Malformed JSON prints a stack trace and leaves the name empty.
		if(!TextUtils.isEmpty(locations.get(position).getExtraData())){
			try {
				JSONObject jsonObj = new JSONObject(locations.get(position).getExtraData());
				if(jsonObj.has("firstName"))
					firstName = jsonObj.getString("firstName")+" ";
				
				if(jsonObj.has("lastName"))
				firstName = firstName + jsonObj.getString("lastName");
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// Everything below shares one catch, so an exception at any step stops the rest of the
		// binding and click wiring for this row, yet the row is still returned.
		try {

			String name;
			String image;
			String initails = "";
			int shownUser;

			// Picks the participant who is not the signed-in user. If UserName contains user 0's
			// user name, user 1 is shown; otherwise user 0 is. The first branch needs at least two
			// users, or the index error falls to the outer catch.
			if (UserName.contains(locations.get(position).getMeeting().getUsers().get(0).getUserName())) {

				name = ((locations.get(position).getMeeting().getUsers().get(1)).getFirstName() + " " + (locations.get(position).getMeeting().getUsers().get(1)).getLastName());
				image = (locations.get(position).getMeeting().getUsers().get(1)).getImageUrl();
				shownUser = 1;
				
			} else {

				name = ((locations.get(position).getMeeting().getUsers().get(0)).getFirstName() + " " + (locations.get(position).getMeeting().getUsers().get(0)).getLastName());
				image = (locations.get(position).getMeeting().getUsers().get(0)).getImageUrl();
				shownUser = 0;
			}

			// The start time is stored as a string of epoch milliseconds; a non-numeric value
			// throws here and skips the rest of the row.
			final long timeInMillis = Long.parseLong(locations.get(position).getMeeting().getStartTime());

			DateTimeZone.getDefault().getNameKey(DateTimeUtils.currentTimeMillis());

			String time = "";
			// Formats with the clinic's pattern. An IllegalArgumentException falls back to
			// Engine's default pattern through SimpleDateFormat, and any other exception leaves
			// the time empty.
			try{ time = dateFormatHandler.formatconverter(Engine.getInstance().clinicTimeFormat, new Date(timeInMillis));
			}catch (IllegalArgumentException e){e.printStackTrace();
				time= new SimpleDateFormat(Engine.getInstance().defaultTimeFormat).format(new Date(timeInMillis));
			}catch (Exception e){
				e.printStackTrace(); 
			}

			holder.user_name.setText(name);

				// Capitalizes the first character of the localized "kFor" word, so "for" becomes
				// "For" and the label reads "For: X Y".
				String kFor = (Engine.getInstance().setLanguageValue("kFor")).substring(0,1).toUpperCase()
												+ Engine.getInstance().setLanguageValue("kFor").substring(1);
				if (!TextUtils.isEmpty(firstName)) {
					firstName = kFor+": " + firstName;
				}

			// Shows who the visit is for
		 if (!TextUtils.isEmpty(firstName)) 
				holder.assesment_txt.setText(firstName);

			// A non-empty URL is loaded by Picasso, with the anonymous image shown while loading
			// and on error; otherwise the photo is hidden and the initials text is shown.
			if (image != null && !image.equals(""))
				Picasso
						.with(activity)
						.load(image)
						.placeholder(R.drawable.anonymous_big)
						.error(R.drawable.anonymous_big)
						.into(holder.clinic_image);
			else{
				holder.profile_txt.setVisibility(View.VISIBLE);
				holder.clinic_image.setVisibility(View.GONE);
				try {
					// Initials come from the participant chosen for display above.
					initails = (locations.get(position).getMeeting().getUsers().get(shownUser)
							.getFirstName()).substring(0, 1);

					// Adds the first letter of the last name only when the name has more than one
					// character. So "Ann" and "Lee" give "AL", and "Ann" and "L" give "A";
					// setAllCaps renders them upper case.
					initails = initails + (((locations.get(position).getMeeting().getUsers().get(shownUser)
							.getLastName()) != null && ((locations.get(position).getMeeting().getUsers().get(shownUser)
							.getLastName()).length() > 1)) ? ((locations.get(position).getMeeting().getUsers().get(shownUser)
							.getLastName()).substring(0, 1)) : "");
					
				    holder.profile_txt.setText(initails);
				    holder.profile_txt.setAllCaps(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// video call times
			holder.time_txt.setText(time);
			
			 // The price is a decimal string. Zero hides the fee, and "12.5" shows as "Fee:
			 // $12.50"; String.format uses the default locale, so the decimal separator can
			 // differ.
			 if(Float.parseFloat(locations.get(position).getMeeting().getPrice()) == 0)
				 holder.fee_txt.setVisibility(View.GONE);
			 else
				 holder.fee_txt.setText(kTextFeeDollar+ "" + String.format("%.2f", Float.parseFloat(locations.get(position).getMeeting().getPrice())));
			
				
			 // When the oem_name resource equals the parkwaytitle resource, the previsit button is
			 // hidden and the cancel button shown.
			 if(activity.getResources().getString(R.string.oem_name).equals(activity.getResources().getString(R.string.parkwaytitle)) ){
				 holder.previsit_btn.setText(kTextPrevisitInfo);
				 holder.fee_txt.setVisibility(View.GONE);
				 holder.previsit_btn.setVisibility(View.GONE);	
				 holder.delete_btn.setVisibility(View.VISIBLE);
			 }	
			 
			 holder.fee_txt.setVisibility(View.GONE);
			 
			 // The newlook resource set to "true" gives the same button layout: previsit hidden,
			 // cancel shown.
			 if(activity.getResources().getString(R.string.newlook).equals("true")){
				 holder.previsit_btn.setVisibility(View.GONE);
				 holder.delete_btn.setVisibility(View.VISIBLE);
			 }
			// The anonymous listener can only capture effectively final locals; name and image
			// qualify already, since each branch assigns them exactly once, but initails is
			// reassigned above.
			final String initialName = initails;
			holder.join_meeting.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Passes the meeting's token and session id, the encounter details, and the
					// display name, image and initials to the video chat screen as extras.
					Intent i = new Intent(activity, TwoPartyVideoChat.class);
					i.putExtra("token", locations.get(position).getMeeting().getToken());
					i.putExtra("sessionId", locations.get(position).getMeeting().getSessionID());
					i.putExtra("meet_clinicID", locations.get(position).getClinicID());
					i.putExtra("encounterID", locations.get(position).getEncounterID());
					i.putExtra("type", locations.get(position).getType());
					i.putExtra("meetingID", locations.get(position).getMeeting().getMeetingId());
					i.putExtra("created", locations.get(position).getCreated());
					i.putExtra("interview", locations.get(position).getInterview());
					i.putExtra("providerid", locations.get(position).getProviderID());
					i.putExtra("symptoms", locations.get(position).getSymptoms());		
					i.putExtra("imageurl", image);
					i.putExtra("intitalname", initialName);
					i.putExtra("callername", name);
					i.putExtra("isFromJoinMeeting", "Yes");
					
					// Under the parkwaytitle build the join is first reported through the callback
					// with the meeting id and position. Both branches then finish this activity,
					// so it is removed from the back stack.
					if (activity.getResources().getString(R.string.oem_name).equals(activity.getResources().getString(R.string.parkwaytitle))) {
						deleteMeeting.joinMeeting(locations.get(position).getMeeting().getMeetingId(), position, true);
						activity.startActivity(i);
						activity.finish();
					}else{
						activity.startActivity(i);
						activity.finish();
					}						
				}
			});
			
			 
			// Rescheduling always asks for confirmation first; the encounter itself is passed on
			// to ask.
			holder.btnReschedule.setOnClickListener(v -> ask(true,locations.get(position)));
            
			holder.delete_btn.setOnClickListener(v ->{                                            
                // A non-zero no-cancellation period sets a cutoff of start time minus that many
                // minutes, and cancelling is allowed only strictly before the cutoff. For a 10:00
                // start with 60 minutes, asking at 8:59 opens the dialog, while at 9:00 or later a
                // toast is shown. Zero turns the check off.
                if(Engine.getInstance().NoCancellationPeriodInMinutes != 0) {
                    Calendar nocancellationCal = Calendar.getInstance();   
                    nocancellationCal.setTimeInMillis(timeInMillis);
                    nocancellationCal.add(Calendar.MINUTE, -(Engine.getInstance().NoCancellationPeriodInMinutes));
                    
                    if(Calendar.getInstance().getTime().before(nocancellationCal.getTime())) {
                        ask(false,locations.get(position));
                    } else {
                        Toast.makeText(activity, Engine.getInstance().setLanguageValue("kCannotCancelAppointment"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ask(false,locations.get(position));
                }
               });
			 
			
			// Outside the parkwaytitle build the previsit HTML is fetched by encounter id; inside
			// it, the stored interview content is shown directly under the title "Previsit Info".
			holder.previsit_btn.setOnClickListener(v -> {
				if (!activity.getResources().getString(R.string.oem_name).equals(activity.getResources().getString(R.string.parkwaytitle))) {
					getHtml(locations.get(position).getEncounterID());
				} else {
					meetingsActivity.startActivity(new Intent(activity, SampleWebview.class)
							.putExtra("Jsoncontent", locations.get(position).getInterview())
							.putExtra("title", "Previsit Info"));
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowView;
	}

	/**
	 * Shows a confirmation dialog titled with the clinic name. Yes either opens provider selection
	 * to rebook this encounter or cancels it through ServiceHandler; No only closes the dialog.
	 */
	public void ask(boolean reSchedule,EncounterList toReschedule) {
		try {

			final Dialog dialog = new Dialog(activity,
					R.style.borderless_dialog);
			// Back presses and outside touches do not dismiss it, so only the two buttons close
			// the dialog.
			dialog.setCancelable(false);
			dialog.setContentView(R.layout.ios_like_alert);

			//Name
            TextView tvtitle = (TextView)dialog.findViewById(R.id.tvalerthead);
            tvtitle.setText(Engine.getInstance().getAsString(Engine.getInstance().userClinicName));
            
            //Alert Message
            TextView tvalertcontent = (TextView)dialog.findViewById(R.id.tvalertcontent);
            if(reSchedule)
            	tvalertcontent.setText("Are you sure you want to reschedule the appointment?");	
            else
            	tvalertcontent.setText("Are you sure you want to cancel the appointment?");
            
			//Ok
			TextView btnOk = (TextView)dialog.findViewById(R.id.btnOk);
			//Cancel
			TextView btnCancel = (TextView)dialog.findViewById(R.id.btnCancel);						

            btnOk.setText("Yes");
            btnCancel.setText("No");
			
			btnOk.setOnClickListener(v -> {
				// The dialog is dismissed before acting, so it is gone before the next screen or
				// the network call starts.
				dialog.dismiss();
				if(reSchedule)
				{
					Intent intent = new Intent(activity, ProviderList.class);
					intent.putExtra("apt_instance", true);
					// putExtra only accepts the encounter object if EncounterList is Serializable
					// or Parcelable; the call fee comes from the "user" preferences.
					intent.putExtra("toReSchedule", toReschedule);
					intent.putExtra("clinicId", toReschedule.getClinicID());
					intent.putExtra("callBackFee", restorePreferences("callBackFee"));
					activity.startActivity(intent);
				}
				else{
					// After a successful cancel the callback is told to delete with a null id,
					// position 0 and the last flag true; a failed cancel does nothing here.
					serviceHandler.cancelAppointment(activity, -1, toReschedule,false, new DataListener() {

						@Override
						public void onSuccess(Object result) {
							deleteMeeting.deletemeeting(null,0, false, true);
						}

						@Override
						public void onFailure(String error) {

						}
					});
				}

			});			
			btnCancel.setOnClickListener(v -> dialog.dismiss());			
			dialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public int getCount() {
		// Reads the size of the static list, so it reflects the list most recently passed to any
		// constructor.
		return locations.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Each position gets its own view type, so rows are recycled only into the same position. This
	 * holds only while the list has at most 100 items, the count given below; in a longer list
	 * positions share types modulo that count.
	 */
	@Override
	public int getItemViewType(int position) {
		return position % getViewTypeCount();
	}

	@Override
	public int getViewTypeCount() {
		return 100;
	}
	
	
	/**
	 * Builds a new HTTP client on each call, with 30-second timeouts and body logging in debuggable builds, then
	 * loads the previsit HTML for the encounter and opens it in a web view.
	 */
	void getHtml(String encounterId) {
		HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
		interceptor.setLevel((activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
				? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

		//@formatter:off
		OkHttpClient httpClient = new OkHttpClient.Builder()
				.addInterceptor(interceptor)
				.connectTimeout(30, TimeUnit.SECONDS)
				.writeTimeout(30, TimeUnit.SECONDS)
				.readTimeout(30, TimeUnit.SECONDS)
				.build();
		
		Retrofit retrofit = new Retrofit.Builder()
				.client(httpClient)
				.baseUrl("https://www.telehealth.example/ivisit.ComV5.00/resources/")
				.addConverterFactory(GsonConverterFactory.create())
				.build();
		//@formatter:on

		ApiEndpointInterface aei = retrofit.create(ApiEndpointInterface.class);

		// The loading indicator is shown before the asynchronous call; each callback path below
		// dismisses it.
		meetingsActivity.showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
		
		// The request carries the user id read from MeetingsActivity's preferences. Retrofit on
		// Android delivers these callbacks on the main thread, so they can touch views and start
		// activities.
		aei.getHtml(meetingsActivity.restorePreferences("user_iD"), encounterId).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				meetingsActivity.dismissLoading();
				// Only a successful response opens the web view; a non-2xx response just clears
				// the loading indicator. string() reads the whole body into memory, and an
				// IOException while reading is only logged.
				if (response.isSuccessful()) {
					try {
						meetingsActivity.startActivity(new Intent(activity, SampleWebview.class).putExtra("Jsoncontent", response.body().string()).putExtra("title", "My Assessment"));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				// A network failure clears the loading indicator without showing any message.
				meetingsActivity.dismissLoading();
			}
		});

	}
	/**
	 * Reads from the private "user" preferences file, giving an empty string for a missing key;
	 * null is returned only if the lookup throws.
	 */
	public String restorePreferences(String key) {
        try {
            SharedPreferences sp = activity.getSharedPreferences("user",Context.MODE_PRIVATE);
            return sp.getString(key, "");
        }catch (Exception e){  
        }
        return null;
    }

}
