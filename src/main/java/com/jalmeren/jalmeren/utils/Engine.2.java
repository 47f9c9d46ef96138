package com.jalmeren.jalmeren.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chaos.view.PinView;
import com.jalmeren.jalmeren.activities.SecurityLockActivity;
import com.jalmeren.jalmeren.activities.WebViewActivity;
import com.jalmeren.jalmeren.activities.WebViewcustom;
import com.jalmeren.jalmeren.activities.newview.WebOrTextOrImagesActivity;
import com.jalmeren.jalmeren.oem.R;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Engine singleton object, shared throughout the application
 */
public class Engine {

	public String activityTimeOutmin;
	public String user_firstName;
	public String user_lastName;
	public String user_address;
	public String user_city;
	public String user_state;
	public String user_zipcode;
	public String user_country;
	public String dob;
	public String user_emailID;
	public String phone_number;
	public String providerWorkFlow;
	public boolean showMenuToolAndResources;
	public boolean showMenuCalendar;
	public boolean showMenuReceipts;
	public boolean showMenuFavorites;
	public boolean showMenuPHR;
	public boolean hasDependent = true;
	Context timercontext;
	public boolean timeOver;
	public String securityPinCode ="";
	public String securityCodeFromProfile ="";
	Handler handler = new Handler();
	Runnable runnable;

	/**
	 * Flag indicates full Name enabled for OEM
	 * */
	public boolean fullNameEnabled;

	public List<Integer> getProviderWorkFlowSteps(){
		List<Integer> providerWorkFlowValues = new ArrayList<>();
		//If work flow is empty add static
		String providerWorkFlowValue = getAsString(providerWorkFlow).isEmpty() ? "PG,GI,AV,EP,EM,DI,CC" : providerWorkFlow;
		List<String> workFlowList = new ArrayList<String>(Arrays.asList(providerWorkFlowValue.split(",")));
		for(int i=0; i<workFlowList.size(); i++){
			String item = workFlowList.get(i);
			switch (item){
				case "PG":
					providerWorkFlowValues.add(25);
					break;
				case "GI":
					providerWorkFlowValues.add(26);
					break;
				case "AV":
					providerWorkFlowValues.add(27);
					break;
				case "EP":
					providerWorkFlowValues.add(28);
					break;
				case "EM":
					providerWorkFlowValues.add(29);
					break;
				case "DI":
					providerWorkFlowValues.add(30);
					break;
				case "CC":
					providerWorkFlowValues.add(31);
					break;
				default: break;
			}
		}
		return providerWorkFlowValues;
	}

	public List<String> getProviderWorkFlow(){
		//If work flow is empty add static
		String providerWorkFlowValue = getAsString(providerWorkFlow).isEmpty() ? "PG,GI,AV,EP,EM,DI,CC" : providerWorkFlow;
		// Returns the raw codes in the same order as getProviderWorkFlowSteps, including any
		// unknown codes that method drops, so indexes into the two lists can differ.
		List<String> workFlowList = new ArrayList<String>(Arrays.asList(providerWorkFlowValue.split(",")));
		return workFlowList;
	}
	
	public int getExactAge(Date birthDate) {

		Date currentdate = new Date();
		long diff = currentdate.getTime() - birthDate.getTime();
		Date age = new Date(diff);
		// The difference is turned into a Date counted from the epoch, and getYear counts from
		// 1900, so subtracting 70 leaves the whole years elapsed. Example: a 25.5-year difference
		// lands in 1995, getYear gives 95, and the result is 25. Leap days are not aligned with
		// the real birthday, so the result can be off near a birthday.
		return (age.getYear() - 70);
	}

	public List<String> getMenuList(Context context) {
		List<String> _menu = new ArrayList<String>();
		_menu.add(setLanguageValue("kLabelHome"));

		if (showMenuPHR)
			_menu.add(setLanguageValue("kPersonalHealthRecords"));

		if (hasDependent)
			_menu.add(setLanguageValue("KDependents"));

		if (showMenuReceipts)
			_menu.add(setLanguageValue("kReceipts"));

		// OEM names are checked in a fixed order, and only the first match adds items. The
		// changeui and newlook flags apply only when none of the named OEMs match.
		if (context.getResources().getString(R.string.oem_name)
				.equals("JalmeRen")) {
			_menu.add(setLanguageValue("kLabelQuickAccess"));
			_menu.add(setLanguageValue("kLabelAbout"));
			_menu.add(setLanguageValue("kLabelSignOut"));
		}

		else if (context.getResources().getString(R.string.oem_name)
				.equals("HiDoc")) {
			_menu.add(setLanguageValue("kLabelAbout"));
			_menu.add(setLanguageValue("kLabelSignOut"));
		}

		else if (context.getResources().getString(R.string.oem_name)
				.equals("Purlab")) {
			_menu.add(setLanguageValue("kLabelAbout"));
			_menu.add(setLanguageValue("kSupport"));
			_menu.add(setLanguageValue("kLabelSignOut"));
		}
		
		else if (context.getResources().getString(R.string.oem_name).equals("UrgenSEE")) {	

			_menu.add(setLanguageValue("kCarePlan"));
			if(showMenuFavorites) {
				_menu.add(setLanguageValue("kLabelMyFavorites"));
			}
			_menu.add(setLanguageValue("kLabelAbout"));
			_menu.add(setLanguageValue("kSupport"));
			_menu.add(setLanguageValue("kLabelSignOut"));
		}

		else if (context.getResources().getString(R.string.changeui)
				.equals("true")) {
			_menu.add(setLanguageValue("kLabelAbout"));
			_menu.add(setLanguageValue("kSupport"));
			_menu.add(setLanguageValue("kLabelSignOut"));
		}

		else if (context.getResources().getString(R.string.newlook)
				.equals("true")) {
			
			if(showMenuToolAndResources) {
				_menu.add(setLanguageValue("kTools&Resources"));
			}

			if(showMenuCalendar){
				_menu.add(setLanguageValue("kLabelCalendar"));
			}
			if(showMenuFavorites){
				_menu.add(setLanguageValue("kLabelMyFavorites"));
			}
			_menu.add(setLanguageValue("kLabelAbout"));
			_menu.add(setLanguageValue("kSupport"));
			_menu.add(setLanguageValue("kLabelSignOut"));
		} else {
			_menu.add(setLanguageValue("kInbox"));

			_menu.add(setLanguageValue("kLabelMyFavorites"));
			_menu.add(setLanguageValue("kLabelAbout"));
			_menu.add(setLanguageValue("kLabelSignOut"));
		}

		return _menu;
	}

	/**
	 * Every field must be non-null and non-empty for the profile to pass. Video visits skip city
	 * and zipcode, and last name is skipped when fullNameEnabled is set. Every check runs even
	 * after a failure, so the result depends only on the field values.
	 */
	public boolean isProfileOK(boolean isVideo,Context context){

		boolean isProfileOK =true;

		/**
		 * Last name is only required when fullNameEnabled is off
		 * */

		if (user_firstName==null){
			isProfileOK =false;
		}

		if (user_firstName!=null){
			if(user_firstName.isEmpty()){
				isProfileOK =false;
			}

		}


		// The last name is checked only when the full-name mode is off, because that mode keeps
		// the whole name in the first-name field.
		if (user_lastName==null && !fullNameEnabled ){
			isProfileOK =false;
		}

		if (user_lastName!=null && !fullNameEnabled){
			if(user_lastName.isEmpty() && !fullNameEnabled){
				isProfileOK =false;
			}
		}


		if (user_address==null){
			isProfileOK =false;
		}

		if (user_address!=null){
			if(user_address.isEmpty()){
				isProfileOK =false;
			}
		}

		if(!isVideo){
			if (user_city==null){
				isProfileOK =false;
			}

		}

		if(!isVideo){
			if (user_city!=null){
				if(user_city.isEmpty()){
					isProfileOK =false;
				}
			}	
		}

		if (user_state==null){
			isProfileOK =false;
		}

		if (user_state!=null){
			if(user_state.isEmpty()){
				isProfileOK =false;
			}
		}

		if(!isVideo){
			if (user_zipcode==null){
				isProfileOK =false;
			}
		}

		if(!isVideo){
			if (user_zipcode!=null){
				if(user_zipcode.isEmpty()){
					isProfileOK =false;
				}
			}
		}

		if (user_country==null){
			isProfileOK =false;
		}

		if (user_country!=null){
			if(user_country.isEmpty()){
				isProfileOK =false;
			}
		}

		if (dob==null){
			isProfileOK =false;
		}

		if (dob!=null){
			if(dob.isEmpty()){
				isProfileOK =false;
			}
		}

		if (user_emailID==null){
			isProfileOK =false;
		}

		if (user_emailID!=null){
			if(user_emailID.isEmpty()){
				isProfileOK =false;
			}
		}

		if (phone_number==null){
			isProfileOK =false;
		}

		if (phone_number!=null){
			if(phone_number.isEmpty()){
				isProfileOK =false;
			}
		}

		return isProfileOK;
	}

	/**
	 * Non-cancelable dialog with a single OK button, titled with the OEM name. Any failure, such
	 * as showing it on a finished activity, is logged and dropped.
	 */
	public void iosLikeAlert(final Context context,String message){

		try{
			final Dialog notifyMsgDialog = new Dialog(context, R.style.borderless_dialog);
			notifyMsgDialog.setCancelable(false);
			notifyMsgDialog.setContentView(R.layout.ios_like_ok_alert);

			TextView txAlertHead =(TextView)notifyMsgDialog.findViewById(R.id.tvalerthead);
			txAlertHead.setText(context.getResources().getString(R.string.oem_name));
			Engine.getInstance().setLanguageForTextView(txAlertHead,context.getResources().getString(R.string.oem_name));

			TextView txalertcontent =(TextView)notifyMsgDialog.findViewById(R.id.tvalertcontent);
			txalertcontent.setText(message);


			TextView btnOK =(TextView)notifyMsgDialog.findViewById(R.id.btnOk);
			Engine.getInstance().setLanguageForTextView(btnOK,"kOk");

			btnOK.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					notifyMsgDialog.dismiss();
				}
			});

			notifyMsgDialog.show();
		}

		catch(Exception e){
			e.printStackTrace();

		}
	}
	
	public void openURL(Context context ,String headerTitle,String url){
		try {
			
			if (url!=null) {
				// PDFs are wrapped in the Google Docs viewer with the original URL percent-encoded
				// as a query parameter, so the web view renders them instead of downloading. The
				// UTF-8 charset is always supported, so the encoding catch is not expected to run.
				if (url.contains(".pdf")) {
					String encodedURL = URLEncoder.encode(url, "UTF-8");
					if (encodedURL!=null) {
						url = "http://docs.google.com/gview?embedded=true&url="+encodedURL;
					}
				}
			}
			
			Intent intent = new Intent(context, WebViewActivity.class);
			if (url != null)
				intent.putExtra("url", url);
			else
				intent.putExtra("url", "");
			// When no header title is given, the app name is used. A null headerTitle throws here,
			// and the outer catch only logs it, so the page is never opened.
			intent.putExtra("title",
					headerTitle.isEmpty() ? context.getResources().getString(
							com.wang.avi.R.string.app_name) : headerTitle);
			intent.putExtra("showtitle", true);

			intent.putExtra("pageZoom", true);
			
			context.startActivity(intent);
		 } catch (UnsupportedEncodingException e) {
		 e.printStackTrace();
		 }catch (Exception e) {
			 e.printStackTrace();
		 }
	}

	public void openURLCallBack(Activity activity,String headerTitle,String url,int REQUEST_CODE){
		try {

			if (url!=null) {
				if (url.contains(".pdf")) {
					String encodedURL = URLEncoder.encode(url, "UTF-8");
					if (encodedURL!=null) {
						url = "http://docs.google.com/gview?embedded=true&url="+encodedURL;
					}
				}
			}

			Intent intent = new Intent(activity, WebViewActivity.class);
			if (url != null)
				intent.putExtra("url", url);
			else
				intent.putExtra("url", "");
			intent.putExtra("title",
					headerTitle.isEmpty() ? activity.getResources().getString(
							com.wang.avi.R.string.app_name) : headerTitle);
			intent.putExtra("showtitle", true);

			intent.putExtra("pageZoom", true);

			activity.startActivityForResult(intent,REQUEST_CODE);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void openURLWithEmail(Context context ,String headerTitle,String url){
		try {
			Intent intent = new Intent(context, WebViewcustom.class);

			intent.putExtra("title", headerTitle);
			intent.putExtra("showtitle", true);

			// A null url throws at this check and is swallowed by the catch, so nothing opens. For
			// PDFs the original URL is also passed under "originalUrl".
			if (url.contains(".pdf")) {
				String encodedURL = null;
				try {
					encodedURL = URLEncoder.encode(url, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (encodedURL!=null) {
					intent.putExtra("url", "http://docs.google.com/gview?embedded=true&url="+encodedURL);
					intent.putExtra("originalUrl", url);
					intent.putExtra("fromNotification", "true");

					context.startActivity(intent);
				}
			}
			else{
				intent.putExtra("url", url);
				intent.putExtra("fromNotification", "true");

				context.startActivity(intent);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void openURLWithEmail1(Context context ,String headerTitle,String url){
		try {
			Intent intent = new Intent(context, WebViewActivity.class);

			intent.putExtra("title", headerTitle);
			intent.putExtra("showtitle", true);

			intent.putExtra("pageZoom", true);

			if (url.contains(".pdf")) {
				String encodedURL = null;
				try {
					encodedURL = URLEncoder.encode(url, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (encodedURL!=null) {
					intent.putExtra("url", "http://docs.google.com/gview?embedded=true&url="+encodedURL);
					intent.putExtra("originalUrl", url);
					intent.putExtra("fromNotification", "true");

					context.startActivity(intent);
				}
			}
			else{
				intent.putExtra("url", url);
				intent.putExtra("fromNotification", "true");

				context.startActivity(intent);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void openContentWithCallback(Activity activity ,String headerTitle,String url,int REQUEST_CODE){
		try {
			// Request code 26 is sent as an image list under the "images" extra, whatever the URL
			// holds. Other content is shown as a web page only if it starts with "http", and
			// otherwise it is passed as plain text.
			if(REQUEST_CODE== 26){
				Intent intent = new Intent(activity, WebOrTextOrImagesActivity.class);
				intent.putExtra("title", headerTitle);
				intent.putExtra("images", url);
				activity.startActivityForResult(intent, REQUEST_CODE);
			}else if (url.startsWith("http")) {
				Intent intent = new Intent(activity, WebOrTextOrImagesActivity.class);

				intent.putExtra("title", headerTitle);
				intent.putExtra("showtitle", true);

				if (url.contains(".pdf")) {
					String encodedURL = null;
					try {
						encodedURL = URLEncoder.encode(url, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					if (encodedURL!=null) {
						intent.putExtra("url", "http://docs.google.com/gview?embedded=true&url="+encodedURL);
						intent.putExtra("originalUrl", url);
						intent.putExtra("fromNotification", "true");

						activity.startActivityForResult(intent,REQUEST_CODE);
					}
				}
				else{
					intent.putExtra("url", url);
					intent.putExtra("fromNotification", "true");

					activity.startActivityForResult(intent,REQUEST_CODE);
				}
			}
			else{

				Intent intent = new Intent(activity, WebOrTextOrImagesActivity.class);
				intent.putExtra("title", headerTitle);
				intent.putExtra("text", url);
				activity.startActivityForResult(intent, REQUEST_CODE);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean appInForeground(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
		// getRunningAppProcesses can return null, and that case is treated as not in the
		// foreground.
		if(runningAppProcesses == null) {
			return false;
		}
		for(ActivityManager.RunningAppProcessInfo runningAppProcess : runningAppProcesses) {
			if(runningAppProcess.processName.equals(context.getPackageName())
					&& runningAppProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}


	public void setTimercontext(Context timercontext) {
		this.timercontext = timercontext;
	}

	public void timeHandlingStart(final Context context){
		this.timercontext = context;
		if(!TextUtils.isEmpty(activityTimeOutmin) && activityTimeOutmin.matches("-?\\d+(\\.\\d+)?")){
			// The value is in minutes and postDelayed takes milliseconds, so it is multiplied by
			// 60000: "5" gives 300000. The cast to long comes before the multiply so large minute
			// counts do not overflow int. The regex admits a decimal such as "1.5", but parseInt
			// throws NumberFormatException on it, and nothing in this method catches that.
			long timeoutS =(long) Integer.parseInt(activityTimeOutmin) * 60000;
			Log.e("timer start",String.valueOf(timeoutS));
			// Any earlier pending timeout is removed before a new one is posted, so only one lock
			// timer is pending at a time and each call restarts the countdown.
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable = new Runnable() {
				@Override
				public void run() {
					Log.e("timer over","0");
					// The lock screen opens only while this app's process is in the foreground.
					// Otherwise timeOver is set so the lock can be handled when the app is next
					// shown.
					if (appInForeground(timercontext)){
						// An empty PIN or "0" means no security code is set, so no lock screen is
						// opened.
						if(!TextUtils.isEmpty(securityPinCode) && !securityPinCode.equals("0")){
							Intent intent = new Intent(timercontext, SecurityLockActivity.class);
							timercontext.startActivity(intent);
						}
					}else{
						timeOver = true;
					}
				}
			}, timeoutS);
		}
	}

	public void timeHandlingStop(Context context){
		// Removing a null runnable is a no-op, so stopping before any start is harmless.
		handler.removeCallbacks(runnable);
		Log.e("timer Stop","0");
	}

	public void immediateStartDialog(Context context){
		this.timercontext = context;
		Intent intent = new Intent(timercontext, SecurityLockActivity.class);
		timercontext.startActivity(intent);
	}

	/**
	 * Offers to set a security code. OK opens entry in profile-update mode (isFromProfile false),
	 * and the other button just dismisses the dialog.
	 */
	public void securityCodeAlert(final Context context){

		try{
			final Dialog notifyMsgDialog = new Dialog(context, R.style.borderless_dialog);
			notifyMsgDialog.setCancelable(false);
			notifyMsgDialog.setContentView(R.layout.security_code_alert);

			TextView btnOk =(TextView)notifyMsgDialog.findViewById(R.id.btnOk);
			TextView btnMayBeLater =(TextView)notifyMsgDialog.findViewById(R.id.btnMayBeLater);

			TextView txtSecurityCodeHeader =(TextView)notifyMsgDialog.findViewById(R.id.txtSecurityCodeHeader);
			TextView txtSecurityCodeContent =(TextView)notifyMsgDialog.findViewById(R.id.txtSecurityCodeContent);

			getInstance().setLanguageForTextView(btnOk,"kOk");
			txtSecurityCodeHeader.setText(setLanguageValue("kSecurityCode"));
            txtSecurityCodeContent.setText(setLanguageValue("kSecurityCodeDes"));

			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					notifyMsgDialog.dismiss();
					enterSecurityCode(context,false);
				}
			});

			btnMayBeLater.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					notifyMsgDialog.dismiss();
				}
			});

			notifyMsgDialog.show();
		}

		catch(Exception e){
			e.printStackTrace();

		}
	}

	/**
	 * Two-step PIN entry: the first four digits are stored, then the same four digits must be
	 * typed again to confirm. On a match, the code is sent through profileUpdate, or kept in
	 * securityCodeFromProfile when called from the profile.
	 */
	public void enterSecurityCode(final Context context, final boolean isFromProfile){
		try{
			final Dialog notifyMsgDialog = new Dialog(context, R.style.borderless_dialog);
			notifyMsgDialog.setCancelable(false);
			notifyMsgDialog.setContentView(R.layout.security_code_screen);
			final String[] enteredFirstTime = new String[1];
			final String[] enteredSecondTime = new String[1];

			final TextView txtSecurityCodeHeader =(TextView)notifyMsgDialog.findViewById(R.id.txtSecurityCodeHeader);
			final TextView btnNext =(TextView)notifyMsgDialog.findViewById(R.id.btnNext);
			final TextView btnCancel =(TextView)notifyMsgDialog.findViewById(R.id.txtCancel);
			final ImageView imgDelete =(ImageView)notifyMsgDialog.findViewById(R.id.imgDelete);

			txtSecurityCodeHeader.setText(setLanguageValue("kSecurityCode"));
			btnNext.setText(setLanguageValue("kNext"));
			final PinView pinView =(PinView)notifyMsgDialog.findViewById(R.id.pinView);
			// true while the first entry is being typed, false while confirming
			final Boolean[] enterFirst ={true};

			imgDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// In the first step this button cancels. In the confirm step it goes back and
					// restores the first entry into the PIN view.
					if(enterFirst[0]){
						notifyMsgDialog.dismiss();
					}else{
						enterFirst[0]=true;
						imgDelete.setImageResource(R.drawable.placeholder);
						btnNext.setText(setLanguageValue("kNext"));
						txtSecurityCodeHeader.setText(setLanguageValue("kSecurityCode"));
						enteredSecondTime[0]="";
						pinView.setText(enteredFirstTime[0]);
					}
				}
			});

			btnNext.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(enterFirst[0]){
						// Only exactly four digits move on to confirmation. Shorter input shows an
						// alert and keeps the current step.
						if(pinView.length()==4){
							enterFirst[0]=false;
							enteredFirstTime[0] = pinView.getText().toString();
							imgDelete.setImageResource(R.drawable.back_arrow_black_1);
							btnNext.setText(setLanguageValue("kSubmit"));
							btnNext.setAllCaps(true);
							txtSecurityCodeHeader.setText(setLanguageValue("kConfirm").toUpperCase());
							pinView.setText("");
						}else{
							iosLikeAlert(context,setLanguageValue("kEnterFouirDigitCode"));
						}
					}else{
						if(pinView.length()==4){
							enteredSecondTime[0] = pinView.getText().toString();
							// Arrays.equals compares the two single-element holders element by
							// element with String.equals, so this checks that both entries hold
							// the same four characters, not that they are the same object.
							if(Arrays.equals(enteredFirstTime, enteredSecondTime)){
								if(!isFromProfile){
									profileUpdate(context,1,enteredSecondTime[0]);
								}else{
									securityCodeFromProfile = enteredSecondTime[0];
								}
								notifyMsgDialog.dismiss();
							}else{
								iosLikeAlert(context,setLanguageValue("kIncorrectCode"));
							}
						}else{
							iosLikeAlert(context,setLanguageValue("kEnterFouirDigitCode"));
						}
					}
				}
			});
			notifyMsgDialog.show();
		}

		catch(Exception e){
			e.printStackTrace();

		}
	}

}
